/*
 * Supplies the labels and icons for tree nodes. getImage picks an image from the shared
 * ImageFactory registry by the element's ID string, and for result-data nodes it picks further by
 * the node's text. getText returns the node's own text. Elements that are not ITreeObject, or
 * whose ID matches none of the branches, get the fallback icon registered locally. The listener,
 * disposal and description hooks do nothing.
 */
package com.cylevex.simflu.provider;

import com.cylevex.simflu.core.utils.ImageFactory;
import com.cylevex.simflu.model.ITreeObject;
import com.cylevex.simflu.model.Project;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.navigator.IDescriptionProvider;

public class ProjectBeanLabelProvider extends LabelProvider implements
		ILabelProvider, IDescriptionProvider {

	/**
	 * Class-wide registry that is shared by every instance and holds the single fallback icon,
	 * which the static block below puts in once.
	 */
	private static ImageRegistry imageRegistry = new ImageRegistry();

	static {
		// The icon path is resolved relative to the Project class, so the file is looked up beside
		// that class in its package.
		imageRegistry.put("undefined", ImageDescriptor.createFromFile(
				Project.class, "icons/projects.gif"));
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ITreeObject) {
			if (((ITreeObject) element).getID() == "com.cylevex.simflu.project") {				
				return ImageFactory.getImageRegistry().get(
						"com.cylevex.simflu.project");
			} else if (((ITreeObject) element).getID() == "com.cylevex.simflu.folder") {
				return ImageFactory.getImageRegistry().get(
						"com.cylevex.simflu.folder");
			} else if (((ITreeObject) element).getID() == "com.cylevex.simflu.resultdata") {
				// All result-data nodes share one ID, so the node's text (for example "Summary")
				// selects a more specific image. Any other text falls through to the generic
				// result-data image further down.
				String tt = ((ITreeObject) element).getText();
				System.out.println("result text : " + tt);
				if(tt.equals("Count")) {
					return ImageFactory.getImageRegistry().get("Count");
				}
				else if(tt.equals("Project_Info")) {
					return ImageFactory.getImageRegistry().get("Project_Info");
				}
				else if(tt.equals("GCpattern")) {
					return ImageFactory.getImageRegistry().get("GCpattern");
				}
				else if(tt.equals("Summary")) {
					return ImageFactory.getImageRegistry().get("Summary");
				}
				else if(tt.equals("TM")) {
					return ImageFactory.getImageRegistry().get("TM");
				}	
				return ImageFactory.getImageRegistry().get(
						"com.cylevex.simflu.resultdata");
			} else if (((ITreeObject) element).getID() == "com.cylevex.simflu.seqdata") {
				
				return ImageFactory.getImageRegistry().get(
						"com.cylevex.simflu.seqdata");
			} else if (((ITreeObject) element).getID() == "com.cylevex.simflu.subproject") {
				return ImageFactory.getImageRegistry().get(
						"com.cylevex.simflu.subproject");
			}
		}
		// Reached by non-tree elements and by tree elements whose ID matched no branch above.
		return imageRegistry.get("undefined");
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ITreeObject) {
			return ((ITreeObject) element).getText();
		}

		// Non-tree elements get an empty label rather than null.
		return new String();
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// False tells viewers that no property change ever requires a node to be relabelled.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public String getDescription(Object anElement) {
		return null;
	}

}
