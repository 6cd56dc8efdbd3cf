/*
 * Runs the SimFluVarWin executable for one project, and does so only when the OS name contains
 * "Windows". First the input .fasta and .seq files are copied into a temporary work folder under
 * c:\tmp\simfluvar-workspace and into the project's user_input folder. The program is then started
 * in the work folder and answered with "Y" on its standard input, while a RunnerResultReceiver
 * thread reads its output. After the process and the reader finish, the files in the results
 * folder are copied into the project folder, and only then is the work folder deleted. On other
 * systems run does nothing.
 */
package com.cylevex.simflu.runner;

import com.cylevex.simflu.view.wizard.SimFluRunnerDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimFluRunner {
	
	private final static Logger logger = LoggerFactory.getLogger(SimFluRunner.class);
	
	private String pname = "";
	private String inpath = "";
	private String workspace_path = "";
	private String exbin = "";
	private SimFluRunnerDialog dlg;
	private String outdata = "";
	
	/**
	 * Written by the receiver thread through setRunning; it is true while the process output is
	 * being read.
	 */
	private boolean isRunning = false;
	
	public SimFluRunner(String wpath, String ppname,String iinpath,String expath) {

		this.pname = ppname;
		this.inpath = iinpath;
		this.workspace_path = wpath;
		this.exbin = expath;
	}
	
	public void setSimFluRunnerDialog(SimFluRunnerDialog d){
		dlg = d;
	}
	
	public void run() {
		runSimFlu();
	}
	
	private void runSimFlu() {
		String OS = System.getProperty("os.name");
		if(OS.contains("Windows")){
	         String workpath = moveInputFile("c:\\tmp\\simfluvar-workspace");
			
		     runWindows(workspace_path,pname, workpath);
		}
		 
	}
	
	/**
	 * Returns the work folder temp/pname, with the inputs placed in its user_input subfolder. For
	 * example, pname "p1" gives c:\tmp\simfluvar-workspace\p1.
	 */
	private String moveInputFile(String temp) {
		
		List<File> infiles = getInputFiles(inpath);
		
		String topath = workspace_path + File.separator + pname + File.separator + "user_input";
		String tt = temp + File.separator + pname;
		
		File tempDir = new File(tt);
		if(!tempDir.exists()) {
			tempDir.mkdirs();
		}
		
		File tempUserInput = new File(tt + File.separator + "user_input");
		if(!tempUserInput.exists()) {
			tempUserInput.mkdirs();
		}

		copyInputFile(infiles,tt + File.separator + "user_input");
		copyInputFile(infiles,topath);
		
		return tt;

	}
	

	private void runWindows(String workspacePath,String projectName,String workpath) {
		// The executable is SimFluVarWin inside the exbin folder, started with no arguments.
		String cmd = exbin + "/" + "SimFluVarWin";
		
		File workDir = new File(workpath);
		
		try {
			ProcessBuilder process_builder = new ProcessBuilder(cmd);
			process_builder.directory(workDir);
			// Its error output goes to this program's, so a full pipe cannot stall it.
			process_builder.redirectError(ProcessBuilder.Redirect.INHERIT);
			final Process process = process_builder.start();
			
			// The receiver is built before the process input is written; its constructor already
			// marks this runner as running.
			RunnerResultReceiver outReader = new RunnerResultReceiver(process.getInputStream(),this);
			
			OutputStream outs = process.getOutputStream();
			// Closing the stream after the single "Y" signals end of input to the process.
			outs.write("Y".getBytes());
			outs.close();
			
			Thread t = new Thread(outReader);
			t.start();
			
			process.waitFor();
			// The reader may still be taking the last of the output.
			t.join();
			System.out.println("exec run end");
			System.out.println("exec is running  " + outReader.isRunning());
			// Read after the join, so it holds the complete output, the same text the receiver
			// also passed to setOutData.
			this.outdata = outReader.getOutData();

			// Results must be copied out before the work directory is deleted on the next step;
			// when a copy fails the work directory is kept.
			if (moveOutData(workpath)) {
				FileUtils.deleteDirectory(new File(workpath));
			}

			
		} catch (IOException e) {
			e.printStackTrace();
			logger.info(">>>> 9.10 error : " + e.getMessage());
			// If the start or I/O fails, the message replaces the output text and the work folder
			// is removed quietly.
			this.outdata = "SimFluVar could not be run: " + e.getMessage();
			FileUtils.deleteQuietly(workDir);
		} catch (InterruptedException e) {
			e.printStackTrace();
			logger.info(">>>> 9.10 error : " + e.getMessage());
		}
	}

	public String getOutData() {
		return this.outdata;
	}


	/**
	 * File.delete removes only an empty folder, so a folder that already holds files is kept, and
	 * same-named files in it are overwritten by the copies. A failed copy is printed and the
	 * remaining files are still copied.
	 */
	private void copyInputFile(List<File> infiles, String topath) {
	
		File tofp = new File(topath);
		if(tofp.exists()) {
			tofp.delete();
		}
		tofp.mkdir();
		
		for(File fp : infiles) {
			String tofile = topath + File.separator + fp.getName();
			System.out.println("to name : " + topath);
			System.out.println("fp.getName : " + fp.getName());
			System.out.println("to files : " + tofile);
			File dest = new File(tofile);
			
			try {
				FileUtils.copyFile(fp, dest);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the entries of inpath whose extension is exactly fasta or seq, with case mattering.
	 * For example, a.fasta and b.seq are kept, but c.FASTA and d.txt are not.
	 */
	private List<File> getInputFiles(String path) {

		List<File> infiles = new ArrayList<File>();
		File fp = new File(inpath);
		File[] ffp = fp.listFiles();
		
		for(int i = 0; i < ffp.length; i++) {
			String fname = ffp[i].getName();
			String ext = FilenameUtils.getExtension(fname);
			if(ext.equals("fasta") || ext.equals("seq")) {
				infiles.add(ffp[i]);
			}
		}
		
		return infiles;		
	}


	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;				
	}


	public void setOutData(String string) {
		this.outdata = string;
	}
	
	public boolean isRunning() {
		return this.isRunning;
	}
	
	public String getOutDataPath() {
	
		return inpath;
		
	}

	/**
	 * Copies the files inside the first entry whose name contains "SimFluVar_Results[" into the
	 * project folder; false when a file could not be copied.
	 */
	public boolean moveOutData(String inpath) {
		// Stays true unless a copy fails. Later copies still run after a failure.
		boolean copied = true;
		
		List<String> seqs = new ArrayList<String>();
		String outpath = workspace_path + File.separator + pname;
		File fp = new File(inpath);
		String[] list = fp.list();
		String wdir = "";
		// Entries come in the order File.list gives. The loop stops at the first name containing
		// the results marker.
		for(int i = 0; i < list.length; i++) {
			String vv = list[i];
			if(vv.contains("SimFluVar_Results[")) {
				wdir = vv;
				break;
			}
			else if(vv.contains(".seq")) {
				seqs.add(list[i]);
			}
		}
		
		// If no entry matched, wdir stays empty and the work folder's own entries are listed
		// instead.
		String srcfolder = inpath + File.separator + wdir; 
		File srcDir = new File(srcfolder);
		File[] srcFiles = srcDir.listFiles();
		for (int i=0; i<srcFiles.length; i++){
			String fofile = srcFiles[i].getAbsolutePath();
			String name = srcFiles[i].getName();
			// Results land flat in the project folder, and copyFile overwrites any file there with
			// the same name.
			String tafile = outpath + File.separator + name;
			
			File target = new File(tafile);
			File source = new File(fofile);
			
			try {
				FileUtils.copyFile(source, target);
			} catch (IOException e) {
				logger.info(e.getMessage());
				copied = false;
			}
		}
		return copied;
	}	
}
