/*
 * Shows a count matrix from a CountEditorInput in two tabs: an editable table and a heat map built
 * by HeatMapViewer. If the matrix reports an error, both tabs show that error text instead. Each
 * table row is a list of strings; its first two entries sit under blank headers and the rest under
 * the matrix's multi-line header. Double-clicking a cell opens an in-place text editor. Each
 * numeric edit rewrites that cell and recomputes the last column as the sum of the columns
 * between. Edits are never saved, and the part never reports itself dirty.
 */
package com.cylevex.simflu.view;

import com.cylevex.simflu.core.utils.ImageFactory;
import com.cylevex.simflu.model.HeatMapType;
import com.cylevex.simflu.popup.CountPopupCopyAction;
import com.cylevex.simflu.view.editorinput.CountEditorInput;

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
import org.eclipse.swt.custom.TableCursor;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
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

public class CountEditorPart extends EditorPart {
	private static Logger logger  = LoggerFactory.getLogger(CountEditorPart.class);
	public static String ID = "com.cylevex.simflu.view.counteditorpart";

	private boolean dirty = false;
	private CountEditorInput result;
	private TableViewer viewer;
	private TableCursor cursor;
	private Text edit_text;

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
		// The input is not checked here; createPartControl later casts it to CountEditorInput.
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
	
		result = (CountEditorInput) getEditorInput();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		
		TabFolder tabfolder = new TabFolder(composite,SWT.BORDER);
		TabItem tab1 = new TabItem(tabfolder,SWT.NONE);
		tab1.setText("Counting Matrix");
		tab1.setImage(ImageFactory.getImageRegistry().get("CountMatrix"));
		
		TabItem tab2 = new TabItem(tabfolder,SWT.NONE);

		tab2.setImage(ImageFactory.getImageRegistry().get("HeatMap"));
		tab2.setText("HeatMap");
		GridData gdata = new GridData(GridData.FILL_BOTH);
		tabfolder.setLayoutData(gdata);
		
		
		// A non-empty error string replaces the table and heat map, and the same Text control is
		// set on both tabs.
		if(!result.getcMatrix().getError().isEmpty()) {
			Text text = new Text(tabfolder,SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
			text.setText(result.getcMatrix().getError());
			tab1.setControl(text);
			tab2.setControl(text);
		} else {
			
			edit_text = new Text(tabfolder, SWT.NONE);
		
			viewer = new TableViewer(tabfolder, SWT.MULTI
					| SWT.FULL_SELECTION | SWT.V_SCROLL);
			// Columns are created before the content provider and input are set, so every column's
			// label provider exists when the rows are first drawn.
			createColumns(result.getcMatrix().getMultiLineHeader());
			
			final TableEditor editor = new TableEditor(viewer.getTable());
			editor.horizontalAlignment = SWT.LEFT;
			editor.grabHorizontal = true;
			editor.minimumWidth = 50;
			
			// The two blank leading names match the two blank columns added in createColumns, so
			// each property name lines up with its column index.
			List<String> headers = new ArrayList<String>();
			headers.add("");
			headers.add("");
			headers.addAll(result.getcMatrix().getMultiLineHeader());
			viewer.setColumnProperties(headers.toArray(new String[headers.size()]));

			final Table table = viewer.getTable();

			table.setHeaderVisible(true);
			table.setLinesVisible(true);

			MenuManager mm = new MenuManager();
			mm.add(new CountPopupCopyAction(viewer));
			table.setMenu(mm.createContextMenu(viewer.getTable()));
			
			viewer.setContentProvider(new ArrayContentProvider());
			viewer.setInput(result.getcMatrix().getTableData());
			
			viewer.getTable().addMouseListener(new MouseListener(){

				@Override
				public void mouseUp(MouseEvent e) {				
					
				}

				@Override
				public void mouseDown(MouseEvent e) {
				
				}

				@Override
				public void mouseDoubleClick(MouseEvent e) {
					// Only one cell editor is open at a time; the previous Text is disposed before
					// a new one is created.
					final Control old = editor.getEditor();
				    if (old != null) old.dispose();

				    Point pt = new Point(e.x, e.y);
				    
				    // A double-click below the last row hits no item and is ignored.
				    final TableItem item = table.getItem(pt);
				    if (item == null) return;
					
				    int column = -1;

				    // Each cell's rectangle is tested in turn. With the 100-pixel default widths
				    // and no scrolling, a click at x = 150 lands in column 1.
				    int n = table.getColumnCount();
				    for (int i = 0; i < n; i++) {
				        Rectangle rect = item.getBounds(i);
				        if (rect.contains(pt)) {
				          column = i;
				          break;
				        }
				    }
				    
				    final Text text = new Text(table, SWT.NONE);
				    text.setForeground(item.getForeground());
				    text.setText(item.getText(column));
				    text.selectAll();	    
				    text.setFocus();
				    // The editor's minimum width follows the new Text's bounds, replacing the 50
				    // set when the editor was created.
				    editor.minimumWidth = text.getBounds().width;
				    editor.setEditor(text, item, column);
				    // Copied into a final local so the listener below can capture it.
				    final int col = column;
				    
				    // Recompute the row total whenever a numeric cell value is edited
				    text.addModifyListener(new ModifyListener(){
						@Override
						public void modifyText(ModifyEvent event) {
							
							// Only input that NumberUtils can parse as a number is written back
							// to the cell; other input leaves the row unchanged.
							if(NumberUtils.isParsable(text.getText())) {
								// Only the TableItem's text changes; the row lists given to the
								// viewer keep their old values.
								item.setText(col, text.getText());
								double total = 0;
								// Sums from column 2 up to, but not including, the last column.
								// For example, with 6 columns it adds columns 2 to 4 and writes
								// the total into column 5. The first two columns are left out.
								for(int i = 2 ; i < table.getColumnCount()-1; i++) {
									
									String vv = item.getText(i);
									logger.info("vv : " + vv);
									total += Double.valueOf(vv);
								}
								// For example, cells 3 and 4 give "7", while cells 3 and 4.5 give
								// "7.5".
								logger.info("total : " + total);
								// A whole total is written without decimals, as the counts are.
								item.setText(table.getColumnCount()-1, total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total));	
	
							}
						}	    	
				    });	   
				}

			});			
			
			// The heat map is built from the input's parser, not from the table, so cell edits do
			// not reach it.
			HeatMapViewer hv = new HeatMapViewer(tabfolder,result.getParser(),HeatMapType.CMATRIX);
			tab1.setControl(viewer.getControl());
			tab2.setControl(hv.createView());
		}
		

	}

	@Override
	public void setFocus() {

	}

	// This will create the columns for the table
	private void createColumns(List<String> header) {

		List<String> cols = new ArrayList<String>();
		cols.add("");
		cols.add("");
		cols.addAll(header);
		
		int index = 0;
		for (final String col_name : cols) {
			TableViewerColumn col = createTableViewerColumn(col_name, 100, 0);
			// Each label provider reads its own fixed index from the row list.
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


	private TableViewerColumn createTableViewerColumn(String title, int bound,
			int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer,
				SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		// Moving a column changes only its display order; getText, getItem and the row total still
		// use the creation-order indexes.
		column.setMoveable(true);
		return viewerColumn;
	}

	@SuppressWarnings("unused")
	private void printMsg(Shell shell, String title, String message) {

		MessageBox box = new MessageBox(shell);
		box.setMessage(message);
		box.setText(title);
		box.open();
	}
}
