/*
 * Menu action that shuts down the application by closing the whole workbench; it registers no
 * listener, so dispose has nothing to release.
 */
package com.cylevex.simflu.action;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class ExitAction extends Action implements IWorkbenchAction {

	private final IWorkbenchWindow window;
	public final static String ID = "kr.re.kisti.ginseng.exit";
	
	public ExitAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText("&Exit");
		setToolTipText("Exit the application");
	}

	@Override
	public void dispose() {
	}

	@Override
	public void run() {
		// Closing the workbench closes every open window.
		PlatformUI.getWorkbench().close();
	}

}
