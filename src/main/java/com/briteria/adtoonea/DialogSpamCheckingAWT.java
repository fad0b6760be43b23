/*
 * Shows progress for a spam check with its OK button disabled at first; setMessage replaces the
 * text and enables OK only when the caller passes true, so the user cannot dismiss it before then.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.DialogSpamChecking;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

public class  DialogSpamCheckingAWT
    extends DialogOK
    implements DialogSpamChecking {

  public DialogSpamCheckingAWT(Frame parent) {
    super(parent, Res.getLocalizedString("checkingSpam"), Res.getLocalizedString("connectingBriteria"), ICON_CONFIRM, false);
    okButton.setEnabled(false);
    pack();
  }

  public void setMessage(String message, boolean ok) {
    super.setMessage(message);
    okButton.setEnabled(ok);
  }
}
