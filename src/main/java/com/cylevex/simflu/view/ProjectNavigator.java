/*
 * Eclipse common navigator view that keeps a tree of projects under a NavigatorRoot and mirrors
 * each project as a folder in a workspace directory beside the install location. Adding a project
 * creates its folder and puts it in the tree. addSimfluProject then asks WorkspaceManager for
 * subprojects and builds Input data and Output data nodes for each. Removing a project deletes its
 * folder first and drops the tree entry only if that succeeds. Double-clicking a sequence or
 * result node hides the other views and opens a matching editor; most result nodes are first
 * resolved to their run's summary file, which is parsed and handed to the editor input.
 */
package com.cylevex.simflu.view;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.simflu.core.utils.WorkspaceManager;
import com.cylevex.simflu.dialog.MsgDlg;
import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.model.Folder;
import com.cylevex.simflu.model.ITreeObject;
import com.cylevex.simflu.model.NavigatorRoot;
import com.cylevex.simflu.model.Project;
import com.cylevex.simflu.model.ResultData;
import com.cylevex.simflu.model.SeqData;
import com.cylevex.simflu.model.SubProject;
import com.cylevex.simflu.view.editorinput.CountEditorInput;
import com.cylevex.simflu.view.editorinput.GCPatternInput;
import com.cylevex.simflu.view.editorinput.ProjectInfoInput;
import com.cylevex.simflu.view.editorinput.SeqDataEditorInput;
import com.cylevex.simflu.view.editorinput.SimFluSummaryInput;
import com.cylevex.simflu.view.editorinput.TransitionMatrixInput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.navigator.CommonNavigator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectNavigator extends CommonNavigator {
	private static Logger logger = LoggerFactory.getLogger(ProjectNavigator.class);

	/**
	 * Last project picked in the tree. It is null until a single Project is selected or
	 * setSelectProject is called, and selecting anything other than exactly one Project leaves the
	 * old value in place.
	 */
	private Project selectProject;

	/**
	 * View id. closeViews keeps only the view whose id matches this same literal, ignoring case,
	 * so the navigator stays visible when editors open.
	 */
	public static String ID = "SimFlu.ProjectView";

	public Project getSelectProject() {
		return selectProject;
	}

	public void setSelectProject(Project project) {
		this.selectProject = project;
	}

	/**
	 * Tree model shown by the viewer. It is created in getInitialInput, so it is null until the
	 * viewer asks for its input, and every add and remove method here works on it.
	 */
	NavigatorRoot root;
	/**
	 * Flag reported by isDirty; setDirty changes it and notifies the workbench.
	 */
	boolean dirty = false;

	@Override
	protected IAdaptable getInitialInput() {
		// Each call creates an empty NavigatorRoot. Projects appear only after addProject,
		// addSimfluProject or addUpdateProject put them in it.
		getCommonViewer().refresh();
		root = new NavigatorRoot();

		getCommonViewer().addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				TreeSelection selection = (TreeSelection) event.getSelection();
				// Empty and multiple selections open nothing.
				if (selection.size() != 1) {
					return;
				}
				Object selectionElement = selection.getFirstElement();

				// Project nodes open nothing here. SeqData opens the sequence editor, and
				// ResultData is dispatched by its file name in displayResultView.
				if (selectionElement instanceof Project) {
				} else {
					if (selectionElement instanceof SeqData) {
						displaySeqDataView((SeqData) selectionElement);
					} else if (selectionElement instanceof ResultData) {
						displayResultView((ResultData) selectionElement);
					}

				}
			}
		});
		getCommonViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				TreeSelection selection = (TreeSelection) event.getSelection();

				if (selection.size() != 1) {
					return;
				}
				Object selectionElement = selection.getFirstElement();
				// Only a single selected Project updates selectProject, so it can still refer to a
				// project that is no longer highlighted.
				if (selectionElement instanceof Project) {
					Project project = (Project) selectionElement;
					ProjectNavigator.this.selectProject = project;
				}
			}
		});

		return root;
	}

	private void refreshToolbar() {
		IToolBarManager toolbar = getViewSite().getActionBars().getToolBarManager();
		for (IContributionItem item : toolbar.getItems()) {
			if (item instanceof ActionContributionItem) {
				ActionContributionItem contrib = (ActionContributionItem) item;
				@SuppressWarnings("unused")
				IAction action = contrib.getAction();
			}
		}
		return;
	}

	/**
	 * プロジェクト名が存在するかどうかチェック					<br>
	 *
	 * @param pname プロジェクト名
	 * @return 存在すればtrue
	 */
	public boolean existsProject(String pname) {
		// No separator is added here because getWorkspacePath already ends with one, e.g. "p1"
		// gives "<install>/simfluvar-workspace/p1". Any existing file or folder with that name
		// counts.
		String w_name = getWorkspacePath() + pname;
		File fp = new File(w_name);
		if (fp.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * プロジェクトを追加。作業dirを作成して、ツリーに追加。					<br>
	 *
	 * @param project 作成したプロジェクト
	 */
	public void addProject(Project project) {
		// The file name is stored before the folder is made, and removeProject later deletes this
		// path. If makeFolder throws, the project is not added to the tree.
		String w_name = getWorkspacePath() + project.getName();
		project.setFileName(w_name);
		makeFolder(w_name);
		root.addTreeObject(project);
	}

	public NavigatorRoot getRoot() {
		return this.root;
	}

	public void removeProject(Project project) {
		// A missing selection and a project with no folder path both show the same message and
		// change nothing.
		if (project == null) {
			MsgDlg.printMsg(getSite().getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		if (project.getFileName() == null) {
			MsgDlg.printMsg(getSite().getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		// The folder is deleted before the tree entry is removed. A failed delete keeps the entry.
		if (!deleteFileOrDirectory(new File(project.getFileName()))) {
			return;
		}
		root.removeProject(project);
		root.removeEntry(project);
		this.getCommonViewer().refresh();
	}

	/**
	 * 選択されたプロジェクトをワークスペースから、消去							<br>
	 *
	 * @param project 消去対象のプロジェクト
	 */
	public void removeProjectName(Project project) {
		if (project == null) {
			MsgDlg.printMsg(getSite().getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		if (project.getFileName() == null) {
			MsgDlg.printMsg(getSite().getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		if (!deleteFileOrDirectory(new File(project.getFileName()))) {
			return;
		}
		// Tree entries are matched by name, not identity, so a different Project instance with the
		// same name is removed as well.
		for (int i = 0; i < root.getTreeObjects().size(); i++) {
			ITreeObject obj = root.getTreeObjects().get(i);
			if (obj instanceof Project) {
				Project pp = (Project) obj;
				if (pp.getName().equals(project.getName())) {
					root.removeProject(pp);
					root.removeEntry(pp);
				}
			}
		}
	}

	@Override
	protected void handleDoubleClick(DoubleClickEvent anEvent) {
		super.handleDoubleClick(anEvent);

		IAction openHandler = getViewSite().getActionBars().getGlobalActionHandler("org.eclipse.ui.navigator.Open");
		if (openHandler == null) {
			IStructuredSelection selection = (IStructuredSelection) anEvent.getSelection();
			Object o = selection.getFirstElement();
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public void doSave(IProgressMonitor monitor) {
		super.doSave(monitor);
	}

	public boolean isSaveOnCloseNeeded() {
		return super.isSaveOnCloseNeeded();
	}

	public void setDirty(boolean val) {
		// Firing PROP_DIRTY makes the workbench ask isDirty again, so the save state shown for
		// this part follows the flag.
		dirty = val;
		this.firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/**
	 * ディレクトリの作成
	 *
	 * @param path ディレクトリのパス
	 */
	public void makeFolder(String path) {
		File dir = new File(path);
		// An existing path is accepted as it is. mkdirs also creates missing parent folders, and
		// its failure becomes an unchecked exception.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				throw new RuntimeException("Could not create the directory: " + dir);
			}
		}
	}

	/**
	 * ディレクトリの消去
	 *
	 * @param file 消去したディレクトリのパス
	 */
	public boolean deleteFileOrDirectory(File file) {
		try {
			// Deletes recursively. commons-io returns without error when the directory does not
			// exist. Other I/O errors are shown to the user and give false.
			FileUtils.deleteDirectory(file);
		}
		catch (IOException e) {
			e.printStackTrace();
			MsgDlg.printMsg(getSite().getShell(), "Project delete error", e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * ワークスペースのパスを返す。								<br>
	 *
	 * @return ワークスペースのパス
	 */
	public String getWorkspacePath() {
		String dataPath = null;
		Location installLocation = Platform.getInstallLocation();
		// Example: an install URL path of "/opt/app/" gives "/opt/app/simfluvar-workspace/" on a
		// system whose separator is "/". The trailing separator lets callers append a project name
		// directly.
		dataPath = installLocation.getURL().getPath() + "simfluvar-workspace" + File.separator;

		return dataPath;
	}

	/**
	 * Matches top-level tree entries by name. Each entry is cast to Project, so the root must hold
	 * only Project objects.
	 */
	private boolean existsProject(Project project) {
		List<ITreeObject> list = this.root.getTreeObjects();
		for (ITreeObject obj : list) {
			Project pp = (Project) obj;
			if (pp.getName().equals(project.getName())) {
				return true;
			}
		}
		return false;
	}

	private boolean existsSubproject(Project pproject, String pname) {
		List<ITreeObject> list = pproject.getContents();
		for (ITreeObject obj : list) {
			// Exact, case-sensitive match of pname against the display text of the project's
			// direct children.
			if (obj.getText().equals(pname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ワークスペースフォルダを用意し、ビューを更新。
	 */
	public void updateProject() {
		try {
			String dataPath = null;
			Location installLocation = Platform.getInstallLocation();
			// Same path as getWorkspacePath. It is created here if missing, and any exception is
			// printed and rethrown unchanged.
			dataPath = installLocation.getURL().getPath() + "simfluvar-workspace" + File.separator;
			File dir = new File(dataPath);

			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					throw new RuntimeException("Could not create the directory: " + dir);
				}
			}
			ArrayList<String> workspace_projects = getWorkspaceProject(dir);
			for (String s : workspace_projects) {
			}
			this.getCommonViewer().refresh();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void addUpdateProject(Project project) {
		List<ITreeObject> list = root.getTreeObjects();
		for (int i = 0; i < list.size(); i++) {
			ITreeObject obj = list.get(i);
			// Matches on the entry's display text. The first match is replaced in place, keeping
			// its position; otherwise the project is appended. The viewer is not refreshed here.
			if (obj.getText().equals(project.getName())) {
				list.set(i, project);
				return;
			}
		}
		list.add(project);
	}

	/**
	 * ワークプレース内のプロジェクトフォルダの絶対パスを取得。
	 * Macではフォルダ内の".DS_Store"という隠しファイルも取得するので省く。
	 *
	 * @param dir ワークプレースのフォルダ
	 * @return プロジェクトフォルダの絶対パス収納リスト
	 */
	public ArrayList<String> getWorkspaceProject(File dir) {
		// dir must be an existing, readable directory, because listFiles returns null otherwise
		// and files.length would fail. Files and folders are both returned, and the ".DS_Store"
		// test looks at the whole absolute path.
		File[] files = dir.listFiles();
		ArrayList<String> ar = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getAbsolutePath().contains(".DS_Store")) {
				ar.add(files[i].getAbsolutePath());
			}
		}
		return ar;
	}

	private void displayResultView(ResultData data) {
		String filename = data.getFileName();
		logger.info("filename : " + filename);
		logger.info("fpath : " + data.getFpath());
		// Project info entries skip parsing. Their fpath, set in addResult, is the info file's own
		// path and goes straight to the editor input.
		if (filename.contains("project_info.txt")) {
			displayProjectInfo(data.getFpath());
			return;
		}
		// Count, GCpattern and TM entries are not parsed themselves; their run's summary file is
		// parsed and the matching matrix is taken from the parser. Markers are tested in the same
		// order as in getSummaryFile and addResult, so the first one found decides. If the name
		// has no marker, the path is empty and no editor opens.
		SimFluSummaryParser parser = new SimFluSummaryParser();
		String summary_file_path = getSummaryFile(data);
		parser.parsing(summary_file_path);

		if (filename.contains("SimFluVar_Count")) {
			displayCountMatrix(parser);
		} else if (filename.contains("SimFluVar_GCpattern")) {
			displayGCPattern(parser);
		} else if (filename.contains("SimFluVar_Summary")) {
			displaySummaryView(parser);
		} else if (filename.contains("SimFluVar_TM")) {
			displayTransitionMatrix(parser);
		}
	}

	private void displayProjectInfo(String filename) {
		// Other views are hidden before the editor opens. A PartInitException is only printed, so
		// on failure the views stay hidden and no editor appears. The other display methods follow
		// the same pattern.
		this.closeViews();
		ProjectInfoInput input = new ProjectInfoInput(filename);
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, ProjectInfoEditor.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	private void displayTransitionMatrix(SimFluSummaryParser parser) {
		this.closeViews();
		// The input carries both the transition matrix and the whole parser.
		TransitionMatrixInput input = new TransitionMatrixInput(parser.getTmatrix());
		input.setParser(parser);
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, TransitionEditorPart.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	private void displayCountMatrix(SimFluSummaryParser parser) {
		this.closeViews();
		// The input carries both the count matrix and the whole parser.
		CountEditorInput input = new CountEditorInput(parser.getCmatrix());
		input.setParser(parser);
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, CountEditorPart.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}

	}

	private void displayGCPattern(SimFluSummaryParser parser) {
		this.closeViews();
		// The input carries both the GC pattern data and the whole parser.
		GCPatternInput input = new GCPatternInput(parser.getCpattern());
		input.setParser(parser);
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, GCPatternEditorPart.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}

	}

	private void displaySeqDataView(SeqData seq) {
		this.closeViews();
		// The input wraps the tree node itself; nothing is parsed here.
		SeqDataEditorInput input = new SeqDataEditorInput(seq);
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, SeqDataEditorPart.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}

	}

	private void displaySummaryView(SimFluSummaryParser parser) {
		this.closeViews();
		// Only the parsed summary is passed; unlike the matrix inputs, no parser is attached.
		SimFluSummaryInput input = new SimFluSummaryInput();
		input.setSummary(parser.getSummary());
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		try {
			page.openEditor(input, SummaryResultEditorPart.ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	private String getSummaryFile(ResultData data) {
		// Example: file name "r1_SimFluVar_TM.xls" with fpath "/ws/p1" gives prefix "r1_" and
		// "/ws/p1/r1_SimFluVar_Summary.xls". The extension is always ".xls". A Summary name is
		// joined as it is, and a name with no marker yields an empty string.
		String ret = "";
		String vv = data.getFileName();
		if (vv.contains("SimFluVar_Count")) {
			int po = vv.indexOf("SimFluVar_Count");
			String name = vv.substring(0, po);
			ret = data.getFpath() + File.separator + name + "SimFluVar_Summary" + ".xls";
		} else if (vv.contains("SimFluVar_GCpattern")) {
			int po = vv.indexOf("SimFluVar_GCpattern");
			String name = vv.substring(0, po);
			ret = data.getFpath() + File.separator + name + "SimFluVar_Summary" + ".xls";
		} else if (vv.contains("SimFluVar_Summary")) {
			ret = data.getFpath() + File.separator + vv;
		} else if (vv.contains("SimFluVar_TM")) {
			int po = vv.indexOf("SimFluVar_TM");
			String name = vv.substring(0, po);
			ret = data.getFpath() + File.separator + name + "SimFluVar_Summary" + ".xls";
		}
		return ret;
	}

	private void closeViews() {
		// If there is no active page, nothing is hidden. Otherwise every view except the project
		// view is hidden, and editors are left open.
		IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null) {
			IViewReference[] viewReferences = page.getViewReferences();

			for (IViewReference ivr : viewReferences) {
				if (!(ivr.getId().equalsIgnoreCase("SimFlu.ProjectView"))) {
					page.hideView(ivr);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void closeEditorParts() {
		// Hides every editor on the active page, if there is one.
		IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null) {
			IEditorReference[] editorReferences = page.getEditorReferences();

			for (IEditorReference ivr : editorReferences) {
				page.hideEditor(ivr);
			}
		}
	}

	/**
	 * ワークスペースからサブプロジェクトを読み込み、ナビゲーターに展開							<br>
	 *
	 * @param project 開くプロジェクト
	 */
	public void addSubProject(Project project) {
		WorkspaceManager man = WorkspaceManager.getInstance();
		// Each subproject name becomes a SubProject node that shares the project's fpath and is
		// filled by addResult.
		List<String> subs = man.getSubProjectNames(project.getName());

		logger.info("addSubProject : " + project.toString() + subs.toString());

		for (String ss : subs) {
			SubProject folder = new SubProject(ss);
			folder.setFpath(project.getFpath());
			project.addContent(folder);
			addResult(project.getName(), ss, folder, man);
		}
	}

	public void addResult(String pname, String subproject, SubProject folder, WorkspaceManager man) {
		// Every result node built here takes the subproject's fpath, which getSummaryFile later
		// joins with the node's file name.
		String path = folder.getFpath();
		Folder input_folder = new Folder("Input data");
		input_folder.setFpath(path);
		folder.addContent(input_folder);

		// The two sequence nodes keep the labels a.seq and b.seq, while their file names come from
		// WorkspaceManager.
		SeqData in1 = new SeqData("a.seq");			// inputA
		in1.setFpath(path);
		in1.setFileName(man.getResultInputFileA(pname, subproject));
		SeqData in2 = new SeqData("b.seq");			// inputB
		in2.setFpath(path);
		in2.setFileName(man.getResultInputFileB(pname, subproject));

		input_folder.addContent(in1);
		input_folder.addContent(in2);

		Folder output_folder = new Folder("Output data");
		output_folder.setFpath(path);
		output_folder.setParent(folder);
		List<String> results = man.getResultFiles(pname, subproject);
		for (String vv : results) {
			// Result files are classified by marker substring, tested as Count, GCpattern,
			// Summary, then TM. Names with none of these get no node.
			if (vv.contains("SimFluVar_Count")) {
				ResultData cc = new ResultData("Count");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_GCpattern")) {
				ResultData cc = new ResultData("GCpattern");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_Summary")) {
				ResultData cc = new ResultData("Summary");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			} else if (vv.contains("SimFluVar_TM")) {
				ResultData cc = new ResultData("TM");
				cc.setFpath(path);
				cc.setFileName(vv);
				output_folder.addContent(cc);
			}
		}
		folder.addContent(output_folder);
		// This node is added after the output folder is attached to the subproject. Its fpath is
		// the info path from WorkspaceManager, and its file name is the marker displayResultView
		// checks for.
		ResultData cc = new ResultData("Project_Info");
		String vv = man.getProjectInfoPath(pname);
		cc.setFpath(vv);
		cc.setFileName("project_info.txt");
		output_folder.addContent(cc);
	}

	/**
	 * プロジェクトをワークスペースに追加しナビゲーターに展開							<br>
	 *
	 * @param project 開くプロジェクト
	 */
	public void addSimfluProject(Project project) {
		// Order matters: addProject sets the file name, makes the folder and puts the project in
		// the root before its subprojects are read. One refresh then shows the whole subtree.
		addProject(project);
		addSubProject(project);
		this.getCommonViewer().refresh();
	}

}
