/*
 * Holds the inputs for a send job whose addresses come from a file split by a delimiter. Its
 * constructor only stores them, and the class declares no other behavior.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.ruc.RucData;

import java.io.File;

public class SenderThreadASP {
	private MainFrameAWT boss;
	private BaseMessage baseMessage;
	private File addressFile;
	private String delimiter;
	private MatrixData conversionTable;
	private boolean checkMail;
	private RucData rucData;
	private boolean suspended;
	DialogMessageSenderAWT creatingDlog; 
	
	/**
	 * Package-private, so only classes in this package can construct it.
	 */
	SenderThreadASP(
		MainFrameAWT boss,
		BaseMessage baseMessage,
		File addressFile,
		String delimiter,
		MatrixData conversionTable,
		RucData rucData) {
		this.boss = boss;
		this.baseMessage = baseMessage;
		this.addressFile = addressFile;
		this.delimiter = delimiter;
		this.conversionTable = conversionTable;
		this.rucData = rucData;
	}
}
