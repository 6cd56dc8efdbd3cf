/*
 * Top of the navigator tree. Its top-level entries sit in a private list reached through
 * addTreeObject and getTreeObjects, not through getContents, which returns null. It has no parent,
 * text or ID, and it ignores renaming, reparenting and dirty marking, so any dirty call that
 * reaches it ends here.
 */
package com.cylevex.simflu.model;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigatorRoot extends PlatformObject implements ITreeObject {
	private static Logger logger = LoggerFactory.getLogger(NavigatorRoot.class);

	private List<ITreeObject> treeObjects = new LinkedList<ITreeObject>();

	public NavigatorRoot() {
		super();
	}

	public void addTreeObject(ITreeObject cnfTreeObject) {
		this.treeObjects.add(cnfTreeObject);
	}

	public List<ITreeObject> getTreeObjects() {
		return treeObjects;
	}

	public void removeProject(Project prj) {
		this.treeObjects.remove(prj);
	}

	@Override
	public ITreeObject getParent() {
		return null;
	}

	@Override
	public void setParent(ITreeObject parent) {

	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public String getID() {
		return null;
	}

	@Override
	public void removeEntry(ITreeObject content) {
		// Only Project entries are removed, and entries of any other type are left in place.
		if (content instanceof Project) {
			removeProject((Project) content);
		}

	}

	@Override
	public void setDirty(boolean dirty) {

	}

	@Override
	public List<ITreeObject> getContents() {
		return null;
	}

	@Override
	public void setName(String name) {
		
	}

}
