/*
 * Tree node for sequence data that holds a name, file name, path and an ordered list of children.
 * Adding a child sets the child's parent to this node, then reports the change through setDirty.
 * That call stores nothing here and forwards to the parent, so it climbs until a Project or
 * SubProject records it.
 */
package com.cylevex.simflu.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SeqData implements ITreeObject, Serializable {

	private static final long serialVersionUID = -7000233888478104026L;
	public static final String ID = "com.cylevex.simflu.seqdata";

	private String name;
	private ITreeObject parent;
	private String fileName;
	
	private String fpath;

	List<ITreeObject> contents = new LinkedList<ITreeObject>();

	protected boolean dirty = false;
	
	public SeqData(String name) {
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

	public void setContents(List<ITreeObject> dbs) {
		this.contents = dbs;
	}

	
	public void addContent(ITreeObject obj) {
		// The order is append, link, then mark. The last step goes through this node's parent, so
		// that parent must be set beforehand.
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
		// No local flag is written. A missing parent makes obj null and throws
		// NullPointerException.
		ITreeObject obj = getParent();
		obj.setDirty(dirty);
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
