package com.cylevex.simflu.provider;

import com.cylevex.simflu.model.ITreeObject;
import com.cylevex.simflu.model.NavigatorRoot;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of the project navigator: the root's projects, then each node's contents.
 */
public class ProjectBeanContentProvider implements ITreeContentProvider {

	private static final Object[] NO_CHILDREN = new Object[0];

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	/**
	 * The root keeps its children in getTreeObjects; every other node in getContents.
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		List<ITreeObject> children = null;
		if (parentElement instanceof NavigatorRoot) {
			children = ((NavigatorRoot) parentElement).getTreeObjects();
		} else if (parentElement instanceof ITreeObject) {
			children = ((ITreeObject) parentElement).getContents();
		}
		return children == null ? NO_CHILDREN : children.toArray();
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof ITreeObject) {
			return ((ITreeObject) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
