/*
 * Shows a dialog table of color keys, each with how many values map to it and the values
 * themselves, and lets the user recolor a whole row by double-clicking it. The constructor keeps
 * references to two maps owned by the caller: the key-to-values map that getData reads when the
 * dialog area is built, and the value-to-color map that each recolor writes into. createDialogArea
 * builds the columns, fills rows from getData and wires up the double-click handler. The handler
 * rewrites the row's key, pushes an AWT color for every listed value through addChangeColorMap and
 * refreshes the table. After the dialog closes, the caller reads both maps back through the
 * getters.
 */
package com.cylevex.simflu.dialog;

import com.cylevex.simflu.provider.ColorMapLabelProvider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorMapDialog extends TitleAreaDialog {

	private final static Logger logger = LoggerFactory
			.getLogger(ColorMapDialog.class);
	private TableViewer table_view;
	/**
	 * Color key in "r-g-b" form mapped to the numeric values drawn in that color; getData sorts
	 * these lists in place when it builds the rows.
	 */
	private HashMap<String, List<Double>> color_map;
	/**
	 * Value text, as printed in the Values column, mapped to the AWT color the user picked; it is
	 * the same map object the caller passed in, so the caller sees every change.
	 */
	private HashMap<String, Color> change_color_map;
	/**
	 * One list of four strings per row: an empty placeholder, the color key, the value count and
	 * the joined values, in the same order as the columns.
	 */
	private List<List<String>> table_data;
	private Composite composite;

	public ColorMapDialog(Shell parentShell,
			HashMap<String, List<Double>> cmap, HashMap<String, Color> ccolor) {
		super(parentShell);
		this.color_map = cmap;
		this.change_color_map = ccolor;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("Color map");
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);

		GridData gridData = new GridData();
		gridData.heightHint = 400;
		gridData.widthHint = 600;

		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		// MULTI lets several rows be selected, but the double-click handler acts only on the first
		// selected row.
		table_view = new TableViewer(composite, SWT.MULTI
				| SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);

		List<String> headers = new ArrayList<String>();
		headers.add("Color");
		headers.add("Color key");
		headers.add("Count");
		headers.add("Values");
		createColumns(headers);

		final Table table = table_view.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		table_view.setColumnProperties(headers.toArray(new String[headers
				.size()]));

		table_view.setContentProvider(new ArrayContentProvider());
		table_view.setLabelProvider(new ColorMapLabelProvider(composite
				.getDisplay()));

		// The rows are kept in a field so that the handler's edits to a row list are still there
		// after refresh.
		table_data = getData();
		table_view.setInput(table_data);

		GridData gdata2 = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(gdata2);

		// Double-clicking a row lets the user pick a new color for all its values
		table_view.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection sel = (IStructuredSelection) event
						.getSelection();
				// The element is the row list itself, so setting index 1 below changes what the
				// Color key column shows once the table is refreshed.
				List<String> obj = (List<String>) sel.getFirstElement();

				ColorDialog dlg = new ColorDialog(composite.getShell());
				RGB rgb = dlg.open();
				if (rgb != null) {
					// Builds the key in the same "r-g-b" format that getColor parses; for example
					// red 255, green 0 and blue 128 give "255-0-128".
					String color_key = String.format("%d-%d-%d", rgb.red,
							rgb.green, rgb.blue);
					obj.set(1, color_key);
					addChangeColorMap(color_key, obj);
					
					table_view.refresh();
				}
			}
		});
		return composite;
	}

	/**
	 * Stores the picked color under the text of each value in the row's Values cell; a value
	 * already in the map gets the new color.
	 */
	private void addChangeColorMap(String color_key, List<String> obj) {
		List<String> ar = getItemValueList(obj);
		for (String vv : ar) {
			Color color = getColorAWT(color_key);
			change_color_map.put(vv, color);
		}
	}

	/**
	 * Reuses getColor's parsing of the key and copies its red, green and blue into an AWT color.
	 */
	private Color getColorAWT(String color_key) {
		org.eclipse.swt.graphics.Color color = getColor(color_key);
		return new java.awt.Color(color.getRed(), color.getGreen(),
				color.getBlue());
	}

	/**
	 * Splits the Values cell on commas and trims each piece, dropping empty pieces so the trailing
	 * ", " from getStringValue is absorbed; "0.5, 1.2, " yields ["0.5", "1.2"].
	 */
	private List<String> getItemValueList(List<String> obj) {
		List<String> ret = new ArrayList<String>();
		String[] vv = obj.get(3).split(",");
		for (int i = 0; i < vv.length; i++) {
			String value = vv[i].trim();
			if (value.isEmpty()) {
				continue;
			}
			ret.add(value);
		}
		return ret;
	}

	/**
	 * Column widths follow the header order: 50, 100, 100 and 3000 pixels. Each column's label
	 * provider shows the row list's entry at the column's own index, captured as co.
	 */
	private void createColumns(List<String> header) {
		List<String> cols = new ArrayList<String>();
		int[] size = new int[] { 50, 100, 100, 3000 };
		cols.addAll(header);
		int index = 0;
		for (final String col_name : cols) {

			TableViewerColumn col = createTableViewerColumn(col_name,
					size[index], SWT.NONE);
			final int co = index;
			col.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {

					List<String> p = (List<String>) element;
					return p.get(co);
				}
			});
			index++;
		}
	}

	private TableViewerColumn createTableViewerColumn(String title, int bound,
			int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(
				table_view, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	/**
	 * Builds one row per key, ordered by each key's largest value in ascending order; returns an
	 * empty list when no map was given.
	 */
	private List<List<String>> getData() {
		List<List<String>> ret = new ArrayList<List<String>>();
		List<Double> ar_mm = new ArrayList<Double>();
		if (color_map == null) {
			return ret;
		}
		// Rows are ordered by the largest value of each color key
		for (String key : color_map.keySet()) {
			List<Double> vv = color_map.get(key);
			// Sorting puts the maximum last, which needs each list to be non-empty; for example
			// key A {3.0, 1.0} and key B {2.0} give maxima 3.0 and 2.0, sorted so that B comes
			// before A.
			Collections.sort(vv);
			ar_mm.add(vv.get(vv.size() - 1));
		}
		Collections.sort(ar_mm);
		for (Double value : ar_mm) {
			ArrayList<String> ar = new ArrayList<String>();
			// Maps each maximum back to a key by searching the lists for one that contains it.
			String key = getKeyContain(value);
			String value_list = getStringValue(key);
			int size = getKeyItemSize(key);
			ar.add("");
			ar.add(key);
			ar.add(String.valueOf(size));
			ar.add(value_list);
			ret.add(ar);
		}
		return ret;
	}

	private int getKeyItemSize(String key) {
		List<Double> ar = color_map.get(key);
		return ar.size();
	}

	/**
	 * Appends ", " after every value, including the last, so [1.0, 2.5] gives "1.0, 2.5, ".
	 */
	private String getStringValue(String key) {
		List<Double> vv = color_map.get(key);
		StringBuilder buf = new StringBuilder();
		for (Double v : vv) {
			buf.append(String.valueOf(v)).append(", ");
		}
		return buf.toString();
	}

	/**
	 * Returns the first key, in HashMap iteration order, whose list contains the value, or "" when
	 * no list does.
	 */
	private String getKeyContain(Double value) {
		for (String key : color_map.keySet()) {
			List<Double> ar = color_map.get(key);
			if (ar.contains(value)) {
				return key;
			}
		}
		return "";
	}

	/**
	 * Parses an "r-g-b" key into three integers and builds an SWT color on the dialog's display; a
	 * key without three numeric parts throws.
	 */
	private org.eclipse.swt.graphics.Color getColor(String colorkey) {
		String[] vv = colorkey.split("-");
		int r = Integer.valueOf(vv[0]);
		int g = Integer.valueOf(vv[1]);
		int b = Integer.valueOf(vv[2]);
		return new org.eclipse.swt.graphics.Color(composite.getDisplay(), r,
				g, b);
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	/**
	 * Returns the map passed in, whose value lists getData has sorted.
	 */
	public HashMap<String, List<Double>> getColor_map() {
		return color_map;
	}

	public HashMap<String, Color> getChange_color_map() {
		return change_color_map;
	}

}
