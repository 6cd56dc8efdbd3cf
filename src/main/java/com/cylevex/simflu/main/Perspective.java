package com.cylevex.simflu.main;

import com.cylevex.simflu.view.ProjectNavigator;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

/**
 * The project navigator on the left of the editor area, the console below it.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "SimFlu2013.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);
		layout.addView(ProjectNavigator.ID, IPageLayout.LEFT, 0.25f, editorArea);
		layout.addView(IConsoleConstants.ID_CONSOLE_VIEW, IPageLayout.BOTTOM, 0.75f, editorArea);
	}
}
