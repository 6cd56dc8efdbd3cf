/*
 * Shows a project's name, constructor and description in three text fields filled from the
 * workspace through WorkspaceManager. init keeps the file name taken from the ProjectInfoInput.
 * createPartControl later passes that name to readProjectInfo and fills the fields from the
 * returned list. The save hooks do nothing and isDirty always returns false, so edits in the
 * fields never mark the editor as needing a save.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.core.utils.WorkspaceManager;
import com.cylevex.simflu.view.editorinput.ProjectInfoInput;
import com.cylevex.simflu.view.wizard.ProjectRunWizard;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectInfoEditor extends EditorPart
{
	
	private static Logger logger = LoggerFactory
			.getLogger(ProjectInfoEditor.class);

	public static String ID = "com.cylevex.simflu.view.projectinfoeditor";

	private boolean dirty = false;

	private ProjectInfoInput project_info;
	
	/**
	 * Set in init and read in createPartControl, so init must run first; it stays an empty string
	 * until then.
	 */
	private String file_name = "";
	
	private Text project_text;
	
	private Text contructor_text;
	
	private Text des_text;

	@SuppressWarnings("unused")
	private String error;
	
	private ProjectRunWizard projectRunWizard;

	@SuppressWarnings("unused")
	private String project_name;

	@SuppressWarnings("unused")
	private String constructor;

	@SuppressWarnings("unused")
	private String description;
	
	private Composite composite;

	public ProjectInfoEditor()
	{
		super();

	}

	@Override
	public void doSave(IProgressMonitor monitor)
	{

	}

	@Override
	public void doSaveAs()
	{
		
		
	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException
	{
		setSite(site);
		setInput(input);
		
		// The cast requires the input to be a ProjectInfoInput.
		file_name = ((ProjectInfoInput) input).getFile_name();

	}

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	@Override
	public void createPartControl(Composite parent)
	{
		
		WorkspaceManager man = WorkspaceManager.getInstance();
		
		// Entry 0 is the name, 1 the constructor and 2 the description. A null or empty list
		// leaves all three fields blank.
		List<String> ar = man.readProjectInfo(file_name);
		
		composite = new Composite(parent, SWT.NONE);
		
		// One column, so each label sits above its field.
		GridLayout layout = new GridLayout(1,true);
		
		composite.setLayout(layout);
		
		// The composite and both single-line fields each get a GridData of this form: it fills
		// horizontally and does not grab vertical space.
		GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		
		composite.setLayoutData(gridData);
		
		Label pnameLabel = new Label(composite, SWT.NONE);
		
		pnameLabel.setText("Project name");
		
		project_text = new Text(composite, SWT.BORDER|SWT.SINGLE);
		
		// A non-empty list must hold at least three entries, because entries 1 and 2 are read
		// below.
		if (ar==null||ar.isEmpty()){
			project_text.setText("");
		}else{
		    project_text.setText(ar.get(0));
		}
		
		project_text.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		
		Label contructor = new Label(composite, SWT.NONE);

		contructor.setText("constructor");
		
		contructor_text = new Text(composite, SWT.BORDER | SWT.SINGLE);
		
		if (ar==null||ar.isEmpty()){
			contructor_text.setText("");
		}else{
			contructor_text.setText(ar.get(1));
		}
		
		contructor_text.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		
		// The description box fills both directions and grabs extra vertical space, so it takes
		// the height left below the single-line fields.
		GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Label des = new Label(composite, SWT.NONE);

		des.setText("Description");
		
		
		
		des_text = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL 
	              | SWT.H_SCROLL);

		if (ar==null||ar.isEmpty()){
			des_text.setText("");
		}else{
			des_text.setText(ar.get(2));
		}
		
		des_text.setLayoutData(gridData2);
		
		
		

	}

	@Override
	public void setFocus()
	{

	}


}
