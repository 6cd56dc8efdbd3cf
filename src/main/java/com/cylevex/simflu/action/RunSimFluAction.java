/*
 * Contributes the "Run SimFluVar" entry with its label, tooltip and icon. It stays registered with
 * the window's selection service from construction until dispose.
 */
package com.cylevex.simflu.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RunSimFluAction extends Action implements ISelectionListener, IWorkbenchAction {
	/**
	 * The window is kept so dispose can unregister from the same selection service.
	 */
	private final IWorkbenchWindow window;
	public final static String ID = "com.cylevex.simflu.action.runsimfluaction";
	public RunSimFluAction(IWorkbenchWindow window){
		this.window = window;
		
		setId(ID);
		setText("&Run SimFluVar");
		setToolTipText("run SimFluVar");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("SimFlu2013", "icons/new_icon/12-1-ProjectView-on.gif"));
		// Until dispose is called, the selection service keeps this action registered and
		// referenced.
		window.getSelectionService().addSelectionListener(this);
	}
	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		
	}
	
	public void run(){
	}

}
