/*
 * Shows a summary result as two tables stacked in one column: a single-column table of summary
 * header lines on top and a 65-column data table below. createPartControl casts the editor input,
 * builds the summary table and then the data table. The data table's column titles, 1 to 65, are
 * built by createColumns and stored in header. That list is then passed to the input to get the
 * rows, so createColumns must run before the input is set. The save hooks do nothing and the part
 * never reports itself dirty.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.view.editorinput.SimFluSummaryInput;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummaryResultEditorPart extends EditorPart
{

	private static Logger logger = LoggerFactory
			.getLogger(SummaryResultEditorPart.class);

	public static String ID = "com.cylevex.simflu.view.summaryresulteditorpart";

	private boolean dirty = false;

	private SimFluSummaryInput result;
	private TableViewer viewer;
	private TableViewer summary_table_viewer;

	/**
	 * Holds the column titles "1" to "65" built by createColumns; the list is also passed to
	 * getTableData to get the rows.
	 */
	private List<String> header;

	public SummaryResultEditorPart()
	{
		super();

	}

	@Override
	public void doSave(IProgressMonitor monitor)
	{

	}

	@Override
	public void doSaveAs()
	{

	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException
	{
		setSite(site);
		setInput(input);

	}

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	@Override
	public void createPartControl(Composite parent)
	{
		setTitle("SimFluVar Summary");
		result = (SimFluSummaryInput) getEditorInput();

		logger.info("summary result : " + result.toString());

		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);

		composite.setLayout(layout);

		// Built first, so it sits above the data table in the one-column grid.
		createSummaryTable(composite);

		viewer = new TableViewer(
				composite,
				SWT.MULTI
						| SWT.FULL_SELECTION
						| SWT.V_SCROLL
				);
		createColumns();
		viewer.setColumnProperties(header.toArray(new String[header.size()]));

		GridData gdata = new GridData(GridData.FILL_BOTH);

		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(gdata);
		viewer.setContentProvider(new ArrayContentProvider());
		// Each row element must be a list of at least 65 strings, one per column.
		viewer.setInput(result.getTableData(header));

	}

	/**
	 * The summary table has one 1000-wide column showing each element's first entry; it stretches
	 * horizontally and has a height hint of 200 pixels.
	 */
	private void createSummaryTable(Composite composite)
	{
		summary_table_viewer = new TableViewer(
				composite,
				SWT.MULTI
						| SWT.V_SCROLL
						| SWT.H_SCROLL
						| SWT.FULL_SELECTION
			);

		TableViewerColumn col = createTableViewerColumn(summary_table_viewer, "", 1000,
					0);
		col.setLabelProvider(new ColumnLabelProvider() {
				public String getText(Object element) {
					@SuppressWarnings("unchecked")
					List<String> p = (List<String>) element;
					return p.get(0);
				}

			});

		String[] header = { "" };
		summary_table_viewer.setColumnProperties(header);

		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		gdata.heightHint = 200;

		Table table = summary_table_viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(gdata);
		summary_table_viewer.setContentProvider(new ArrayContentProvider());
		summary_table_viewer.setInput(result.getSummaryHeaderTable());

	}

	private void createColumns()
	{
		int[] bounds = { 300, 100, 100, 100, 100, 100, 100, 100, 100, 100 };

		for (int i = 0; i < bounds.length; ++i)
		{
			bounds[i] = 150;
		}

		header = new ArrayList<String>();

		// col name
		for (int i = 0; i < 65; i++)
		{
			header.add(String.valueOf(i+1));
		}
		
		int index = 0;

		int col_size = 100;

		for (String col_name : header)
		{
			if (index == 0)
			{
				col_size = 300;
			}
			else
			{
				col_size = 100;
			}

			// col width
			TableViewerColumn col = createTableViewerColumn(
					viewer, 
					col_name, 
					col_size,
					0);

			// Each label provider keeps its own column position and returns that entry of the row
			// list.
			final int co = index;
			col.setLabelProvider(new ColumnLabelProvider() {
				public String getText(Object element) {
					@SuppressWarnings("unchecked")
					List<String> p = (List<String>) element;
					return p.get(co);
				}

			});
			index++;
		}
	}

	/**
	 * Adds a resizable, movable column with the given title and width to the given viewer.
	 */
	private TableViewerColumn createTableViewerColumn(TableViewer table,
			String col_name, int bound, final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(table,
				SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(col_name);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	@Override
	public void setFocus()
	{

	}

}
