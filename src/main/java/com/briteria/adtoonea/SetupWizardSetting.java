/*
 * Holds the choices made across wizard pages: the setup type, compared with SetupWizard1ChooseType
 * constants, the old installation path, and the table list written when setup completes.
 */
package com.briteria.adtoonea;

import java.util.Vector;

public class SetupWizardSetting {
  private int chooseType;
  private String oldVersionLocation;
  private Vector tableList;
  public int getChooseType() {
    return chooseType;
  }
  public void setChooseType(int chooseType) {
    this.chooseType = chooseType;
  }
  public void setOldVersionLocation(String s) {
    oldVersionLocation = s;
  }
  public String getOldVersionLocation() {
    return oldVersionLocation;
  }
  public void setTableList(Vector newValue) {
    tableList = newValue;
  }
  public Vector getTableList() {
    return tableList;
  }
}
