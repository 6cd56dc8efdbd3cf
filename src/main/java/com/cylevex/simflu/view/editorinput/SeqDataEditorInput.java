package com.cylevex.simflu.view.editorinput;

import com.cylevex.simflu.model.SeqData;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for an input sequence file: the node's folder (fpath) and file name. exists()
 * returning false and the null persistable keep the workbench from restoring it after a restart.
 */
public class SeqDataEditorInput implements IEditorInput {

	private SeqData seq;

	public SeqDataEditorInput(SeqData seq) {
		this.seq = seq;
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
		return seq.getFileName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getFile().getAbsolutePath();
	}

	public File getFile() {
		return new File(seq.getFpath(), seq.getFileName());
	}
}
