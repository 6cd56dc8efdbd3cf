/*
 * Plug-in activator that keeps the running instance in a static field between start and stop. It
 * builds paths under the platform install location for the workspace folder and the external
 * binaries, and finds the project navigator view in the active workbench page.
 */
package com.cylevex.simflu.main;

import com.cylevex.simflu.view.ProjectNavigator;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "SimFlu2013"; //$NON-NLS-1$

	/**
	 * Set in start and cleared in stop, so getDefault returns null outside that window.
	 */
	private static Activator plugin;

	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Appends the folder name directly to the install URL's path. Only the last directory level is
	 * created if missing, and the path is returned whether or not creation succeeded.
	 */
	public String getWorkspacePath() {
		Location installLocation = Platform.getInstallLocation();
		String dataPath = installLocation.getURL().getPath()
				+ "simfluvar-workspace";
		File fd = new File(dataPath);
		if (!fd.exists()) {
			fd.mkdir();
		}
		return dataPath;
	}

	/**
	 * Builds the path without checking that it exists.
	 */
	public static String getSimFluBin() {
		Location installLocation = Platform.getInstallLocation();
		return installLocation.getURL().getPath() + "exbin";
	}

	/**
	 * Returns null when the view is not open in the active page.
	 */
	public ProjectNavigator getProjectNavigator() {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		return (ProjectNavigator) page.findView(ProjectNavigator.ID);
	}
}
