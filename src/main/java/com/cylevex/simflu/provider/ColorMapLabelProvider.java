/*
 * Gives the table its cell text straight from each row list, with no images and no foreground
 * colour. Only the background of column 0 is set, from the row's key.
 */
package com.cylevex.simflu.provider;

import java.util.List;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Labels the rows of ColorMapDialog, each a list of [blank, "r-g-b" key, count, values]. The Color
 * column (0) is painted in the row's key colour.
 */
public class ColorMapLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

	private final Display display;

	public ColorMapLabelProvider(Display display) {
		this.display = display;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Column i shows entry i of the row list, so the Color column shows the blank entry.
		return ((List<String>) element).get(columnIndex);
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Color getBackground(Object element, int columnIndex) {
		if (columnIndex != 0) {
			return null;
		}
		// A key of "255-128-0" splits into 255, 128 and 0, and these become a new Color on the
		// display for each call.
		String[] rgb = ((List<String>) element).get(1).split("-");
		return new Color(display, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
	}
}
