/*
 * Sets up the main window and, once it opens, fills the project navigator from the workspace on
 * disk. postWindowOpen posts a status message and calls initProject, which turns each workspace
 * directory into a Project. addSubProject then adds that project's subprojects, and addResult
 * builds each subproject's "Input data" and "Output data" folders. All nodes hang from the
 * navigator's root, so the ProjectNavigator view must already exist in the active page.
 */
package com.cylevex.simflu.main;

import com.cylevex.simflu.core.utils.WorkspaceManager;
import com.cylevex.simflu.model.Folder;
import com.cylevex.simflu.model.ITreeObject;
import com.cylevex.simflu.model.NavigatorRoot;
import com.cylevex.simflu.model.Project;
import com.cylevex.simflu.model.ResultData;
import com.cylevex.simflu.model.SeqData;
import com.cylevex.simflu.model.SubProject;
import com.cylevex.simflu.view.ProjectNavigator;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	private static Logger logger = LoggerFactory
			.getLogger(ApplicationWorkbenchWindowAdvisor.class);

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1150, 800));
		configurer.setShowMenuBar(true);
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);

		configurer.setTitle("SimFluVar2013-Ver 1.3");
	}

	@Override
	public boolean preWindowShellClose() {
		// If the navigator view is not open, findView gives null and getRoot below throws.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		ProjectNavigator viewPart = (ProjectNavigator) page.findView(ProjectNavigator.ID);

		boolean dirty = false;

		NavigatorRoot root = viewPart.getRoot();
		List<ITreeObject> projects = root.getTreeObjects();

		Iterator<ITreeObject> itr = projects.iterator();
		while (itr.hasNext()) {
			// Every top-level navigator item is cast to Project, so any other node type at the
			// root would throw ClassCastException.
			Project project = (Project) itr.next();
			if( project.isDirty() ){
				dirty = true;
			}
		}
		return super.preWindowShellClose();
	}

	public void postWindowOpen() {
		final IStatusLineManager statusLineManager = getWindowConfigurer().getActionBarConfigurer().getStatusLineManager();
		// Posted, so that it comes after the navigator's activation, which restores the view's
		// own empty status message.
		getWindowConfigurer().getWindow().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				statusLineManager.setMessage(null, "SimFluVar Viewer is sucessfully initiated.");
			}
		});
		// Runs right away on the UI thread, so the tree is built before the posted status message
		// is shown.
		initProject();
	}

	public void initProject() {
		try {
			WorkspaceManager man = WorkspaceManager.getInstance();
			List<String> workspace_projects = man.getWorkspaceProject();

			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			ProjectNavigator viewPart = (ProjectNavigator) page.findView(ProjectNavigator.ID);

			NavigatorRoot root = viewPart.getRoot();
			Iterator<String> itr = workspace_projects.iterator();
			while (itr.hasNext()) {
				// Entries that are not existing directories are skipped, such as a deleted project
				// folder or a plain file.
				String ff = itr.next();
				File fp = new File(ff);
				if (fp.isDirectory()) {
					// The directory's last path component becomes the project name, which
					// addSubProject uses to look up subprojects; for example, "/ws/flu1" gives
					// "flu1".
					Project project = new Project(fp.getName());
					project.setFileName(ff);
					project.setFpath(ff);
					addSubProject(project);
					root.addTreeObject(project);
				}
			}
			viewPart.getCommonViewer().refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addSubProject(Project project) {
		WorkspaceManager man = WorkspaceManager.getInstance();
		List<String> subs = man.getSubProjectNames(project.getName());

		Iterator<String> itr = subs.iterator();
		while (itr.hasNext()) {
			String ss = itr.next();
			SubProject folder = new SubProject(ss);
			// Subprojects reuse the project's directory path, so every node below them shares that
			// path and only the file name tells them apart.
			folder.setFpath(project.getFpath());
			project.addContent(folder);
			addResult(project.getName(), ss, folder, man);
		}

	}

	/**
	 * Builds two fixed input entries, a.seq and b.seq, with file names from the manager, and an
	 * output folder with one node per recognised result file plus a project info entry.
	 */
	public void addResult(String pname, String subproject, SubProject folder, WorkspaceManager man) {
		String path = folder.getFpath();
		Folder input_folder = new Folder("Input data");
		input_folder.setFpath(path);

		folder.addContent(input_folder);

		SeqData in1 = new SeqData("a.seq");
		in1.setFpath(path);
		in1.setFileName(man.getResultInputFileA(pname, subproject));

		SeqData in2 = new SeqData("b.seq");
		in2.setFpath(path);
		in2.setFileName(man.getResultInputFileB(pname, subproject));

		input_folder.addContent(in1);
		input_folder.addContent(in2);

		Folder output_folder = new Folder("Output data");
		output_folder.setFpath(path);
		
		// The parent is set now, but the folder is only added to the subproject after its children
		// are filled.
		output_folder.setParent(folder);

		List<String> results = man.getResultFiles(pname, subproject);

		logger.info("result : " + results.toString());

		Iterator<String> itr = results.iterator();
		while (itr.hasNext()) {
			String vv = itr.next();
			ResultData cc = null;
			// The substring checks run in this order, so a name matching several takes the first;
			// for example, "SimFluVar_Count_Summary.txt" becomes Count.
			if (vv.contains("SimFluVar_Count")) {
				cc = new ResultData("Count");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_GCpattern")) {
				cc = new ResultData("GCpattern");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_Summary")) {
				cc = new ResultData("Summary");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_TM")) {
				cc = new ResultData("TM");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			}else if (vv.contains("project_info")) {
				cc = new ResultData("project_info");
				cc.setFpath(path);
				cc.setFileName(vv);
			}
		}

		folder.addContent(output_folder);

		// Added whatever the result list holds, with its path taken from the project info
		// location, not the subproject path.
		ResultData cc = new ResultData("Project_Info");
		String vv = man.getProjectInfoPath(pname);
		cc.setFpath(vv);
		cc.setFileName("project_info.txt");
		output_folder.addContent(cc);

	}

}
