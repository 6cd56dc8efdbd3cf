/*
 * Opens the project-creation wizard in a dialog on the window's shell. The wizard's element is set
 * to its own first page before the dialog is built, and the dialog's page area is sized 600 by
 * 400. The action stays registered as a selection listener until dispose, and every selection
 * event enables it.
 */
package com.cylevex.simflu.action;

import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.view.wizard.ProjectRunWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewProjectAction extends Action implements ISelectionListener, IWorkbenchAction{
	private static Logger logger = LoggerFactory.getLogger(NewProjectAction.class);
	private final IWorkbenchWindow window;
	public final static String ID = "com.cylevex.simflu.action.newproject";

	public NewProjectAction(IWorkbenchWindow window){
		this.window =window;
		setId(ID);
		setText("&Create Project");
		setToolTipText("SimFluVar project will generate.");
		ImageDescriptor img =Activator.getImageDescriptor("icons/new_icon/15-RelationTable.gif");
		setImageDescriptor(img);
		window.getSelectionService().addSelectionListener(this);
	}
	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		// Enabled on each selection event regardless of what was selected.
		setEnabled(true);
	}
	
	public void run(){
		ProjectRunWizard wz = new ProjectRunWizard();
		wz.setWindowTitle("Create Project");
		// The wizard's element is set to its own first page before the dialog is built.
		wz.setElement(wz.getFirstPage());
		WizardDialog dg = new WizardDialog(window.getShell(),wz);
		dg.setPageSize(600, 400);
		
		// WizardDialog.open returns Window.OK only when the wizard finishes.
		if(dg.open()==Window.OK){
			// Only logging follows a finished wizard; a cancelled one has no effect here.
			logger.info("new project winzard ok!");
		}
	}

}
