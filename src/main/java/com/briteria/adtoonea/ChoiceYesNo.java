/*
 * Yes/No drop-down that reports and accepts its choice as the strings "true" and "false" rather
 * than the localized labels it shows.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Choice;

public class ChoiceYesNo extends Choice {
   public ChoiceYesNo() {
      super();
      addItem(Res.getLocalizedString("Yes"));
      addItem(Res.getLocalizedString("No"));
   }

   public String getSelectedItem() {
      String label = super.getSelectedItem();
      String retval = null;
      // Any label other than the localized Yes maps to "false".
      if (label.equals(Res.getLocalizedString("Yes")))
        retval = "true";
      else retval = "false";
      return retval;
   }

   public boolean getSelectedState() {
      String item = getSelectedItem();
      return item.equals("true");
   }

   public void select(String item) {
      // Any value other than "true" selects No; a null item throws here.
      if (item.equals("true"))
         super.select(Res.getLocalizedString("Yes"));
      else super.select(Res.getLocalizedString("No"));
   }

}
