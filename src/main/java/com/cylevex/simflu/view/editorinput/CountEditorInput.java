/*
 * Hands a counting matrix, and optionally a summary parser, to an editor. The matrix comes through
 * the constructor, while the parser must be set separately with setParser before an editor reads
 * it.
 */
package com.cylevex.simflu.view.editorinput;

import com.cylevex.core.simflu.parser.CountingMatrix;
import com.cylevex.core.simflu.parser.SimFluSummaryParser;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class CountEditorInput implements IEditorInput {

	private CountingMatrix cMatrix;

	private SimFluSummaryParser parser;

	public CountEditorInput(CountingMatrix matrix) {
		this.cMatrix = matrix;
	}

	/**
	 * No adapters are offered, so adapter lookups on this input yield nothing.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * With exists false and no persistable element, the workbench neither lists this input among
	 * recent editors nor restores it after a restart.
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
		return "SimFluVar Count Matrix";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "SimFluVar Count Matrix";
	}

	public CountingMatrix getcMatrix() {
		return cMatrix;
	}

	public void setcMatrix(CountingMatrix cMatrix) {
		this.cMatrix = cMatrix;
	}

	public SimFluSummaryParser getParser() {
		return parser;
	}

	public void setParser(SimFluSummaryParser parser) {
		this.parser = parser;
	}
}
