/*
 * A dialog that takes an alignment file path, a format choice and an output file path, then passes
 * both paths to the ClustalWConverter method for the chosen format. createDialogArea builds the
 * form, and each path row has a browse button that fills its text field from a file dialog.
 * okPressed checks that both paths are non-empty and runs convert. It closes the dialog only when
 * the converter returns true, so after a failure the dialog stays open with the user's entries
 * still in it.
 */
package com.cylevex.simflu.dialog;

import com.cylevex.simflu.core.utils.ClustalWConverter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts an alignment file of one of seven formats into SimFluVar input: one ">name" line
 * followed by the sequence, for each sequence.
 */
public class ClustalWToolDlg extends Dialog {
	private static final Logger logger = LoggerFactory.getLogger(ClustalWToolDlg.class);

	/**
	 * In the order of the converter's methods in convert().
	 */
	private static final String[] FORMATS = { "ClustalW (*.aln)", "PIR (*.pir)", "FASTA (*.fasta)",
			"GDE (*.gde)", "MSF (*.msf)", "PHYLIP (*.phy)", "NEXUS (*.nxs)" };

	/**
	 * The success message uses this window's shell as its parent rather than the dialog's own
	 * shell.
	 */
	private final IWorkbenchWindow window;
	private Text in_text;
	private Text out_text;
	private Combo format_combo;

	public ClustalWToolDlg(Shell parentShell, IWorkbenchWindow window) {
		super(parentShell);
		this.window = window;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("ClustalW to SimFluVar");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Each row has three columns: a label, a text field and a button. The format combo spans
		// the last two columns so that the rows line up.
		composite.setLayout(new GridLayout(3, false));

		new Label(composite, SWT.NONE).setText("Alignment file");
		in_text = createPathText(composite);
		createBrowseButton(composite, in_text, SWT.OPEN);

		new Label(composite, SWT.NONE).setText("Format");
		format_combo = new Combo(composite, SWT.READ_ONLY);
		format_combo.setItems(FORMATS);
		// Selecting the first item here keeps getSelectionIndex from returning -1, which convert
		// would send to its default branch.
		format_combo.select(0);
		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		gdata.horizontalSpan = 2;
		format_combo.setLayoutData(gdata);

		new Label(composite, SWT.NONE).setText("Output file");
		out_text = createPathText(composite);
		createBrowseButton(composite, out_text, SWT.SAVE);
		return composite;
	}

	private Text createPathText(Composite composite) {
		Text text = new Text(composite, SWT.BORDER | SWT.SINGLE);
		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		// The width hint gives each path field its starting width, and FILL_HORIZONTAL lets the
		// field grow with the dialog.
		gdata.widthHint = 400;
		text.setLayoutData(gdata);
		return text;
	}

	/**
	 * The style is SWT.OPEN for the input file and SWT.SAVE for the output file. If the file
	 * dialog is cancelled, open returns null and the field keeps its text.
	 */
	private void createBrowseButton(Composite composite, final Text target, final int style) {
		Button button = new Button(composite, SWT.PUSH);
		button.setText("search");
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String file = new FileDialog(getShell(), style).open();
				if (file != null) {
					target.setText(file);
				}
			}
		});
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The OK button exists only after the call to super, so it can be renamed only after that
		// call.
		getButton(OK).setText("Convert");
	}

	@Override
	protected void okPressed() {
		// The paths are trimmed, so a field holding only spaces counts as empty.
		String in = in_text.getText().trim();
		String out = out_text.getText().trim();
		if (in.isEmpty()) {
			MsgDlg.printMsg(getShell(), "Input error", "Please enter the alignment file.");
			return;
		}
		if (out.isEmpty()) {
			MsgDlg.printMsg(getShell(), "Input error", "Please enter the output file.");
			return;
		}
		logger.info("convert " + in + " -> " + out);
		// Returning here without calling super.okPressed keeps the dialog open so the paths can be
		// changed.
		if (!convert(format_combo.getSelectionIndex(), in, out)) {
			MsgDlg.printMsg(getShell(), "ClustalW to SimFluVar", "The conversion failed: " + in + " -> " + out);
			return;
		}
		MsgDlg.printMsg(window.getShell(), "ClustalW to SimFluVar", "The conversion is done: " + out);
		super.okPressed();
	}

	/**
	 * format is the combo index, so the cases follow the order of FORMATS. For example, index 5,
	 * "PHYLIP (*.phy)", calls convertPHY_SimFlu. Index 6 and any other index go to
	 * convertNXS_SimFlu.
	 */
	private boolean convert(int format, String in, String out) {
		ClustalWConverter converter = new ClustalWConverter();
		switch (format) {
		case 0:
			return converter.convertClustal_SimFlu(in, out);
		case 1:
			return converter.convertPirParser_SimFlu(in, out);
		case 2:
			return converter.convertFasta_SimFlu(in, out);
		case 3:
			return converter.convertGDE_SimFlu(in, out);
		case 4:
			return converter.convertMSF_SimFlu(in, out);
		case 5:
			return converter.convertPHY_SimFlu(in, out);
		default:
			return converter.convertNXS_SimFlu(in, out);
		}
	}
}
