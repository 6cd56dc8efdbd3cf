/*
 * Popup action delegate that removes the project currently selected in the project navigator. The
 * workbench reports each selection change through selectionChanged, which records the latest
 * structured selection. run checks that selection only to stop when nothing was chosen. It then
 * asks the navigator for its selected project and has the navigator remove it.
 */
package com.cylevex.simflu.popup;

import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.model.Project;
import com.cylevex.simflu.view.ProjectNavigator;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteContentAction extends ActionDelegate {
    private IStructuredSelection selection = StructuredSelection.EMPTY;
    private static Logger logger = LoggerFactory.getLogger(DeleteContentAction.class);
	public DeleteContentAction() {
	}
	
	@Override
	public void run(IAction action) {
	    
		// Non-structured selections are stored as EMPTY, so this check covers them too.
		if(selection.equals(StructuredSelection.EMPTY)) return;
		
		ProjectNavigator pview = Activator.getDefault().getProjectNavigator();
		// The project comes from the navigator's own selection, not from the selection recorded by
		// selectionChanged.
		Project  project =  pview.getSelectProject();	
		pview.removeProject(project);

		
	}
     
	/**
	 * remove Project
	 */
	private void removeProject(Project project,ProjectNavigator viewpart) {
		removeProjectDatabase(project);
		viewpart.removeProject(project);
		viewpart.getCommonViewer().refresh();
	}
	
	/**
	 * remove Project Database
	 */
	private void removeProjectDatabase(Project project) {
		String wpath = project.getFileName();
		try {
			FileUtils.deleteDirectory(new File(wpath));
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	
	@Override
	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection)
			selection = (IStructuredSelection) sel;
		else
			selection = StructuredSelection.EMPTY;
	}
	
}
