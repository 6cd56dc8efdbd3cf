/*
 * Collects a project name, a constructor value and a free-text description on one wizard page, and
 * checks them when asked. checkProjectInfo reads the three text fields and, if they pass, copies
 * them into fields that the getters return. isProjectName then compares the stored name with the
 * workspace. Call checkProjectInfo first: isProjectName and the getters read fields that only it
 * sets. getError gives the message of the last failed check.
 */
package com.cylevex.simflu.view.wizard;

import com.cylevex.simflu.core.utils.WorkspaceManager;

import java.lang.Character.UnicodeBlock;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectInfoPage extends WizardPage {
	private Text project_text;
	private Text contructor_text;
	private Text des_text;
	/**
	 * Message of the most recent failed check. It is null until a check fails and is not cleared
	 * when a later check passes.
	 */
	private String error;
	private ProjectRunWizard projectRunWizard;
	/**
	 * Set by checkProjectInfo and null until it runs. isProjectName and getProjectName both read
	 * it.
	 */
	private String project_name;
	private String constructor;
	private String description;
	private Composite composite;

	private static Logger logger=LoggerFactory.getLogger(ProjectInfoPage.class);
	public ProjectInfoPage(ProjectRunWizard sprojectRunWizard) {
		super("Project info");
		this.projectRunWizard=sprojectRunWizard;
	}

	@Override
	public void createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
	    setMessage("Create Project");

	    GridLayout layout = new GridLayout (1, true);
	    composite.setLayout(layout);
	    GridData gridData;
	    // This one GridData is shared by the composite and both single-line fields. The variable
	    // is replaced before the description box, so only that box grows in both directions.
	    gridData=new GridData(SWT.FILL, GridData.CENTER, true, false);
        composite.setLayoutData(gridData);
        
        // The grid has one column, so each label sits on its own row directly above its field.
        Label pnameLabel=new Label(composite,SWT.NONE);
        pnameLabel.setText("Project name");
        project_text=new Text(composite,SWT.BORDER|SWT.SINGLE);
        project_text.setText("");
        project_text.setLayoutData(gridData);
        
        Label contructor=new Label(composite,SWT.NONE);
        contructor.setText("constructor");
        contructor_text=new Text(composite,SWT.BORDER|SWT.SINGLE);
        contructor_text.setText("");
        contructor_text.setLayoutData(gridData);
 
        gridData=new GridData(SWT.FILL, SWT.FILL, true, true);
        Label des=new Label(composite,SWT.NONE);
        des.setText("Description");
        des_text=new Text(composite,SWT.BORDER|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
        des_text.setText("");
        des_text.setLayoutData(gridData);
        
        setControl(composite);
	}
	/**
	 * Returns true when the name already exists as a workspace project, so true means the name is
	 * taken and error has been set. It needs project_name from an earlier checkProjectInfo call.
	 */
	public boolean isProjectName(){
		if(WorkspaceManager.getInstance().isProject(project_name)){
			this.error="Is the same project name. Please re-enter.";
			return true;
		}

		return false;
	}
	
	/**
	 * Checks run in order: empty name, name form, empty constructor. The first failure sets error
	 * and returns false. The name is stored before its form check, so a rejected name such as "my
	 * proj" still ends up in project_name. The description may be empty.
	 */
	public boolean checkProjectInfo(){
		if(project_text.getText().isEmpty()){
			error="Please enter a name for the project. The project name must be entered.";
			return false;
		}
		this.project_name=project_text.getText();
		if(!isProjectValidate(this.project_name)){
			this.error="The project name  should not contain spaces or hangul.";
			return false;
		}
		
		
		if(contructor_text.getText().isEmpty()){
			error="Please enter the contructor. You must enter a contructor.";
			return false;
		}
		this.constructor=contructor_text.getText();
		this.description=des_text.getText();
		return true;
	}
	

	private boolean isProjectValidate(String pname) {
		// Only the plain space character is tested, so a tab passes.
		if(pname.contains(" ")) return false;
		if(containsHangul(pname)) return false;
		return true;
	}
	public String getProjectName() {
		return this.project_name;
	}
	public String getContructor() {
		return this.constructor;
	}
	public String getDescription() {
		return this.description;
	}
	public String getError(){
		return this.error;
	}
	/**
	 * Tests each char against the Hangul Syllables, Hangul Compatibility Jamo and Hangul Jamo
	 * blocks and stops at the first hit. For example, "abc한" returns true at index 3, and an empty
	 * string returns false.
	 */
	public boolean containsHangul(String str) {
	   for (int i=0; i < str.length(); i++) {
           char ch = str.charAt(i);
           UnicodeBlock unicodeBlock = UnicodeBlock.of(ch);
           if (UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) || UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) || Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)) {
               return true;
           }
       }
       return false;
	}
}
