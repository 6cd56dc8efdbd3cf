/*
 * Lets the user pick an input folder, typed in or chosen with a directory dialog, and checks that
 * it holds paired sequence files. chekProjectInput checks the path text, then checkInputFileType
 * sorts the folder's file names into an a group and a b group and requires equal, nonzero counts.
 * It then scans every file's sequence letters. On success input_path is set for getInputPath; on
 * any failure error holds the message for getError.
 */
package com.cylevex.simflu.view.wizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectInputFile extends WizardPage {
	/**
	 * Folder path box. Its text, typed or filled in by the search button, is what chekProjectInput
	 * checks.
	 */
	private Text path1;
	private String error="";
	private static Logger logger=LoggerFactory.getLogger(ProjectInputFile.class);
	private ProjectRunWizard projectRunWizard;
	private String input_path;

	public ProjectInputFile(ProjectRunWizard sprojectRunWizard) {
		super("Input file");
		this.projectRunWizard=sprojectRunWizard;
	}

	@Override
	public void createControl(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
	    setMessage("Select input path");

	    GridLayout layout = new GridLayout (2, false);
	    composite.setLayout(layout);
	    GridData gridData;
	    gridData=new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gridData);
        
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        Label first_path=new Label(composite,SWT.NONE);
        first_path.setText("Input folder");
        first_path.setLayoutData(gridData);
      
        GridData gridData2=new GridData(SWT.FILL, GridData.CENTER, true, false);
        path1=new Text(composite,SWT.BORDER|SWT.SINGLE);
        path1.setText("");
        path1.setLayoutData(gridData2);
        Button find_button=new Button (composite, SWT.PUSH|SWT.ARROW);
        find_button.setText("search");
        // Choosing a folder stores it and fills the text box. Cancelling makes the dialog return
        // null, which leaves both unchanged.
        find_button.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dlg=new DirectoryDialog(parent.getShell());
				String sel_folder=dlg.open();
				if(sel_folder==null) return;
				// A path typed by hand into path1 is taken by chekProjectInput instead.
				input_path=sel_folder;
				path1.setText(sel_folder);
				setPageComplete(true);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

       
        // The page starts complete, so the folder check never holds back wizard navigation.
        setPageComplete(true);
        setControl(composite);
	}
	public String getInputPath(){
		return this.input_path;
	}
	/**
	 * Checks run in order: empty text, not a directory, file pairing and content. The first
	 * failure sets error and returns false, and input_path is left as it was.
	 */
	public boolean chekProjectInput(){
		if(path1.getText().isEmpty()){
			error="Please enter the folder! You must enter the input folder.";
			return false;
		}
		File file = new File(path1.getText());
		
		// A path that does not exist also fails here, because isDirectory is false for it.
		if(!file.isDirectory()){
			error="Select the input file, but the folder is required.";
			return false;
		}
		if(!checkInputFileType(file)) {
			return false;
		}
		input_path=path1.getText();
		return true;
	}

	/**
	 * The counts are checked before any file is opened. A folder with no a-group file fails even
	 * if it has b-group files.
	 */
	public boolean checkInputFileType(File file) {
		String[]flist=file.list();
		List<String>ainput_type=getInputSeqFile("a.seq","a.fasta",flist);
		List<String>binput_type=getInputSeqFile("b.seq","b.fasta",flist);
		if(ainput_type.size()==0){
			error="[*a.seq] is the number of files 0";
			return false;
		}
		if(binput_type.size()==0){
			error="[*b.seq] is the number of files 0";
			return false;
		}
		// Example: 3 a-group files and 2 b-group files fail here, and the message lists both
		// counts on separate lines.
		if(ainput_type.size()!=binput_type.size()){
			error="[b.seq] file and  [a.seq] file must have the same number of files.\n";
			error+="[a.seq] is the numberof files  "+ainput_type.size()+"\n";
			error+="[b.seq] is the numberof files  "+binput_type.size()+"\n";
			return false;
		}
		String path;
		// a-group files are checked before b-group files. The first file that fails names itself
		// in error and ends the scan.
		for(String ainput:ainput_type){
			path=file.getAbsolutePath();
			String fname=path+File.separator+ainput;
			System.out.println(fname);
			if(!checkSequence(fname)){
	            error =ainput+" input file format is not SimFlu file.";
	            return false;
			}
		}
		for(String binput:binput_type){
			path=file.getAbsolutePath();
			String fname=path+File.separator+binput;
			System.out.println(fname);
			if(!checkSequence(fname)){
	            error =binput+" input file format is not SimFlu file.";
	            return false;
			}
		}
		
		System.out.println("input test true ok");
		return true;
	}
	/**
	 * Joins every non-header line into one string and rejects the file if any letter from AA
	 * appears in it. An empty file gives an empty string and passes.
	 */
	private boolean checkSequence(String fname) {
		// letters that do not occur in a nucleotide sequence
		String AA = "BDEFHIJKLMNOPQRSTVWYZ";
		File fp=new File(fname);
		StringBuilder buf=new StringBuilder();

		try (BufferedReader rp=new BufferedReader(new FileReader(fp))) {
			String line=rp.readLine();
			while(line!=null){
				// Any line that contains '>' anywhere is treated as a header and skipped, so its
				// text is never checked.
				if(!line.contains(">")){
					buf.append(line.trim());
				}
				line=rp.readLine();
			}
			// Upper-casing first makes lowercase letters count too: "acgt" passes, and "acge"
			// fails on E.
			String value=buf.toString().toUpperCase();
			for(int i=0;i<AA.length();i++){
				String v=AA.substring(i,i+1);
				System.out.println(v);
				if(value.contains(v)){
					return false;
				}
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when opening or reading the file throws. The stack trace is printed and the
		// file is still accepted.
		return true;
	}
	
	/**
	 * Keeps names whose extension is exactly seq or fasta and that contain type or type2 anywhere
	 * in the name. For example, "s1_a.seq" joins the a group and "s1_b.fasta" the b group.
	 */
	private List<String> getInputSeqFile(String type,String type2,String[]flist) {
		List<String>ret=new ArrayList<String>();
		for(int i=0;i<flist.length;i++){
			
			String ext=FilenameUtils.getExtension(flist[i]);
			if(ext.equals("seq") || ext.equals("fasta")){
				if(flist[i].contains(type) || flist[i].contains(type2)){
					ret.add(flist[i]);
				}
				
			}
		}
		return ret;
	}
	public String getError(){
		return error;
	}
}
