/*
 * Hands a transition matrix and a summary parser to TransitionEditorPart. The editor reads the
 * matrix's error text, multi-line header and table data, and passes the parser on to its heat-map
 * tab. The parser is not set by the constructor, so setParser has to be called before the editor
 * opens, or the heat map receives null.
 */
package com.cylevex.simflu.view.editorinput;

import com.cylevex.core.simflu.parser.SimFluSummaryParser;
import com.cylevex.core.simflu.parser.TransitionMatrix;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class TransitionMatrixInput implements IEditorInput {

	private TransitionMatrix tmatrix;

	private SimFluSummaryParser parser;

	public TransitionMatrixInput(TransitionMatrix matrix) {
		this.tmatrix=matrix;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * With exists false and a null persistable, the workbench keeps this input for the current
	 * session only and does not list it among recent editors.
	 */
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
		return "transition matrix";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "trasnsition matrix";
	}

	public TransitionMatrix getTmatrix() {
		return tmatrix;
	}

	public void setTmatrix(TransitionMatrix tmatrix) {
		this.tmatrix = tmatrix;
	}

	public SimFluSummaryParser getParser() {
		return parser;
	}

	public void setParser(SimFluSummaryParser parser) {
		this.parser = parser;
	}
}
