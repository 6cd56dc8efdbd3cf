package com.cylevex.simflu.view.editorinput;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input naming a project's info file. exists() returning false and the null persistable
 * keep the workbench from restoring it after a restart.
 */
public class ProjectInfoInput implements IEditorInput {

	private String file_name;

	public ProjectInfoInput(String file) {
		this.file_name = file;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return "Project info";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return file_name;
	}

	public String getFile_name() {
		return file_name;
	}
}
