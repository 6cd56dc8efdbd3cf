/*
 * A message console that takes over System.out and shows its text in blue.
 */
package com.cylevex.simflu.main;

import java.io.PrintStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class DebugConsole extends MessageConsole {
	private MessageConsoleStream outMessageStream;

	public DebugConsole() {
		super("ezBioNet Console", null);

		this.outMessageStream = newMessageStream();

		outMessageStream.setColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));

		// From here on, everything printed to System.out appears in this console.
		System.setOut(new PrintStream(outMessageStream));
	}

	public void printMessage(String msg) {
		outMessageStream.print(msg);
	}
}
