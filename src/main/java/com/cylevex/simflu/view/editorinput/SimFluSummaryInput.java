/*
 * Holds the lines of a summary and splits them into two tables for an editor. The lines before the
 * first line containing the counting-matrix marker become a header table, and the lines from that
 * marker on become matrix rows. setSummary must be called before either method.
 */
package com.cylevex.simflu.view.editorinput;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class SimFluSummaryInput implements IEditorInput {

	private List<String> summary;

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
		return "SimFluVar summary";
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "SimFluVar Summary";
	}

	public List<String> getSummary() {
		return summary;
	}

	public void setSummary(List<String> summary) {
		this.summary = summary;
	}

	/**
	 * Rows begin at the marker line itself and run to the end of the summary; each line is split
	 * on tabs, padded with "" or cut to header.size(), and each cell has '<', '>' and '=' removed
	 * and is trimmed, so "  <=12>\tx" with three headers gives ["12","x",""].
	 */
	public List<List<String>> getTableData(List<String> header) {
		List<List<String>> ret=new ArrayList<>();
		int state=0;
		for(String vv : summary) {

			if(vv.contains("Counting Matrix for Codon variations")) {
				state=1;
			}

			if(state==2) {
				break;
			}
			else if(state==1) {
				String [] cells=vv.split("\t");

				List<String> val=new ArrayList<>();

				for(int i=0;i<header.size();i++) {
					if(i>=cells.length) {
						val.add("");
					}
					else {
						String cleaned=cells[i].replace("<","");
						cleaned=cleaned.replace(">","");
						cleaned=cleaned.replace("=","");
						val.add(cleaned.trim());
					}
				}
				ret.add(val);
			}
		}
		return ret;
	}

	/**
	 * Keeps each non-blank line before the marker, trimmed, as a one-element row; blank lines are
	 * dropped, and the marker line and everything after it are excluded.
	 */
	public List<List<String>> getSummaryHeaderTable() {
		List<List<String>> ret=new ArrayList<>();
		for(String vv : summary) {
			if(vv.contains("Counting Matrix for Codon variations")) {
				break;
			}
			List<String> list=new ArrayList<>();
			if(!vv.trim().isEmpty()) {
				list.add(vv.trim());
				ret.add(list);
			}
		}
		return ret;
	}
}
