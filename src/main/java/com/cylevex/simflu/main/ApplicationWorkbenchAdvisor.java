package com.cylevex.simflu.main;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;

/**
 * Opens the main window in the SimFluVar perspective and registers the debug console.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * Runs on the UI thread, which DebugConsole needs for its colour.
	 */
	@Override
	public void postStartup() {
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { new DebugConsole() });
	}
}
