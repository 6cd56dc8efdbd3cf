/*
 * Runs the simulation from the wizard's run page. The Start button checks the first two pages,
 * copies the input sequence files into a project folder in the workspace, and then starts two
 * threads. One thread drives SimFluRunner and posts its output text to the page; the other steps
 * the progress bar every three seconds while the shared static flag is set. Both threads reach the
 * widgets only through Display.asyncExec, because SWT widgets belong to the UI thread. The button
 * label serves as the run state.
 */
package com.cylevex.simflu.view.wizard;

import com.cylevex.simflu.main.Activator;
import com.cylevex.simflu.runner.SimFluRunner;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimFluRunPage extends WizardPage{
	/**
	 * Also read by getRunTask's UI callback through its view reference.
	 */
	ProgressBar pbar;
	Button start_button;
	Text text;
	private ProjectRunWizard projectRunWizard;
	/**
	 * Static, so all instances share it. It keeps the progress ticker of getProgressTask looping.
	 * The Stop button and the end of the getRunTask run clear it.
	 */
	volatile static boolean isProgressRunning = false;
	/**
	 * outpath and outdata are written from the run thread after the runner finishes. Until then
	 * they keep their initial values.
	 */
	private String outpath="";
	private String outdata;
	private String workspace_path;
	private String project_name;
	private String simflu_bin;
	private String input_path;
	private static Logger logger=LoggerFactory.getLogger(SimFluRunPage.class);
	
	public SimFluRunPage(ProjectRunWizard sprojectRunWizard) {
		super("SimFluVar run");
		this.projectRunWizard=sprojectRunWizard;
	}

	public ProgressBar getProgressBar() {
		
		return this.pbar;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

	    GridLayout layout = new GridLayout (1, false);
	    composite.setLayout(layout);
	    GridData gridData;
	    gridData=new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gridData);
        
        Label runInfo=new Label(composite, SWT.NONE);
        runInfo.setText("Run SimFluVar");

        pbar = new ProgressBar(composite, SWT.SMOOTH);
        // The range is 1 to 100. The ticker wraps around at 100, and the run callback sets 100 at
        // the end.
        pbar.setMaximum(100);
        pbar.setMinimum(1);

        GridData gridData1 = new GridData(SWT.FILL, GridData.CENTER, true, false);
        pbar.setLayoutData(gridData1);
        
        text=new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        text.setText("");
        // The text area shares the composite's fill-and-grab GridData, so it takes the remaining
        // space.
        text.setLayoutData(gridData);
        
        start_button=new Button(composite, SWT.NONE);
        
	    gridData = new GridData(SWT.END, SWT.FILL, true, false);
	    gridData.heightHint=30;
	    gridData.widthHint=200;
	    start_button.setLayoutData(gridData);
	    start_button.setText("Start SimFluVar");
        start_button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The button label doubles as the run state, so any change to these strings must
				// match in both branches and in getRunTask.
				if(start_button.getText().equals("Start SimFluVar")){
					if(startSimFlu()){
						start_button.setText("Stop SimFluVar");
					}
				}else{
					// Stop only clears the flag. The ticker ends after its current sleep, but the
					// run thread keeps going and later resets the label itself.
					isProgressRunning=false;
					start_button.setText("Start SimFluVar");
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

        setControl(composite);
	}
	/**
	 * Returns false after the first failed check or failed copy, showing a message box, so the
	 * caller leaves the label at Start. Returns true once both threads have started.
	 */
	private boolean startSimFlu() {
		
		ProjectInfoPage page=projectRunWizard.getFirstPage();
		if(!page.checkProjectInfo()){
			printMsg("Project imformation input error",page.getError());
			return false;
		}
		if(page.isProjectName()){
			printMsg("Project imformation input error",page.getError());
			return false;
		}
		ProjectInputFile page2=projectRunWizard.getSecondPage();
		if(!page2.chekProjectInput()){
			printMsg("Project input file error!",page2.getError());
			return false;
		}
		String project_name=page.getProjectName();
		String wpath=Activator.getDefault().getWorkspacePath();
		String exbin=Activator.getSimFluBin();
		String inpath=page2.getInputPath();
		
		// Stored in fields because the run thread reads them through getters. Thread.start makes
		// these writes visible to that thread.
		this.project_name=project_name;
		this.workspace_path=wpath;
		this.simflu_bin=exbin;
		this.input_path=inpath;

		// Copying runs on the UI thread, before either worker thread starts. A failed copy stops
		// the start.
		if(!mkdirProject(wpath,project_name,inpath)){
			return false;
		}
		pbar.setSelection(0);
		Thread progress=getProgressTask(this);
		// Set before start; otherwise the ticker's first loop test could find the flag false and
		// exit at once.
		isProgressRunning = true;
		progress.start();
		Thread run=getRunTask(this);
		run.start();
		return true;
	}
	
	public String getInputPath() {
		return this.input_path;
	}

	/**
	 * Creates only the last directory level. Only top-level .seq/.fasta files are copied. A failed
	 * copy is shown to the user and gives false.
	 */
	private boolean mkdirProject(String wpath,String project_name,String inpath) {
		
		String ppath=wpath+File.separator+project_name;
		File fp=new File(ppath);
		// An existing folder is reused. The result of mkdir is not checked, so a failure there
		// shows up as a copy error.
		if(!fp.exists()){
			fp.mkdir();
		}
		File fp2=new File(inpath);
		File[] flist=fp2.listFiles();
		for(int i=0;i<flist.length;i++){
			String ext=FilenameUtils.getExtension(flist[i].toString());
			logger.info("ext : "+ext+"   "+flist[i].toString());
			// The comparison is case-sensitive, so "x.SEQ" is not copied. FileUtils.copyFile
			// overwrites a file of the same name already in the project folder.
			if(ext.equals("seq") || ext.equals("fasta")){
				try {
					String tofile=ppath+File.separator+flist[i].getName();
					logger.info("to file : "+tofile);
					File to = new File(tofile);
					FileUtils.copyFile(flist[i], to);
				} catch (IOException e) {
					e.printStackTrace();
					printMsg("Project input file error!",e.getMessage());
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Opens a modal box and blocks until it is dismissed, so it must be called on the UI thread.
	 */
	public void printMsg(String title,String message){
		    MessageBox box = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
	        box.setText(title);
	        box.setMessage(message);
	        box.open();
	}
	

	/**
	 * Returns an unstarted thread. runner.run() blocks this worker for the whole simulation. The
	 * results are then stored on the page, and the widget updates are handed to the UI thread.
	 */
	public static Thread getRunTask(final SimFluRunPage view){
		return new Thread(){
			public void run(){
				
				String wpath=view.getWorkspace_path();
				String exbin=view.getSimFluBin();
				String inpath=view.getInputPath();
				String pname=view.getProject_name();
				SimFluRunner runner=new SimFluRunner(wpath,pname,inpath,exbin);
				runner.run();
				view.setOutDataPath(runner.getOutDataPath());
				view.setOutData(runner.getOutData());
				final String outdata=runner.getOutData();
		        Display display=view.getShell().getDisplay();
		        display.asyncExec(new Runnable(){

		            public void run(){
		            	// Stops the ticker after its current sleep and shows the bar as full, unless the
		            	// wizard was closed meanwhile.
		            	isProgressRunning=false;
		            	if (view.pbar.isDisposed()) return;
		            	view.pbar.setSelection(100);
		            	view.text.setText(outdata);
		            	view.start_button.setText("Start SimFluVar");
		            }
		        });
		        
			}

		};

	}
	/**
	 * Reads Activator on every call instead of the simflu_bin field.
	 */
	public String getSimFluBin() {
		return Activator.getSimFluBin();
	}
	
	public String getWorkspace_path() {
		return workspace_path;
	}

	public String getProject_name() {
		return project_name;
	}


	public void setOutData(String outData) {
		this.outdata=outData;
	}

	public void setOutDataPath(String outDataPath) {
		this.outpath=outDataPath;
	}
	public String getOutData() {
		return this.outdata;
	}
	/**
	 * Returns an unstarted thread. While isProgressRunning holds, it sleeps 3 s and then posts a
	 * one-step increment to the UI thread. The flag is tested only between sleeps, so one more
	 * tick can follow a stop.
	 */
	public static Thread getProgressTask(final SimFluRunPage view){
		return new Thread(){
			public void run(){
				Display display=view.getShell().getDisplay();
				
				while(isProgressRunning){
		            try {
		                // An interrupt is only logged, and the loop tests the flag again
		                // afterwards.
		                Thread.sleep(3000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		            // Ends quietly once the display is gone, for example when the application has
		            // closed.
		            if (display.isDisposed()) return;
		            
		            display.asyncExec(new Runnable(){

		                public void run(){
		                    if (view.getProgressBar().isDisposed()) return;
		                    int co=view.getProgressBar().getSelection();
		                    co+=1;
		                    // Example: 100 + 1 = 101 is above the maximum of 100, so the bar goes
		                    // back to 1 and keeps cycling.
		                    if(co>view.getProgressBar().getMaximum())co=1;
		                    view.getProgressBar().setSelection(co);
		                }
		            });

		            
		        }
				
		        
			}

		};

	}


}
