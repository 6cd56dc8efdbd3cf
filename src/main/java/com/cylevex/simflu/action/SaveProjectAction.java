/*
 * Saves the selected project as a .sfv archive. run checks that the last structured selection was
 * a single Project, takes the project from the navigator and asks for a target path. saveProject
 * zips the project folder into the target's directory. renameSaveFile then moves the archive,
 * expected as "<project name>.zip", onto the chosen path, confirming before it replaces an
 * existing file. Failures are shown to the user in a message dialog rather than thrown.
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
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveProjectAction extends Action implements ISelectionListener, IWorkbenchAction{

	private static Logger logger = LoggerFactory.getLogger(SaveProjectAction.class);
	private final IWorkbenchWindow window;
	public final static String ID = "com.cylevex.simflu.action.saveproject";
	private IStructuredSelection selection;
	public SaveProjectAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText("&Save Project");
		setToolTipText("SimFluVar project will save.");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("SimFlu2013", "icons/new_icon/28-save.gif"));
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
			// Enabled only when exactly one element is selected and it is a Project.
			setEnabled(this.selection.size()==1 && this.selection.getFirstElement() instanceof Project);
			
		}else{
			setEnabled(false);
		}
		
	}
	
	public void run(){
		// Checks the element remembered from the last structured selection, while the project
		// actually saved comes from the navigator. Before any selection there is none.
		Object obj = selection == null ? null : selection.getFirstElement();
		if(!(obj instanceof Project)){
			// message
			MsgDlg.printMsg(window.getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		ProjectNavigator pview = Activator.getDefault().getProjectNavigator();
		Project project=pview.getSelectProject();
		
		// Covers the case where the navigator has no selected project even though the remembered
		// selection held one.
		if(project==null){
			// message
			MsgDlg.printMsg(window.getShell(), "Project select error", "Project was not selected. Please choose a project");
			return;
		}
		
		FileDialog fp = new FileDialog(window.getShell(), SWT.SAVE);
		String[] filterExt ={"*.sfv"};
		fp.setFilterExtensions(filterExt);
		String select = fp.open();
		logger.info("select : "+select);			
		// A null path means the dialog was cancelled, so nothing is written.
		if(select!=null) saveProject(select,project);
	}
	
	private void saveProject(String filepath, Project prj){		
		CompressionUtil cu = new CompressionUtil();
		
		logger.info("filename : "+filepath);
		logger.info("project file name : "+prj.getFileName());
		// The source is the folder named by the project's getFileName. The archive goes to the
		// folder containing the chosen file, e.g. "/out/a.sfv" gives "/out".
		File srcFp = new File(prj.getFileName());
		File toFp = new File(filepath);
		
		try {
			String path = toFp.getParent();
			
			logger.info("path : "+path);
			File out = new File(path);
			cu.zip(srcFp, out, "UTF-8",true);
			// The rename runs only when zip returns normally; an IOException skips it and is
			// reported instead.
			renameSaveFile(path,filepath,prj.getName());
			
		} catch (IOException e) {
			e.printStackTrace();
			MsgDlg.printMsg(window.getShell(), "Project save error", e.getMessage());
		}
		
	}
	
	private void renameSaveFile(String path,String filename, String pname){
		File fp = new File(filename);
		String bname = fp.getName();
		String[] ar =bname.split("\\.");
		// For example, chosen "/out/a.sfv" and project "flu" give source "/out/flu.zip" and target
		// "/out/a.sfv".
		String soname = fp.getParent()+File.separator+pname+".zip";
		String toname= filename;

		logger.info("sofile : "+soname);
		logger.info("tofile : "+toname);
		
		File sofp = new File(soname);
		File tofp = new File(toname);
		int ret = SWT.YES;
		// An existing target needs confirmation; on No the intermediate .zip stays in the folder.
		if(tofp.exists() ){
			//프로젝트가 이미  저장된다..
			MessageBox dlg = new MessageBox(
				window.getShell(),
					SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
			dlg.setText("Project load ");
			dlg.setMessage("The project name is the same. But you want to overwrite?");
		   ret = dlg.open();
			if(ret== SWT.NO){
				return ;
		   }
		}
		
		if(ret== SWT.YES){			
			try {
				// FileUtils.moveFile fails when the destination exists, so the old file is deleted
				// first. If that delete fails, the move raises an IOException that is reported to
				// the user.
				tofp.delete();
				FileUtils.moveFile(sofp, tofp);
			} catch (IOException e) {			
				e.printStackTrace();
				MsgDlg.printMsg(window.getShell(), "Project save error", e.getMessage());
			}
		}
	}

}
