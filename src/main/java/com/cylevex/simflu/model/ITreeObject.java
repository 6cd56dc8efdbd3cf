/*
 * Contract shared by navigator tree nodes: parent link, display text, type ID, child list, child
 * removal, renaming and dirty marking.
 */
package com.cylevex.simflu.model;

import java.util.List;

public interface ITreeObject {
	
	public ITreeObject getParent();

	public void setParent(ITreeObject parent);
	
	public void setName(String name);
	
	public String getText();
	
	public String getID();
	
	public void removeEntry(ITreeObject project);
	
	public void setDirty(boolean dirty);
	
	public List<ITreeObject> getContents();

}
