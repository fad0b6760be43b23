/*
 * Dialog that shows the localized validation-in-progress message, with its OK button relabelled
 * from the localized resource table.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

public class DialogCheckEmailValidationProgress extends DialogOK {
	public DialogCheckEmailValidationProgress(Frame frame) {
		super(frame, "CheckValidation", "", ICON_NO, false);
		setMessage(Res.getLocalizedString("CheckingValidation"));
		setOKButtonLabel(Res.getLocalizedString("KEY13"));
	}
}
