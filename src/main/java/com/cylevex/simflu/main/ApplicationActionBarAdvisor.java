/*
 * Builds the application's menu bar and toolbar from a fixed set of project, tool and help
 * actions. makeActions creates every action, stores it in a field and registers it with the
 * window. fillMenuBar and fillCoolBar then place those same instances, so they rely on makeActions
 * having run first. The menus and the toolbar share action objects, so enabling or disabling one
 * action changes every place it appears.
 */
package com.cylevex.simflu.main;

import com.cylevex.simflu.action.ClustalwToolAction;
import com.cylevex.simflu.action.DeleteProjectAction;
import com.cylevex.simflu.action.ExitAction;
import com.cylevex.simflu.action.LoadProjectAction;
import com.cylevex.simflu.action.NewProjectAction;
import com.cylevex.simflu.action.RunSimFluAction;
import com.cylevex.simflu.action.SaveProjectAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions are allocated only in makeActions and then used
	// in the fill methods.
	private IWorkbenchAction newProjectAction;
	private IWorkbenchAction runSimFluAction;
	private IWorkbenchAction deleteProjectAction;
	private IWorkbenchAction exitAction;
	private IWorkbenchAction loadProjectAction;
	private IWorkbenchAction saveProjectAction;
	private IWorkbenchAction clustalwToolAction;
	
	/**
	 * Standard workbench actions created through ActionFactory for this window.
	 */
	private IWorkbenchAction aboutAction;
	private IWorkbenchAction helpAction;
	private IWorkbenchAction helpContentAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Each create helper sets its field and returns the same action, so registration and the fill
	 * methods work with one instance per action.
	 */
	protected void makeActions(final IWorkbenchWindow window) {
		// Creates the actions and registers them.
		// Registering is needed to ensure that key bindings work.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.
		register(createFileNewProjectAction(window));
		register(createFileRunSimFluAction(window));
		register(createFileExitAction(window));
		register(createDeleteProjectAction(window));
		register(createLoadProjectAction(window));
		register(createSaveProjectAction(window));
		register(createClustalwToolAction(window));
		register(createAboutAction(window));
		register(createHelpAction(window));
		register(createHelpContentAction(window));
	}

	/**
	 * Menus appear from left to right in the order they are added: File, Project, Tool, Help.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		menuBar.add(createFileMenu());
		menuBar.add(createProjectMenu());
		menuBar.add(createToolMenu());

		menuBar.add(createHelpMenu());
	}

	private MenuManager createHelpMenu() {
		// The second argument is the menu's id, which contributions use to locate this menu.
		MenuManager helpMenuManager = new MenuManager("&Help", "help");
		helpMenuManager.add(aboutAction);
		return helpMenuManager;
	}

	private MenuManager createProjectMenu() {
		// Project menu offers creating and deleting a project.
		MenuManager projectMenuManager = new MenuManager("&Project", "navigate");
		projectMenuManager.add(newProjectAction);
		projectMenuManager.add(deleteProjectAction);
		return projectMenuManager;
	}

	private MenuManager createFileMenu() {
		// File menu holds load and save, then exit after the separators.
		MenuManager fileMenuManager = new MenuManager("&File", "navigate");
		fileMenuManager.add(loadProjectAction);
		fileMenuManager.add(saveProjectAction);
		fileMenuManager.add(new Separator());
		fileMenuManager.add(new Separator());
		fileMenuManager.add(exitAction);
		return fileMenuManager;
	}

	private MenuManager createToolMenu() {
		// Tool menu holds only the ClustalW tool action.
		MenuManager toolMenuManager = new MenuManager("&Tool", "navigate");
		toolMenuManager.add(clustalwToolAction);
		return toolMenuManager;
	}

	/**
	 * Builds an Import menu that holds the load action.
	 */
	private MenuManager createImportMenu() {
		MenuManager newMenuManager = new MenuManager("&Import", "file");
		newMenuManager.add(loadProjectAction);		
		return newMenuManager;
	}

	/**
	 * Builds an Export menu that holds the load action.
	 */
	private MenuManager createExportMenu() {
		MenuManager newMenuManager = new MenuManager("&Export", "file");
		newMenuManager.add(loadProjectAction);		
		return newMenuManager;
	}

	private IAction createHelpContentAction(IWorkbenchWindow window) {
		// Creates the workbench help-search action for this window.
		helpContentAction = ActionFactory.HELP_SEARCH.create(window);
		return helpContentAction;
	}

	private IAction createHelpAction(IWorkbenchWindow window) {
		// Creates the workbench help-contents action for this window.
		helpAction = ActionFactory.HELP_CONTENTS.create(window);
		return helpAction;
	}

	private IAction createAboutAction(IWorkbenchWindow window) {
		// Creates the workbench about action, which is the only item in the Help menu.
		aboutAction = ActionFactory.ABOUT.create(window);
		return aboutAction;
	}

	private IAction createDeleteProjectAction(IWorkbenchWindow window) {
		deleteProjectAction = new DeleteProjectAction(window);
		return deleteProjectAction;
	}

	private IAction createFileNewProjectAction(IWorkbenchWindow window) {
		newProjectAction = new NewProjectAction(window);
		return newProjectAction;
	}

	private IAction createFileRunSimFluAction(IWorkbenchWindow window) {
		runSimFluAction = new RunSimFluAction(window);
		return runSimFluAction;
	}

	private IWorkbenchAction createFileExitAction(IWorkbenchWindow window) {
		// Uses the application's own ExitAction rather than a workbench factory action.
		exitAction = new ExitAction(window);
		return exitAction;
	}

	private IWorkbenchAction createLoadProjectAction(IWorkbenchWindow window) {
		loadProjectAction = new LoadProjectAction(window);
		return loadProjectAction;
	}

	private IWorkbenchAction createSaveProjectAction(IWorkbenchWindow window) {
		saveProjectAction = new SaveProjectAction(window);
		return saveProjectAction;
	}

	private IWorkbenchAction createClustalwToolAction(IWorkbenchWindow window) {
		clustalwToolAction = new ClustalwToolAction(window);
		return clustalwToolAction;
	}

	/**
	 * The toolbar takes the cool bar's style so the two match. It shows the four project actions,
	 * then a separator, then the ClustalW tool.
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle());
		toolbar.add(newProjectAction);
		toolbar.add(loadProjectAction);
		toolbar.add(saveProjectAction);
		toolbar.add(deleteProjectAction);
		toolbar.add(new Separator());
		
		toolbar.add(clustalwToolAction);
		coolBar.add(toolbar);
	}

}
