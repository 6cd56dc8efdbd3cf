/*
 * Top-level folder that keeps its own dirty flag instead of passing it upward, so a change from
 * any descendant that forwards upward stops and is recorded here. It also carries a saved flag and
 * a file name, both set by callers.
 */
package com.cylevex.simflu.model;

public class Project extends Folder{
   
	
	private static final long serialVersionUID = -1566567439521412780L;
	private boolean saved = false;
    private String fileName;
    public static final String ID = "com.cylevex.simflu.project";
    
    
	public Project(String name) {
		super(name);
		
	}

	@Override
	public ITreeObject getParent() {
		return super.getParent();
	}

	@Override
	public void setParent(ITreeObject parent) {
		super.setParent(parent);
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	@Override
	public void setDirty(boolean dirty) {
		// This holds for every Project instance, so the flag is stored in the inherited field that
		// isDirty reads.
		if(this instanceof Project){
			this.dirty = dirty;
		}else{
			ITreeObject obj = getParent();
			obj.setDirty(dirty);
		}
	}
	
	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String toString() {
		return "Project [saved=" + saved + ", fileName=" + fileName + "]";
	}

	
	
	
	
	 
	
}
