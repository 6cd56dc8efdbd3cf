/*
 * A JFace dialog that lays out a message label, a progress bar and a multi-line text area in one
 * column. Getters and setters expose these widgets so other code can update them. okPressed and
 * cancelPressed are overridden with empty bodies, so those buttons do not close the dialog.
 * startRun builds a SimFluRunner from fixed paths.
 */
package com.cylevex.simflu.view.wizard;

import com.cylevex.simflu.runner.SimFluRunner;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SimFluRunnerDialog extends Dialog {
	private Label msgLabel;
	private ProgressBar pbar;
	private Text text;

	protected SimFluRunnerDialog(Shell parentShell) {
		super(parentShell);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE );
		 
		composite.setSize(500,400);
	    GridLayout layout = new GridLayout (1, false);
	    composite.setLayout(layout);

        msgLabel=new Label(composite, SWT.NONE);
        msgLabel.setText("SimFlu is running. Can take a long time.");
        GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        // Preferred width of 600 px for the label, which sets the column's width and so the
        // dialog's.
        gridData.widthHint=600;
        msgLabel.setLayoutData(gridData);
        
        pbar = new ProgressBar(composite, SWT.SMOOTH);
        // Range 1 to 100, the same as the run page's bar.
        pbar.setMaximum(100);
        pbar.setMinimum(1);

        gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        pbar.setLayoutData(gridData);
        
        
        text=new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        // There is no vertical grab, so the text area keeps its 300 px preferred height instead of
        // filling the space.
        gridData.heightHint=300;
        text.setLayoutData(gridData);
        
        
		return composite;
	}

	/**
	 * Constructs a runner and keeps no reference to it; run() is not called here.
	 */
	private void startRun() {
		String inpath="C:/work/partnerwork/SimFlu/input_data";
		String pname="RunTest1";
		String wpath="C:/tools/eclipse/indigo/eclipse-rcp-indigo-SR2-win32-x86_64/eclipse/simflu-workspace";
		String exbin="E:/workspace/rcp_workspace/SimFlu2013/exbin";
		new SimFluRunner(wpath,pname,inpath,exbin);
		
	}

	/**
	 * With this empty override, pressing OK never reaches Dialog's default close, so the dialog
	 * stays open.
	 */
	@Override
	protected void okPressed(){
	}

	@Override 
	protected void cancelPressed(){
	}

	public Label getMsgLabel() {
		return msgLabel;
	}

	/**
	 * The setters replace only the stored references. The widgets built in createDialogArea stay
	 * in the layout.
	 */
	public void setMsgLabel(Label msgLabel) {
		this.msgLabel = msgLabel;
	}

	public ProgressBar getPbar() {
		return pbar;
	}

	public void setPbar(ProgressBar pbar) {
		this.pbar = pbar;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}


}
