/*
 * Menu and toolbar action that opens the ClustalW conversion dialog for the workbench window it
 * was built with. It subscribes to that window's selection service in the constructor and
 * unsubscribes in dispose, so dispose must be called once the action is retired. Every selection
 * event re-enables it.
 */
package com.cylevex.simflu.action;

import com.cylevex.simflu.dialog.ClustalWToolDlg;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClustalwToolAction extends Action implements ISelectionListener, IWorkbenchAction{

	private static final Logger logger = LoggerFactory.getLogger(ClustalwToolAction.class);
	private final IWorkbenchWindow window;
	public final static String ID ="com.fiemstar.simflu.action.clustalwtoolaction";
	
	public ClustalwToolAction(IWorkbenchWindow window){
		this.window = window;
		setId(ID);
		setText("&ClustalW to SimFluVar");
		setToolTipText("ClustalW outfile convert");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("SimFlu2013", "icons/new_icon/13-2-node.gif"));
		window.getSelectionService().addSelectionListener(this);
	}
	
	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Enabled on any selection, whatever its type or size, so the action never turns itself
		// off.
		setEnabled(true);
	}
	public void run(){
		logger.info("run ");
		// The dialog is parented on the window's shell and also receives the window itself.
		ClustalWToolDlg dlg = new ClustalWToolDlg(window.getShell(),window);
		dlg.open();
	}

}
