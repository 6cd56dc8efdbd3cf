/*
 * Shows a transition matrix in an Eclipse editor with two tabs, a table of values and a heat map.
 * createPartControl casts the editor input to TransitionMatrixInput and builds one of two layouts:
 * an error text when the matrix reports an error, or else a table viewer and a HeatMapViewer. The
 * table also gets a copy context menu and double-click editing of cells. After a numeric edit the
 * last column of that row is recomputed as the row's total.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.core.utils.ImageFactory;
import com.cylevex.simflu.model.HeatMapType;
import com.cylevex.simflu.popup.TMPopupCopyAction;
import com.cylevex.simflu.view.editorinput.TransitionMatrixInput;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransitionEditorPart extends EditorPart {

	private static Logger logger = LoggerFactory.getLogger(TransitionEditorPart.class);

	public static String ID="com.cylevex.simflu.view.transitioneditorpart";

	private boolean dirty=false;

	/**
	 * Set from the editor input in createPartControl, not in init; it supplies the matrix and the
	 * parser that both tabs read.
	 */
	private TransitionMatrixInput result;
	/**
	 * Assigned only on the no-error path, and before createColumns runs, because
	 * createTableViewerColumn adds each column to this viewer.
	 */
	private TableViewer viewer;

	public TransitionEditorPart() {
		super();
	}

	public void doSave(IProgressMonitor monitor) {

	}

	public void doSaveAs() {

	}

	/**
	 * Only records site and input; the cast to TransitionMatrixInput happens later, so an input of
	 * another type fails in createPartControl with a ClassCastException.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void createPartControl(Composite parent) {
		this.result = (TransitionMatrixInput) getEditorInput();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		TabFolder tabfolder = new TabFolder(composite, SWT.BORDER);
		TabItem tab1 = new TabItem(tabfolder, SWT.NONE);
		tab1.setText("Counting Matrix");
		tab1.setImage(ImageFactory.getImageRegistry().get("CountMatrix"));

		TabItem tab2 = new TabItem(tabfolder, SWT.NONE);
		tab2.setText("HeatMap");
		tab2.setImage(ImageFactory.getImageRegistry().get("HeatMap"));

		GridData gdata=new GridData(GridData.FILL_BOTH);
		tabfolder.setLayoutData(gdata);

		// An empty error string selects the table path; otherwise one Text holding the message is
		// set as the control of both tabs.
		if(!result.getTmatrix().getError().isEmpty()) {
			Text text=new Text(tabfolder,SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
			text.setText(result.getTmatrix().getError());
			tab1.setControl(text);
			tab2.setControl(text);
		}
		else {
			viewer = new TableViewer(tabfolder, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION);
			createColumns(result.getTmatrix().getMultiLineHeader());

			// One TableEditor serves every double-click, so at most one Text overlay exists at a
			// time.
			final TableEditor editor = new TableEditor(viewer.getTable());
			editor.horizontalAlignment = SWT.LEFT;
			editor.grabHorizontal = true;
			editor.minimumWidth = 50;

			// The two blank entries match the two unlabeled leading columns that createColumns
			// adds, so property names line up with column indexes.
			List<String> headers = new ArrayList<>();
			headers.add("");
			headers.add("");
			headers.addAll(result.getTmatrix().getMultiLineHeader());

			// we set the header
			viewer.setColumnProperties(headers.toArray(new String[headers.size()]));

			final Table table = viewer.getTable();
			table.setHeaderVisible(true);
			table.setLinesVisible(true);

			// ArrayContentProvider
			viewer.setContentProvider(new ArrayContentProvider());
			// Each element of the table data is one row as a list of strings, read by index by the
			// label providers built in createColumns.
			viewer.setInput(result.getTmatrix().getTableData());

			tab1.setControl(viewer.getControl());

			HeatMapViewer heatMapViewer = new HeatMapViewer(tabfolder, result.getParser(), HeatMapType.TMATRIX);
			tab2.setControl(heatMapViewer.createView());
			MenuManager menuManager = new MenuManager();
			menuManager.add(new TMPopupCopyAction(viewer));
			table.setMenu(menuManager.createContextMenu(table));

			viewer.getTable().addMouseListener(new MouseListener() {
				public void mouseUp(MouseEvent e) {
				}

				public void mouseDown(MouseEvent e) {
				}

				public void mouseDoubleClick(MouseEvent e) {

					// Clean up any previous editor control
					Control old = editor.getEditor();
					// Disposing the previous Text stops repeated double-clicks from stacking
					// editors on the table.
					if (old != null)
						old.dispose();

					// Identify the selected row
					Point pt = new Point(e.x, e.y);
					// Grab the selected table row
					final TableItem item = table.getItem(pt);
					if (item == null) {
						return;
					}

					// Figure out which column was selected
					int column = -1;
					// The column is found by hit-testing the click point against each cell's
					// bounds in the clicked row.
					int n = table.getColumnCount();
					for (int i = 0; i < n; i++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) {
							column = i;
							break;
						}
					}

					logger.info("select row : "+table.getSelectionIndex());
					logger.info("select column : "+column);

					// Build a new editor control
					final Text text = new Text(table, SWT.NONE);
					text.setForeground(item.getForeground());
					text.setText(item.getText(column));
					text.selectAll();
					text.setFocus();
					// The editor is at least as wide as the new Text, so short cells still show
					// the whole entry field.
					editor.minimumWidth = text.getBounds().width;
					editor.setEditor(text, item, column);

					final int col = column;
					// Write numeric input back and recompute the row total in the last column
					text.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {

							// Non-numeric text such as "abc" leaves the cell and the total as they
							// were, while the Text still shows what was typed.
							if (NumberUtils.isNumber(text.getText())) {
								item.setText(col, text.getText());

								float total = 0.f;
								// Sums from index 2 up to, but not including, the last column,
								// skipping the two label columns and the total itself; with five
								// columns holding "3" and "4.5" at indexes 2 and 3, the last cell
								// becomes "7.5".
								for (int i = 2; i < table.getColumnCount()-1; i++) {
									String vv = item.getText(i);
									logger.info("vv : " + vv);
									// Parsed by the same rules as the check above, so "1L" gives 1.
									total+=NumberUtils.createNumber(vv).floatValue();
								}
								logger.info("total : "+total);
								item.setText(table.getColumnCount()-1,String.valueOf(total));
							}
						}

					});
				}
			});
		}
	}


	public void setFocus() {

	}

	/**
	 * Adds two unlabeled columns and then one per header entry; the label provider of column k
	 * returns element k of the row list, so each row needs at least header.size()+2 entries.
	 */
	private void createColumns(List<String> header) {
		List<String> cols = new ArrayList<String>();
		cols.add("");
		cols.add("");

		cols.addAll(header);

		int index = 0;
		for (final String col_name: cols) {
			TableViewerColumn col = createTableViewerColumn(col_name, 100, 0);
			final int columnIndex = index;
			col.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					List<String> p = (List<String>) element;
					return p.get(columnIndex);
				}
			});
			index++;
		}
	}

	/**
	 * Makes a resizable, movable column with the given title and width in pixels on the shared
	 * viewer.
	 */
	private TableViewerColumn createTableViewerColumn(String title, int bound, final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);

		return viewerColumn;
	}
}
