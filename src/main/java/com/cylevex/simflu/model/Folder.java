/*
 * Tree node that groups child ITreeObjects in an ordered list and links each added child back to
 * itself. Marking it dirty is passed to its parent. A change therefore climbs the parent chain
 * until it reaches a node that stores its own flag, such as Project, which writes the inherited
 * dirty field that isDirty reads.
 */
package com.cylevex.simflu.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Folder implements ITreeObject ,Serializable{

	private static final long serialVersionUID = -8345440217003893560L;
	public static final String ID = "com.cylevex.simflu.folder";

	private String name;
	private ITreeObject parent;
	
	private String fpath;

	List<ITreeObject> contents = new LinkedList<ITreeObject>();
	
	protected boolean dirty = false;
	
	
	public Folder(String name) {
		super();
		this.name = name;
	}

	@Override
	public ITreeObject getParent() {
		return parent;
	}

	@Override
	public void setParent(ITreeObject parent) {
		this.parent = parent;
	}
	
	@Override
	public String getText() {
		return getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getID() {
		return ID;
	}

	/**
	 * Replaces the list as given, and setParent is not called on the new entries.
	 */
	public void setContents(List<ITreeObject> dbs) {
		this.contents = dbs;
	}

	
	public void addContent(ITreeObject obj) {
		// The child is linked to this folder before setDirty runs. setDirty then works through
		// this folder's own parent, so that parent must already be set.
		this.contents.add(obj);
		obj.setParent(this);
		setDirty(true);
	}

	@Override
	public List<ITreeObject> getContents() {
		return contents;
	}

	@Override
	public void removeEntry(ITreeObject content) {
          contents.remove(content);		
	}

	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean dirty) {
		// Requires a parent. With none, obj is null and the call throws NullPointerException.
		ITreeObject obj = getParent();
		obj.setDirty(dirty);
	}

	
	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}
	
	
	
	
}
