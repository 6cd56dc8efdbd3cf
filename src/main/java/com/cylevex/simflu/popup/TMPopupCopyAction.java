/*
 * Table-viewer action that copies the selected rows to the system clipboard as tab-separated text.
 * Every column of each row is written with a trailing tab, and the row ends with a newline. For
 * example, a single row with cells 1, 2 and 3 yields "1\t2\t3\t\n".
 */
package com.cylevex.simflu.popup;

import com.cylevex.simflu.main.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public   class TMPopupCopyAction extends Action{
	private static Logger logger = LoggerFactory.getLogger(TMPopupCopyAction.class);
	public  static   final String ID ="com.cylevex.simflu.popup.tmpopupcopyaction";
	private final TableViewer vtable;
	/**
	 * Keeps the viewer and configures label, tooltip and icon. The selection is read later, in
	 * run.
	 */
	public TMPopupCopyAction(TableViewer tviewer) {
		this.vtable = tviewer;
        setText("Copy");
   		setToolTipText("cell copy");
	
	    ImageDescriptor img = Activator.getImageDescriptor("icons/new_icon/28-save.gif");
		setImageDescriptor(img);	
		
		
	}
	
	@Override
	public void run() {
		
		int co = vtable.getTable().getSelectionCount();
		// No selected rows means nothing is copied and no clipboard is created.
		if(co==0){
			logger.info("select count 0!!!!");
			return;
		}		
		final Clipboard cb = new Clipboard(vtable.getTable().getDisplay());
		int column_size = vtable.getTable().getColumnCount();
		TableItem[] item = vtable.getTable().getSelection();
		StringBuilder text = new StringBuilder();
		
		for (int i = 0; i < item.length; i++) {
			String row;
			StringBuilder buf = new StringBuilder();
			// Loops over the table's full column count, so hidden or empty cells still add their
			// tab.
			for (int kk = 0; kk < column_size; kk++) {
				row = item[i].getText(kk);
				buf.append(row);
				buf.append("\t");
			}
			buf.append("\n");
			text.append(buf.toString());
		}

		TextTransfer ts = TextTransfer.getInstance();
		cb.setContents(new Object[] { text.toString() }, new Transfer[] { ts });
		// Releases the clipboard's native resources once the text has been handed over.
		cb.dispose();

	}

	

}
