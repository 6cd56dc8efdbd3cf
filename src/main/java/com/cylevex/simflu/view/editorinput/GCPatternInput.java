/*
 * Hands a changing pattern, and optionally a summary parser, to an editor. The pattern comes
 * through the constructor, while the parser stays null until setParser is called.
 */
package com.cylevex.simflu.view.editorinput;

import com.cylevex.core.simflu.parser.ChangingPattern;
import com.cylevex.core.simflu.parser.SimFluSummaryParser;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class GCPatternInput implements IEditorInput {

	private ChangingPattern pattern;

	private SimFluSummaryParser parser;

	public GCPatternInput(ChangingPattern pattern) {
		this.pattern=pattern;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * With exists false and a null persistable, the workbench keeps this input only for the
	 * current session and does not list it among recent editors.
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
		return "SimFluVar GCPattern";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "SimFluVar GCPattern";
	}

	public ChangingPattern getPattern() {
		return pattern;
	}

	public void setPattern(ChangingPattern pattern) {
		this.pattern = pattern;
	}

	public SimFluSummaryParser getParser() {
		return parser;
	}

	public void setParser(SimFluSummaryParser parser) {
		this.parser = parser;
	}
}
