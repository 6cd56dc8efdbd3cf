/*
 * Popup action delegate that opens the project-creation wizard in a dialog of 600 by 400.
 * selectionChanged records the latest structured selection, and any other selection type falls
 * back to EMPTY.
 */
package com.cylevex.simflu.popup;

import com.cylevex.simflu.view.wizard.ProjectRunWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.actions.ActionDelegate;

public class NewProjectContentAction extends ActionDelegate {
    private IStructuredSelection selection = StructuredSelection.EMPTY;
	public NewProjectContentAction() {
	}
	
	@Override
	public void run(IAction action) {
	    ProjectRunWizard wz = new ProjectRunWizard();
	    wz.setWindowTitle("Create Project");
        wz.setElement(wz.getFirstPage());
	    WizardDialog dg = new WizardDialog(wz.getShell(), wz);
	    // The page size is set before open so the dialog is laid out at that size.
	    dg.setPageSize(600, 400);
	    // Blocks until the wizard dialog is closed.
	    dg.open();
	    
	
	    
	}
     

	@Override
	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection)
			selection = (IStructuredSelection) sel;
		else
			selection = StructuredSelection.EMPTY;
	}
}
