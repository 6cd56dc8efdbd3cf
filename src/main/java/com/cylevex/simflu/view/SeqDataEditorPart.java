/*
 * Shows the file named by a SeqDataEditorInput in a read-only scrolling text field. The editor
 * never becomes dirty, and its save methods do nothing.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.view.editorinput.SeqDataEditorInput;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only view of an input sequence file.
 */
public class SeqDataEditorPart extends EditorPart {
	private static Logger logger = LoggerFactory.getLogger(SeqDataEditorPart.class);

	public static String ID = "com.cylevex.simflu.view.seqdataeditorpart";

	private Text text;

	/**
	 * Saving does nothing. The text is read-only and isDirty is always false, so there is never
	 * anything to write.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// init only records the site and the input and names the tab after the input. The file
		// itself is read in createPartControl.
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		// The cast assumes this editor is opened only with a SeqDataEditorInput; any other input
		// throws ClassCastException.
		SeqDataEditorInput input = (SeqDataEditorInput) getEditorInput();
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		try {
			// The whole file is read in the platform's default charset. If the read fails, the
			// error message takes the place of the contents.
			text.setText(FileUtils.readFileToString(input.getFile(), Charset.defaultCharset()));
		} catch (IOException e) {
			logger.error(e.getMessage());
			text.setText(e.getMessage());
		}
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}
}
