/*
 * Loads a saved project archive (.sfv) into the workspace and shows it in the project navigator.
 * run picks the archive and unzips it into a "temp" directory beside the workspace. moveProject
 * then moves the unzipped top-level folder into the workspace under a name taken from the
 * archive's file name, asking before replacing an existing folder. An unzip failure or a null
 * project from moveProject ends the load without touching the navigator. The action enables itself
 * for any structured selection.
 */
package com.cylevex.simflu.action;

import com.cylevex.simflu.core.utils.CompressionUtil;
import com.cylevex.simflu.dialog.MsgDlg;
import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.model.Project;
import com.cylevex.simflu.view.ProjectNavigator;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadProjectAction extends Action implements ISelectionListener, IWorkbenchAction {
	private static Logger logger = LoggerFactory.getLogger(LoadProjectAction.class);
	private final IWorkbenchWindow window;
	public final static String ID = "com.cylevex.simflu.action.loadproject";
	private IStructuredSelection selection;
	
	public LoadProjectAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText("&Load Project");
		setToolTipText("SimFluVar project will load.");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("SimFlu2013", "icons/new_icon/12-5-Subnetwork-on.gif"));
		window.getSelectionService().addSelectionListener(this);
	}
	
	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if(selection instanceof IStructuredSelection){
			this.selection =(IStructuredSelection) selection;
			// Any structured selection, even an empty one, enables loading; run does not read the
			// remembered selection.
			setEnabled(true);
			
		}else{
			setEnabled(false);
		}
	}
	
	public void run() {
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		
		dialog.setFilterNames(new String[] { "SimFluVar" });
		dialog.setFilterExtensions(new String[] { "*.sfv" });
		
		String filename = dialog.open();

		// null means the file dialog was cancelled.
		if(filename ==null ){
			return;
		}
		
		String workspace = Activator.getDefault().getWorkspacePath();
		// The text before the first dot of the file name becomes the project name, e.g.
		// "/data/flu.v2.sfv" gives "flu".
		String project_name = getProjectName(filename);
		
		File fp = new File(workspace);
		File path =  fp.getParentFile();
		// Sibling of the workspace folder, e.g. workspace "/home/u/ws" gives "/home/u/temp"; it is
		// created only when missing.
		String temp = path.getAbsolutePath()+File.separator+"temp";
		logger.info("temp : "+temp);
		fp = new File(temp);
		if(!fp.exists()){
			fp.mkdir();
		}
		
		File infile = new File(filename);
		String basename = FilenameUtils.getBaseName(filename);
		logger.info("basename : "+basename );
		logger.info("infile.getName() : "+infile.getName() );
		
		CompressionUtil cu  = new CompressionUtil();
		Project project =null;
		
		try {
			// ret is a path string from unzip whose first segment moveProject uses as the
			// extracted folder name.
			String ret =cu.unzip(infile, fp, "UTF-8");
			logger.info("ret : "+ret);
			project= moveProject(temp,ret,workspace,project_name);
			
		} catch (IOException e) {
			e.printStackTrace();
			MsgDlg.printMsg(window.getShell(), "Project load error", e.getMessage());
		}
		
		logger.info(">>>>> project : "+project);
		// project is null here after an unzip error, or when moveProject was declined or failed.
		if(project== null){
			return ;
		}
		
	
		IWorkbenchPage page = window.getActivePage(); 
		// Requires the navigator view to be open on the active page; the cast relies on that ID
		// belonging to ProjectNavigator.
		ProjectNavigator viewPart = (ProjectNavigator) page.findView(ProjectNavigator.ID);
		viewPart.addProject(project);
		viewPart.addSubProject(project);
		
		viewPart.getCommonViewer().refresh();
	}
	
	private boolean isProjectName(String name){
		File ppfp = new File(name);
		String vv = ppfp.getName();
		String[] ar = vv.split("\\.");
		String pname = ar[0];
		
		String workspace = Activator.getDefault().getWorkspacePath();
		File fp = new File(workspace);
		File[] file_list = fp.listFiles();
		
		for(int i=0; i<file_list.length;i++){
			if(pname.equals(file_list[i].getName()) ){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * ta is the target project name. The source is tempdir plus the first path segment of
	 * unzip_file, e.g. "flu/seq/a.txt" gives "<temp>/flu"; the target is workspace/ta.
	 */
	private Project moveProject(String tempdir,String unzip_file, String workspace, String ta ){
		Project project = new Project(ta);
		String vv = FilenameUtils.getPath(unzip_file);
		String[] ar = vv.split("/");
		
		String sopath= tempdir+File.separator+ar[0];
		String tapath = workspace+File.separator+ta;
				
		File sofp = new File(sopath);
		File tafp = new File(tapath);
		int ret = SWT.YES;
		// An existing target needs the user's confirmation; answering No returns null so run adds
		// nothing.
		if(tafp.exists() ){
			//프로젝트가 이미  저장된다..
			MessageBox dlg = new MessageBox(
				window.getShell(),
					SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
			dlg.setText("Project load ");
			dlg.setMessage("The project name is the same. But you want to overwrite?");
		   ret = dlg.open();
			if(ret== SWT.NO){
				return null;
		   }
		}
		
		
		if(ret == SWT.YES ){
			try {
				if(tafp.exists()){
					//delete project
					IWorkbenchPage page = window.getActivePage(); 
					ProjectNavigator viewPart = (ProjectNavigator) page.findView(ProjectNavigator.ID);
					project.setFileName(tapath);
					project.setFpath(tapath);
					logger.info("delete project :  "+project.toString());
					// The existing entry is removed from the navigator, matched by the target
					// path, before the move.
					viewPart.removeProjectName(project);
				}
				// FileUtils.moveDirectory throws if the destination still exists; any IOException
				// here yields null.
				FileUtils.moveDirectory(sofp, tafp);
				// Paths are set only after a successful move, so the returned project points at
				// the workspace copy.
				project.setFileName(tapath);
				project.setFpath(tapath);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}else{
			return null;
		}
		return project;
	}
	
	/**
	 * A name with no dot, such as "flu", is returned whole.
	 */
	private String getProjectName(String filepath){
		File fp = new File(filepath);
		String vv = fp.getName();
		String[] dd = vv.split("\\.");
		return dd[0];
	}

}
