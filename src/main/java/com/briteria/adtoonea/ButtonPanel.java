/*
 * Builds a toolbar strip of image buttons, each of which forwards its click to a handler on the
 * main frame passed to the constructor. The constructor stores that frame in a static field and
 * lays the buttons out left to right in the order they are added. It then gives every button the
 * same small monospaced font, rollover look, orientation, localized label and icon before wiring
 * its listener. Whether the two fax buttons appear depends on a preference read once, at
 * construction. Listeners read the static frame only when clicked, so building a second panel
 * sends the clicks of every earlier panel to the newer frame.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ButtonControl;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

public class ButtonPanel extends BevelPanel{
  ButtonControl buttonControlAddress = new ButtonControl();
  ButtonControl buttonControlBaseMail = new ButtonControl();
  ButtonControl buttonControlConversion = new ButtonControl();
  ButtonControl buttonControlPreview = new ButtonControl();
  ButtonControl buttonControlSendMail = new ButtonControl();
  ButtonControl buttonControlPreviewFax = new ButtonControl();
  ButtonControl buttonControlSendFax = new ButtonControl();
  ButtonControl buttonControlLog = new ButtonControl();
  ButtonControl buttonControlHelp = new ButtonControl();
  /**
   * Shared by all instances and read inside each listener at click time rather than captured, so
   * whichever constructor ran last decides which frame handles every panel's buttons.
   */
  static MainFrameAWT bossFrame;

  public ButtonPanel(MainFrameAWT theBoss){
       bossFrame = theBoss;
       super.setBevelInner(2);
       super.setBevelOuter(0);
       // Left alignment with zero horizontal and vertical gaps packs the buttons edge to edge, so
       // the order of the add calls below is the order on screen.
       this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
       this.setBackground(SystemColor.control);
       add(buttonControlAddress, null);
       add(buttonControlBaseMail, null);
       add(buttonControlConversion, null);
       add(buttonControlPreview, null);
       add(buttonControlSendMail, null);
       // fax buttons are only shown when the fax option is enabled
       if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
          // The preference is read only here, so changing it later does not add or remove fax
          // buttons on a panel that already exists.
          add(buttonControlPreviewFax,null);
          add(buttonControlSendFax,null);
       }
       add(buttonControlLog, null);
       add(buttonControlHelp, null);

       // Every button gets the same font, rollover and orientation settings; only the label key,
       // the icon file name and the frame handler differ from block to block.
       buttonControlBaseMail.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlBaseMail.setShowRollover(true);
       buttonControlBaseMail.setOrientation(1);
       buttonControlBaseMail.setLabel(Res.getLocalizedString("KEY85"));
       buttonControlBaseMail.setImage(IconImage.getImage("basemail.gif"));
       buttonControlBaseMail.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Each handler receives the button's own ActionEvent, so the frame sees the button,
            // not a menu item, as the event source.
            bossFrame.menuItemOpen_actionPerformed(e);
          }
       });
       buttonControlAddress.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlAddress.setShowRollover(true);
       buttonControlAddress.setOrientation(1);
       buttonControlAddress.setLabel(Res.getLocalizedString("KEY86"));
       buttonControlAddress.setImage(IconImage.getImage("address.gif"));
       buttonControlAddress.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The address table is fetched from the frame on every click, so the open action goes
            // to whatever table the frame returns at that moment.
            bossFrame.getAddressTable().menuItemOpen_actionPerformed(e);
          }
       });
       buttonControlConversion.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlConversion.setShowRollover(true);
       buttonControlConversion.setOrientation(1);
       buttonControlConversion.setLabel(Res.getLocalizedString("KEY87"));
       buttonControlConversion.setImage(IconImage.getImage("convert.gif"));
       buttonControlConversion.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemConvert_actionPerformed(e);
          }
       });
       buttonControlPreview.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlPreview.setShowRollover(true);
       buttonControlPreview.setOrientation(1);
       buttonControlPreview.setLabel(Res.getLocalizedString("PreviewButton"));
       buttonControlPreview.setImage(IconImage.getImage("preview.gif"));
       buttonControlPreview.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemPreviewTextWindow_actionPerformed(e);
          }
       });
       buttonControlSendMail.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlSendMail.setShowRollover(true);
       buttonControlSendMail.setOrientation(1);
       buttonControlSendMail.setLabel(Res.getLocalizedString("KEY88"));
       buttonControlSendMail.setImage(IconImage.getImage("mail.gif"));
       buttonControlSendMail.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemCreateMails_actionPerformed(e);
          }
       });
       // The fax buttons are configured and given listeners even when the preference left them out
       // of the panel; in that case they exist but never show or fire.
       buttonControlPreviewFax.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlPreviewFax.setShowRollover(true);
       buttonControlPreviewFax.setOrientation(1);
       buttonControlPreviewFax.setLabel(Res.getLocalizedString("PreviewFaxI"));
       buttonControlPreviewFax.setImage(IconImage.getImage("previewfax.gif"));
       buttonControlPreviewFax.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemPreviewFaxWindow_actionPerformed(e);
          }
       });
       buttonControlSendFax.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlSendFax.setShowRollover(true);
       buttonControlSendFax.setOrientation(1);
       buttonControlSendFax.setLabel(Res.getLocalizedString("SendFaxI"));
       buttonControlSendFax.setImage(IconImage.getImage("sendfax.gif"));
       buttonControlSendFax.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemSendFax_actionPerformed(e);
          }
       });
       buttonControlLog.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlLog.setShowRollover(true);
       buttonControlLog.setOrientation(1);
       buttonControlLog.setLabel(Res.getLocalizedString("Log"));
       buttonControlLog.setImage(IconImage.getImage("log.gif"));
       buttonControlLog.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            bossFrame.menuItemLog_actionPerformed(e);
          }
       });
       buttonControlHelp.setFont(new Font("Monospaced", Font.PLAIN, 10));
       buttonControlHelp.setShowRollover(true);
       buttonControlHelp.setOrientation(1);
       buttonControlHelp.setLabel(Res.getLocalizedString("KEY89"));
       buttonControlHelp.setImage(IconImage.getImage("help.gif"));
       buttonControlHelp.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Help is added last, so it always sits at the right end of the row whether or not the
            // fax buttons are present.
            bossFrame.menuItemContents_actionPerformed(e);
          }
       });
  }

}
