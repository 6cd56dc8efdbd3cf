/*
 * Opens a blocking information message box with a single OK button, using the given shell, title
 * and message.
 */
package com.cylevex.simflu.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MsgDlg {
	public static void printMsg(Shell shell, String title, String message) {
		MessageBox dialog = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		dialog.setText(title);
		dialog.setMessage(message);
		dialog.open();
	}
}
