/*
 * Shows the current date and time next to editable fields for a scheduled send time, and turns
 * those fields into a Date. A background thread started in the constructor refreshes the read-only
 * current-time fields every half second until removeNotify interrupts it. setInitialTime seeds the
 * editable fields with the present moment, and getStartTime parses them back, returning null for
 * unparsable input or a time already past. Two-digit display comes from getTimeString.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PanelSetSendReservation extends Panel implements Runnable{
  Panel panelWest = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  private Thread th;
  Panel panel3 = new Panel();
  GridLayout gridLayout3 = new GridLayout();
  Panel panel4 = new Panel();
  Panel panel5 = new Panel();
  Panel panel6 = new Panel();
  Panel panel7 = new Panel();
  Panel panel8 = new Panel();
  Panel panel9 = new Panel();
  Panel panel10 = new Panel();
  Panel panel11 = new Panel();
  Panel panel12 = new Panel();
  Panel panel13 = new Panel();
  TextFieldReadOnly textFieldMonth1 = new TextFieldReadOnly();
  Label label3 = new Label();
  TextFieldReadOnly textFieldDate1 = new TextFieldReadOnly();
  Label label4 = new Label();
  TextFieldReadOnly textFieldAMPM1 = new TextFieldReadOnly();
  TextFieldReadOnly textFieldHour1 = new TextFieldReadOnly();
  Label label7 = new Label();
  Label label10 = new Label();
  TextFieldReadOnly textFieldMin1 = new TextFieldReadOnly();
  TextField textFieldMonth = new TextField();
  Label label5 = new Label();
  TextField textFieldDate = new TextField();
  Label label6 = new Label();
  Choice choiceAMPM = new Choice();
  TextField textFieldHour = new TextField();
  Label label8 = new Label();
  TextField textFieldMin = new TextField();
  Label label9 = new Label();
  Panel panel1 = new Panel();
  TextField textFieldYear1 = new TextField();
  Label label11 = new Label();
  Panel panel2 = new Panel();
  TextField textFieldYear = new TextField();
  Label label12 = new Label();

  public PanelSetSendReservation() {
    try {
      jbInit();
      // The AM and PM items must exist before setInitialTime, which selects by index using
      // Calendar.AM_PM, where 0 means AM and 1 means PM.
      choiceAMPM.add("AM");
      choiceAMPM.add("PM");
      setInitialTime();
      // The clock thread starts in the constructor and runs until removeNotify (the dialog's
      // dispose) interrupts it; the thread holds this panel, so finalize alone never ran.
      th = new Thread(this);
      th.setPriority(Thread.MIN_PRIORITY);
      th.start();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void setInitialTime(){
    Calendar cal=new GregorianCalendar();
    textFieldYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
    // Calendar.MONTH counts from 0, so January shows as "01"; Calendar.HOUR runs from 0 to 11, so
    // noon and midnight show as "00".
    textFieldMonth.setText(getTimeString(cal.get(Calendar.MONTH)+1));
    textFieldDate.setText(getTimeString(cal.get(Calendar.DAY_OF_MONTH)));
    choiceAMPM.select(cal.get(Calendar.AM_PM));
    textFieldHour.setText(getTimeString(cal.get(Calendar.HOUR)));
    textFieldMin.setText(getTimeString(cal.get(Calendar.MINUTE)));
  }
  /**
   * super.removeNotify runs first; the interrupt then ends run at once if it is sleeping, or
   * otherwise at its next sleep, because the interrupt flag stays set until then.
   */
  public void removeNotify(){
    super.removeNotify();
    th.interrupt();
  }
  public void finalize(){
    th.stop();
    th = null; 
  }
  public void run(){
    // Each pass reads a fresh calendar, rewrites all six current-time fields and sleeps 500 ms; an
    // interrupt is the only way out of the loop.
    while(true){
      Calendar cal=new GregorianCalendar();
      cal.setTime(new Date());
      textFieldYear1.setText(String.valueOf(cal.get(Calendar.YEAR)));
      textFieldMonth1.setText(getTimeString(cal.get(Calendar.MONTH)+1));
      textFieldDate1.setText(getTimeString(cal.get(Calendar.DAY_OF_MONTH)));
      if(cal.get(Calendar.AM_PM)==0)textFieldAMPM1.setText("AM");
      else textFieldAMPM1.setText("PM");
      textFieldHour1.setText(getTimeString(cal.get(Calendar.HOUR)));
      textFieldMin1.setText(getTimeString(cal.get(Calendar.MINUTE)));
      try{Thread.sleep(500);}
      catch(InterruptedException e){
        return;
      }
    }
  }
  /**
   * If any field fails to parse, the exception is caught and printed and the method returns null,
   * the same result as for a time in the past.
   */
  public Date getStartTime(){
    Date time=null;
    try{
      Date now=new Date();
      Calendar cal=new GregorianCalendar();
      cal.setTime(now);
      int year=Integer.parseInt(textFieldYear.getText());
      int month=Integer.parseInt(textFieldMonth.getText())-1;
      int date=Integer.parseInt(textFieldDate.getText());
      int ampm=choiceAMPM.getSelectedIndex();
      int hour=Integer.parseInt(textFieldHour.getText());
      int min=Integer.parseInt(textFieldMin.getText());
      cal.set(Calendar.YEAR,year);
      cal.set(Calendar.MONTH,month);
      cal.set(Calendar.DAY_OF_MONTH,date);
      cal.set(Calendar.AM_PM,ampm);
      // The hour is entered on a 12-hour scale and converted for HOUR_OF_DAY: PM with hour 3
      // becomes 15, giving 15:00 on the chosen day with seconds zeroed.
      if(ampm==1)hour+=12;
      cal.set(Calendar.HOUR_OF_DAY,hour);
      cal.set(Calendar.MINUTE,min);
      cal.set(Calendar.SECOND,0);
      time=cal.getTime();
      // Milliseconds are kept from the earlier now, and the check uses a newer Date, so choosing
      // the current minute normally yields null.
      if(time.before(new Date()))time=null;
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return time;
  }
  /**
   * Prefixes a zero and keeps the last two characters: 7 becomes "07", 12 becomes "012" and then
   * "12", and a value of 100 or more keeps only its last two digits.
   */
  private  String getTimeString(int time){
    String s="0".concat(String.valueOf(time));
    int len=s.length();
    return s.substring(len-2,len);
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panelWest.setLayout(gridLayout2);
    // panelWest has two rows, each a label plus a year panel, with the current year on top and the
    // reservation year below, level with the two rows of panel3.
    gridLayout2.setRows(2);
    label1.setText(Res.getLocalizedString("CurrentTime"));
    label2.setText(Res.getLocalizedString("StartToSend"));
    panel3.setLayout(gridLayout3);
    gridLayout3.setColumns(6);
    // GridLayout ignores the column count when rows are non-zero, so ten cells in two rows give
    // five columns: month, day, AM/PM, hour and minute for the current time on top, and the same
    // fields for the reservation below.
    gridLayout3.setRows(2);
    textFieldMonth1.setColumns(1);
    label3.setText(Res.getLocalizedString("Month"));
    textFieldDate1.setColumns(1);
    label4.setText(Res.getLocalizedString("Day"));
    textFieldAMPM1.setColumns(1);
    textFieldHour1.setColumns(1);
    label7.setText(Res.getLocalizedString("Hour"));
    label10.setText(Res.getLocalizedString("Min"));
    textFieldMin1.setColumns(1);
    textFieldMonth.setColumns(1);
    label5.setText(Res.getLocalizedString("Month"));
    textFieldDate.setColumns(1);
    label6.setText(Res.getLocalizedString("Day"));
    textFieldHour.setColumns(1);
    label8.setText(Res.getLocalizedString("Hour"));
    textFieldMin.setColumns(1);
    label9.setText(Res.getLocalizedString("Min"));
    textFieldYear1.setEditable(false);
    textFieldYear1.setColumns(4);
    textFieldYear1.setText("t");
    label11.setText(Res.getLocalizedString("Year"));
    textFieldYear.setColumns(4);
    textFieldYear.setText("t");
    label12.setText(Res.getLocalizedString("Year"));
    this.add(panelWest, BorderLayout.WEST);
    panelWest.add(label1, null);
    panelWest.add(panel1, null);
    panel1.add(textFieldYear1, null);
    panel1.add(label11, null);
    panelWest.add(label2, null);
    panelWest.add(panel2, null);
    panel2.add(textFieldYear, null);
    panel2.add(label12, null);
    this.add(panel3, BorderLayout.CENTER);
    panel3.add(panel4, null);
    panel4.add(textFieldMonth1, null);
    panel4.add(label3, null);
    panel3.add(panel13, null);
    panel13.add(textFieldDate1, null);
    panel13.add(label4, null);
    panel3.add(panel12, null);
    panel12.add(textFieldAMPM1, null);
    panel3.add(panel11, null);
    panel11.add(textFieldHour1, null);
    panel11.add(label7, null);
    panel3.add(panel10, null);
    panel10.add(textFieldMin1, null);
    panel10.add(label10, null);
    panel3.add(panel9, null);
    panel9.add(textFieldMonth, null);
    panel9.add(label5, null);
    panel3.add(panel8, null);
    panel8.add(textFieldDate, null);
    panel8.add(label6, null);
    panel3.add(panel7, null);
    panel7.add(choiceAMPM, null);
    panel3.add(panel6, null);
    panel6.add(textFieldHour, null);
    panel6.add(label8, null);
    panel3.add(panel5, null);
    panel5.add(textFieldMin, null);
    panel5.add(label9, null);
  }
}
