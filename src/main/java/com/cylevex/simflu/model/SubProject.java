/*
 * Folder subtype that redeclares the name, parent, file name, path, child list and dirty flag. The
 * methods it overrides therefore read and write its own copies rather than Folder's. Its setDirty
 * keeps the flag locally, so changes reported by its children stop at this node instead of
 * reaching the enclosing Project.
 */
package com.cylevex.simflu.model;

import java.util.LinkedList;
import java.util.List;

public class SubProject extends Folder{
    
	private static final long serialVersionUID = 2078327089153883811L;

	 public static final String ID = "com.cylevex.simflu.subproject";
	     
	 
	 
    private String name;
	private ITreeObject parent;
	private String fileName;
	
	private String fpath;

	List<ITreeObject> contents = new LinkedList<ITreeObject>();

	protected boolean dirty = false;

	public SubProject(String name) {
		// super(name) fills Folder's name field. The next line fills this class's own copy, which
		// getName and getText read, so both stay equal only until setName is called.
		super(name);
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

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public void setContents(List<ITreeObject> dbs) {
		this.contents = dbs;
	}

	@Override
	public void addContent(ITreeObject obj) {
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

	@Override
	public boolean isDirty() {
		return dirty;
	}

	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setDirty(boolean dirty) {
		// This is true for every SubProject, so the flag lands in this class's own dirty field,
		// which its isDirty returns.
		if(this instanceof SubProject){
			this.dirty = dirty;
		}else{
			ITreeObject obj = getParent();
			obj.setDirty(dirty);
		}
		
	}
	
	@Override
	public String getFpath() {
		return fpath;
	}

	@Override
	public void setFpath(String fpath) {
		this.fpath = fpath;
	}
	
	
	
}
