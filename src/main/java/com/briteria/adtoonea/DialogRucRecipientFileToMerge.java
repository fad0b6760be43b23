/*
 * Asks for a file to merge through a read-only text field that only the file picker behind the
 * "..." button fills. A text listener enables OK whenever the field holds text. The OK handler
 * also refuses an empty path.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class DialogRucRecipientFileToMerge extends DialogConfirm{
	private TextField textField=new TextField();
	private Button button;

	public DialogRucRecipientFileToMerge(Frame parentFrame){
		super(parentFrame, Res.getLocalizedString("RucDownload"), Res.getLocalizedString("RucDownloadFileToMerge"),
				ICON_CONFIRM, false);
		textField.setEditable(false);
		textField.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent e){
				okButton.setEnabled(textField.getText().length()>0);
			}
		});
		button=new Button("...");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				chooseFile();
			}
		});
		optionPanel.setLayout(new BorderLayout());
		optionPanel.add(textField, BorderLayout.CENTER);
		optionPanel.add(button, BorderLayout.EAST);
		textField.setText("");
		pack();
	}
	
	private void chooseFile(){
		FileDialog choose = new FileDialog(getParentFrame(),Res.getLocalizedString("RucDownloadFileToMerge"),FileDialog.LOAD);
		choose.setVisible(true);
		String dir = choose.getDirectory();
		String file = choose.getFile();
		// A null file means the picker was cancelled, and the previous path is kept; otherwise the
		// directory and file name are joined as returned.
		if(file!=null){
			textField.setText(dir+file);
		}
	}

	public String getFile(){
		return(textField.getText());
	}

	/**
	 * With an empty path the parent OK handler is not called.
	 */
	public void okButton_actionPerformed(ActionEvent e)
	{
		if(getFile().length()>0){
			super.okButton_actionPerformed(e);
		}
	}

	
}
