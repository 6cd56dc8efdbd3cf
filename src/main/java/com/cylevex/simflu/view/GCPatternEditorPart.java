/*
 * Shows a GC pattern result in a two-tab editor: a table of the pattern rows and a bar chart of
 * summary percentages. createPartControl reads the input's pattern. When its error text is
 * non-empty, that text fills the first tab instead; otherwise the part builds one column per
 * header, fills the table from the table data and puts the chart in the second tab.
 * Double-clicking a cell opens an inline Text over it, and accepted edits are written back to the
 * cell, after which the row and column totals held in the table are recomputed. The save hooks do
 * nothing and the part never reports itself dirty.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.core.utils.ImageFactory;
import com.cylevex.simflu.model.HeatMapType;
import com.cylevex.simflu.popup.GCPopupCopyAction;
import com.cylevex.simflu.view.editorinput.GCPatternInput;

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
import org.eclipse.swt.graphics.Font;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.swtchart.Chart;
import org.swtchart.IAxis;
import org.swtchart.IAxisSet;
import org.swtchart.IBarSeries;
import org.swtchart.ISeries;

public class GCPatternEditorPart extends EditorPart {
	private static Logger logger = LoggerFactory
			.getLogger(GCPatternEditorPart.class);

	public static String ID = "com.cylevex.simflu.view.gcpatterneditorpart";

	private boolean dirty = false;

	/**
	 * Holds the editor input cast in createPartControl; the column and chart builders read the
	 * pattern through it, so it must be set before they run.
	 */
	private GCPatternInput result;
	/**
	 * Created before createColumns, which attaches every column to it.
	 */
	private TableViewer viewer;
	/**
	 * Set by createPercentGCChart.
	 */
	private Chart pchart;
	/**
	 * Set by createCountGCChart.
	 */
	private Chart cchart;

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);

	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {

		// The cast requires the editor input to be a GCPatternInput.
		result = (GCPatternInput) getEditorInput();

		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		TabFolder tabfolder = new TabFolder(composite, SWT.BORDER);

		TabItem tab1 = new TabItem(tabfolder, SWT.NONE);
		tab1.setText("GCPattern");
		tab1.setImage(ImageFactory.getImageRegistry().get("CountMatrix"));

		TabItem tab3 = new TabItem(tabfolder, SWT.NONE);
		tab3.setText("GCPattern Graph");
		tab3.setImage(ImageFactory.getImageRegistry().get("Chart"));

		GridData gdata = new GridData(GridData.FILL_BOTH);
		tabfolder.setLayoutData(gdata);

		// On the error path only the first tab gets a control; the chart tab is left without one.
		if (!result.getPattern().getError().isEmpty()) {
			Text text = new Text(tabfolder, SWT.MULTI | SWT.H_SCROLL
					| SWT.V_SCROLL);
			text.setText(result.getPattern().getError());
			tab1.setControl(text);
		} else {
			viewer = new TableViewer(tabfolder, SWT.MULTI | SWT.V_SCROLL
					| SWT.FULL_SELECTION);

			// Columns are added before the input is set, so each row list is read through the
			// label providers by column position.
			createColumns(tabfolder);
			// This one TableEditor is shared by every double-click, and the Text it holds is
			// replaced each time.
			final TableEditor editor = new TableEditor(viewer.getTable());
			editor.horizontalAlignment = SWT.LEFT;
			editor.grabHorizontal = true;
			editor.minimumWidth = 50;

			List<String> headers = result.getPattern().getHeader();
			viewer.setColumnProperties(headers
					.toArray(new String[headers.size()]));

			final Table table = viewer.getTable();
			table.setHeaderVisible(true);
			table.setLinesVisible(true);

			viewer.setContentProvider(new ArrayContentProvider());
			// Each element of the table data is a list of strings, one per header, and
			// ArrayContentProvider turns each element into one row.
			viewer.setInput(result.getPattern().getTableData());
			tab1.setControl(viewer.getControl());
			tab3.setControl(createChart(tabfolder));

			MenuManager mm = new MenuManager();
			// The context menu holds a copy action bound to this viewer.
			mm.add(new GCPopupCopyAction(viewer));
			table.setMenu(mm.createContextMenu(table));
			viewer.getTable().addMouseListener(new MouseListener() {

				@Override
				public void mouseUp(MouseEvent e) {

				}

				@Override
				public void mouseDown(MouseEvent e) {

				}

				@Override
				public void mouseDoubleClick(final MouseEvent e) {
					// Identify the selected row
					Control old = editor.getEditor();
					// Disposing the previous Text keeps at most one inline editor over the table.
					if (old != null) {
						old.dispose();
					}
					Point pt = new Point(e.x, e.y);
					final TableItem item = table.getItem(pt);
					if (item == null) {
						return;
					}
					// Finds the column whose cell bounds contain the click point; column stays -1
					// when none does.
					int column = -1;
					int n = table.getColumnCount();
					for (int i = 0; i < n; i++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) {
							column = i;
							break;
						}
					}
					logger.info("select row : " + table.getSelectionIndex());
					logger.info("select column : " + column);
					// The Text is a child of the table, and the TableEditor places it over the
					// clicked cell; its current width becomes the editor's minimum width.
					final Text text = new Text(table, SWT.NONE);
					text.setForeground(item.getForeground());
					text.setText(item.getText(column));
					text.selectAll();
					text.setFocus();
					editor.minimumWidth = text.getBounds().width;
					editor.setEditor(text, item, column);
					// A final copy of the column, so the listener can read it.
					final int col = column;
					text.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							// Only text that NumberUtils accepts as a number, and only a whole
							// number in the count columns 5 and up, is written back to the cell.
							// Other input stays in the Text box only.
							if (NumberUtils.isNumber(text.getText()) && (col < 5 || NumberUtils.isDigits(text.getText()))) {
								item.setText(col, text.getText());

								// Example: typing 12 into column 6 sets column 9 of that row to
								// the sum of columns 5 to 8, and row 22 of column 6 to the sum of
								// rows 0 to 19. An edit in column 0 is stored but triggers no
								// totals.
								if (col > 4) {
									item.setText(9, getRowTotal(item, 5, 8));
									setColumnLongTotal(table, col);
								} else if (col < 5 && col > 0) {
									setColumnDoubleTotal(table, col);
								}

							}
						}

						// Sums rows 0 to 19 of the column as longs and writes the sum to row 22.
						// Every summed cell must parse as a whole number, and the table needs at
						// least 23 rows.
						private void setColumnLongTotal(Table table, int col) {
							long total = 0L;
							for (int r = 0; r < 20; r++) {
								TableItem item = table.getItem(r);
								String vv = item.getText(col);
								total = total + Long.valueOf(vv);
							}

							TableItem item = table.getItem(22);
							item.setText(col, String.valueOf(total));
						}

						// Averages rows 0 to 19 of the column and writes the result to row 22 with
						// two decimals in a five-wide field. For example, a total of 50 gives 2.5,
						// which is shown as " 2.50".
						private void setColumnDoubleTotal(Table table, int col) {
							Double total = 0D;
							for (int r = 0; r < 20; r++) {
								TableItem item = table.getItem(r);
								String vv = item.getText(col);
								total = total + NumberUtils.createNumber(vv).doubleValue();
							}

							double dd = total / 20;

							TableItem item = table.getItem(22);

							String kk = String.format("%5.2f", dd);
							item.setText(col, kk);
						}

						// Sums the cells of one row from column i to column j inclusive, as longs;
						// it is called with 5 and 8 to fill column 9.
						private String getRowTotal(TableItem item, int i, int j) {
							long total = 0L;
							for (int n = i; n <= j; n++) {
								String vv = item.getText(n);
								total = total + Long.valueOf(vv);
							}

							return String.valueOf(total);
						}

					});
				}
			});
		}
	}

	/**
	 * Builds a two-column composite holding one heat map viewer each for PMATRIX1 and PMATRIX2,
	 * both built from the input's parser and each filling its grid cell.
	 */
	@SuppressWarnings("unused")
	private Control getHeatMap(TabFolder tabfolder) {
		Composite composite = new Composite(tabfolder, SWT.NONE);

		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		HeatMapViewer hv1 = new HeatMapViewer(composite, result.getParser(),
				HeatMapType.PMATRIX1);

		Control com1 = hv1.createView();

		GridData g1 = new GridData(GridData.FILL_BOTH);
		com1.setLayoutData(g1);

		HeatMapViewer hv2 = new HeatMapViewer(composite, result.getParser(),
				HeatMapType.PMATRIX2);
		Control com2 = hv2.createView();

		GridData g2 = new GridData(GridData.FILL_BOTH);
		com2.setLayoutData(g2);

		return composite;
	}

	/**
	 * Returns a 10-point normal Sans Serif font on the workbench display; SWT fonts must be
	 * disposed by whoever holds them.
	 */
	@SuppressWarnings("unused")
	private Font createFont() {

		return new Font(
				PlatformUI.getWorkbench().getDisplay(),
				"Sans Serif",
				10,
				SWT.NORMAL);
	}

	private void createColumns(TabFolder tfolder) {
		int[] bounds = { 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 };

		for (int i = 0; i < bounds.length; ++i) {
			bounds[i] = 150;
		}

		// Adds one 100-wide column per header entry. Each label provider keeps its header
		// position, so every row list needs at least as many entries as there are headers.
		List<String> cols = result.getPattern().getHeader();

		// col name
		int index = 0;
		for (String col_name : cols) {

			// col width
			TableViewerColumn col = createTableViewerColumn(col_name, 100, 0);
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
	 * Adds a resizable, movable column with the given title and width to the viewer field.
	 */
	private TableViewerColumn createTableViewerColumn(String title, int bound,
			final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer,
				SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	@Override
	public void setFocus() {

	}

	/**
	 * Categories are summary header entries 5 to 8 cut to their first 8 characters, so each of
	 * them must be at least 8 characters long. Bar heights are summary data entries 5 to 8 parsed
	 * as doubles.
	 */
	private void createCountGCChart(Composite composite) {
		List<String> cate = result.getPattern().getSummary_header();

		final String[] cate1 = new String[4];

		for (int i = 5; i < 9; i++) {
			cate1[i - 5] = cate.get(i).substring(0, 8);
		}
		cchart = new Chart(composite, SWT.NONE);

		cchart.getTitle().setText("GCPattern chart");

		final IAxisSet axisSet = cchart.getAxisSet();
		final IAxis xAxis = axisSet.getXAxis(0);
		xAxis.setCategorySeries(cate1);
		xAxis.enableCategory(true);

		IBarSeries series = (IBarSeries) cchart.getSeriesSet().createSeries(
				ISeries.SeriesType.BAR, "GC Count");

		List<String> data = result.getPattern().getSummary_data();
		double value[] = new double[4];
		value[0] = Double.valueOf(data.get(5));
		value[1] = Double.valueOf(data.get(6));
		value[2] = Double.valueOf(data.get(7));
		value[3] = Double.valueOf(data.get(8));
		series.setBarColor(composite.getDisplay().getSystemColor(
				SWT.COLOR_GREEN));
		series.setYSeries(value);
		
		GridData g1 = new GridData(GridData.FILL_BOTH);
		cchart.getLegend().setPosition(SWT.BOTTOM);
		cchart.setLayoutData(g1);

		// Range adjustment runs after the series is set, so the axes fit the four bars.
		cchart.getAxisSet().adjustRange();
		
	}

	/**
	 * Categories are summary header entries 1 to 4 as they stand, and the bars are summary data
	 * entries 1 to 4 parsed as doubles.
	 */
	private void createPercentGCChart(Composite composite) {
		List<String> cate = result.getPattern().getSummary_header();

		final String[] cate1 = new String[4];

		for (int i = 1; i < 5; i++) {
			cate1[i - 1] = cate.get(i);
		}
		pchart = new Chart(composite, SWT.NONE);

		pchart.getTitle().setText("GCPattern chart");

		final IAxisSet axisSet = pchart.getAxisSet();
		final IAxis xAxis = axisSet.getXAxis(0);
		xAxis.setCategorySeries(cate1);
		xAxis.enableCategory(true);

		IBarSeries series = (IBarSeries) pchart.getSeriesSet().createSeries(
				ISeries.SeriesType.BAR, "GC Percent");

		List<String> data = result.getPattern().getSummary_data();
		double value[] = new double[4];
		value[0] = Double.valueOf(data.get(1));
		value[1] = Double.valueOf(data.get(2));
		value[2] = Double.valueOf(data.get(3));
		value[3] = Double.valueOf(data.get(4));
		series.setBarColor(composite.getDisplay().getSystemColor(
				SWT.COLOR_DARK_GRAY));
		series.setYSeries(value);
		
		GridData g1 = new GridData(GridData.FILL_BOTH);
		pchart.setLayoutData(g1);
		pchart.getLegend().setPosition(SWT.BOTTOM);

		pchart.getAxisSet().adjustRange();
	}

	/**
	 * Builds a two-column grid composite holding the percent chart, which becomes the chart tab's
	 * control.
	 */
	private Control createChart(TabFolder tabfolder) {
		Composite composite = new Composite(tabfolder, SWT.NONE);

		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		createPercentGCChart(composite);
		
		return composite;
	}
}
