/*
 * Confirms and deletes a project through the project navigator. Enablement follows the window's
 * selection: only a structured selection holding exactly one Project turns it on. When run, the
 * project to delete is taken from the navigator's own selection rather than from the remembered
 * selection. Removal happens only after the user answers Yes.
 */
package com.cylevex.simflu.action;

import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.model.Project;
import com.cylevex.simflu.view.ProjectNavigator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteProjectAction extends Action implements ISelectionListener, IWorkbenchAction{

	private static Logger logger = LoggerFactory.getLogger(DeleteProjectAction.class);
	private final IWorkbenchWindow window;
	public final static String ID = "com.cylevex.simflu.action.deleteProject";
	private IStructuredSelection selection;
	public DeleteProjectAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText("&Delete Project");
		setToolTipText("SimFluVar project will delete.");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("SimFlu2013","icons/new_icon/16-node-delete.gif"));
		// Registration lasts until dispose removes it; each selection change in the window calls
		// selectionChanged.
		window.getSelectionService().addSelectionListener(this);
	}

	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof IStructuredSelection){
			this.selection =(IStructuredSelection) selection;
			// For example, two selected projects or a single non-Project node give false, while a
			// single selected Project gives true.
			setEnabled(this.selection.size()==1 && this.selection.getFirstElement() instanceof Project);
			
		}else{
			setEnabled(false);
		}
	}
	
	public void run() {
		ProjectNavigator pview = Activator.getDefault().getProjectNavigator();
		Project project=pview.getSelectProject();
		MessageBox dlg = new MessageBox(
				window.getShell(),
				SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
		dlg.setText("Project delete");
		dlg.setMessage("Really sure you want to delete the project?");
		
		int button = dlg.open();
		// Only a Yes answer removes the project; any other return value from the box leaves it
		// untouched.
		if(button==SWT.YES){
			pview.removeProject(project);
		}		
	}

}
