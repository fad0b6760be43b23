/*
 * Shows a registration dialog whose content depends on the application mode preference. In
 * shareware mode it shows a panel whose text field OK compares with MessageSender.getPassword();
 * in any other mode it shows a freeware notice. A match stores that value under the mail server
 * preference and a mismatch clears it, and each result is reported in a second dialog.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class DialogShareware
    extends DialogConfirm {
  PanelShareware panel3;

  public DialogShareware(Frame parent) {
    super(parent, "", "", 0, false);
    // The same mode test guards okButton_actionPerformed, so panel3 is always set whenever that
    // method reads it.
    if(PmlProperty.get(PmlProperty.PREF_APPMODE).equals("Shareware")) {
      super.setTitle(Res.getLocalizedString("KEY26"));
      super.setMessage(Res.getLocalizedString("KEY27"));
      panel3 = new PanelShareware();
      optionPanel.add(panel3, BorderLayout.CENTER);
      setDefaultFocusComopnent(panel3.textField2);
    }
    else {
      super.setTitle(Res.getLocalizedString("KEY28"));
      super.setMessage(Res.getLocalizedString("KEY29"));
      PanelFreewarever panel0 = new PanelFreewarever();
      optionPanel.add(panel0, BorderLayout.CENTER);
    }
    pack();
  }

  public void okButton_actionPerformed(ActionEvent e) {
    if(PmlProperty.get(PmlProperty.PREF_APPMODE).equals("Shareware")) {
      String password = panel3.textField2.getText();
      if(password != null) {
        if(password.equals(MessageSender.getPassword())) {
          PmlProperty.put(PmlProperty.PREF_MAILSERVER,
                          MessageSender.getPassword());
          DialogOK ok = new DialogOK(getParentFrame(),
                                     Res.getLocalizedString("KEY30"),
                                     Res.getLocalizedString("KEY31"),
                                     0, true);
          ok.setVisible(true);
          ok.dispose();
          // Marks the result as OK and hides the dialog here; the superclass handler below still
          // runs afterwards.
          this.ok = true;
          setVisible(false);
        }
        else {
          // A wrong entry empties the stored value, so a value saved by an earlier match does not
          // survive.
          PmlProperty.put(PmlProperty.PREF_MAILSERVER, "");

          DialogOK ok = new DialogOK(getParentFrame(),
                                     Res.getLocalizedString("KEY30"),
                                     Res.getLocalizedString("KEY32"),
                                     0, true);
          ok.setVisible(true);
          ok.setVisible(false);
          ok.dispose();
        }
      }
    }
    // Reached in every mode and after both outcomes, because no branch returns early.
    super.okButton_actionPerformed(e);
  }
}
