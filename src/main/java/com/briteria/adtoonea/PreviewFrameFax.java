/*
 * Previews a fax rendered from a message in a scrollable canvas, with page navigation, zoom, and
 * read-only fields for the send flag and recipient. A MessageProcessor holds three inputs: base
 * message, address table and conversion table. Each update method replaces one of them and calls
 * updateView, which refreshes the fields and hands the current page's text to the canvas with this
 * frame as owner. canvasUpdated, the owner callback, records the last page index and enables or
 * disables the navigation buttons, which change the page and render again. Window size and
 * position are read from the PreviewFrameFax preference at construction and written back on close.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.ButtonControl;
import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.FaxImageCanvas;
import com.briteria.adtoone.FaxImageCanvasOwner;
import com.briteria.adtoone.FaxSend;
import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DimAndPoint;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

public class PreviewFrameFax
    extends Frame implements FaxImageCanvasOwner, WindowListener {
  BorderLayout borderLayout1 = new BorderLayout();
  Panel buttonPanel = new Panel();
  ScrollPane scrollPane1 = new ScrollPane();
  MainFrameAWT mainFrame;
  /**
   * Draws the page passed through setImage, and its canZoomIn and canZoomOut results drive the
   * zoom buttons.
   */
  FaxImageCanvasAWT canvas = new FaxImageCanvasAWT();

  MessageProcessor processor;
  Panel panel3 = new Panel();
  BorderLayout borderLayout3 = new BorderLayout();
  Panel panel4 = new Panel();
  Panel panel5 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label2 = new Label();
  Label label3 = new Label();
  TextFieldReadOnly textFieldSendFlag = new TextFieldReadOnly();
  TextFieldReadOnly textFieldRecipient = new TextFieldReadOnly();
  ButtonControl buttonZoomOut = new ButtonControl();
  ButtonControl buttonZoomIn = new ButtonControl();
  BorderLayout borderLayout4 = new BorderLayout();
  Panel panel6 = new Panel();
  Panel panel7 = new Panel();
  ButtonControl buttonPrev = new ButtonControl();
  ButtonControl buttonNext = new ButtonControl();
  ButtonControl buttonFirst = new ButtonControl();
  ButtonControl buttonLast = new ButtonControl();

  /**
   * Zero-based index of the page shown. It changes only through setPage and is read by setContent
   * on every render.
   */
  private int page;
  /**
   * Set only from canvasUpdated, so it stays 0 until the first callback.
   */
  private int lastPage;
  private String recipientName;
  private String faxNo;
  FlowLayout flowLayout1 = new FlowLayout();

  public PreviewFrameFax(MainFrameAWT mainFrame) {
    try {
      jbInit();
      // Lets processWindowEvent see the close request without any registered listener.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      super.setIconImage(IconImage.getImage("iconsmall.gif"));
      this.setTitle(Res.getLocalizedString("FaxPreviewFrame"));
      this.mainFrame = mainFrame;
      processor = new MessageProcessor();
      // The stored string is parsed into a size and a location, and close writes the same pair
      // back through DimAndPoint.toString. If this throws, the catch below leaves the frame at its
      // default size and position.
      DimAndPoint dp = new DimAndPoint(PmlProperty.get("PreviewFrameFax"));
      setSize(dp.getDimension());
      setLocation(dp.getPoint());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public FaxImageCanvas getCanvas() {
    return canvas;
  }

  void updateBaseMail(BaseMessage baseMail) {
    processor.setBaseMessage(baseMail);
    updateView();
  }

  public void updateAddressTable(Hashtable addrT) {
    processor.setAddressTable(addrT);
    updateView();
  }

  void updateConvertTable(BasicMatrixContainer c) {
    processor.setConversionTable(new MatrixData(c));
    updateView();
  }

  /**
   * The recipient fields are set before setContent because setContent passes getRecipientText to
   * the canvas, so the rendered page picks up the name and number just taken from the processor.
   */
  private void updateView() {
    setSendFlagFax(processor.getSendFlagFax());
    setFaxNo(processor.getRecipientFaxNo());
    setRecipientName(processor.getRecipientName());

    setContent(processor.getContentPlain(true, true));
  }

  /**
   * Next and Last follow hasNext, while Prev and First need a page above 0. On page 0 of a
   * three-page fax hasNext is true, so only Next and Last are enabled; on the last page only Prev
   * and First are.
   */
  public void canvasUpdated(boolean hasNext, int lastPage0) {
    setLastPage(lastPage0);
    buttonNext.setEnabled(hasNext);
    buttonPrev.setEnabled(getPage() > 0);
    buttonFirst.setEnabled(getPage() > 0);
    buttonLast.setEnabled(hasNext);
    canvas.repaint();
  }

  public void setContent(String msg) {
    // The message text is turned into the string array the canvas draws and passed with the
    // current page index.
    String toPrintA[] = FaxSend.convert2Array(msg);
    canvas.setImage(getRecipientText(), toPrintA, null, this.getPage(), false,
                    this);
  }

  public void setSendFlagFax(boolean flag) {
    Color c = Color.black;
    if (flag) {
      textFieldSendFlag.setText(Res.getLocalizedString("KEY33"));
    }
    else {
      textFieldSendFlag.setText(Res.getLocalizedString("KEY34"));
      // Red is applied to the recipient field, not the flag field, so a false flag shows the
      // recipient in red while the flag text keeps its default colour.
      c = Color.red;
    }
    textFieldRecipient.setForeground(c);
  }

  public void setFaxNo(String number) {
    faxNo = number;
    setRecipientText();
  }

  public void setRecipientName(String name) {
    recipientName = name;
    setRecipientText();

  }

  public void setRecipientText() {
    textFieldRecipient.setText(getRecipientText());
  }

  /**
   * Joins the name and fax number with one space, skipping whichever is null and also an empty
   * name. Name "Desk" and number "555" give "Desk 555", a null name gives "555", and both null
   * give an empty string.
   */
  public String getRecipientText() {
    String t = "";
    if (recipientName != null) {
      t = recipientName;
    }
    if (faxNo != null) {
      if (t.length() > 0) {
        t += " " + faxNo;
      }
      else {
        t = faxNo;
      }
    }
    return t;
  }

  ////////////////////////////////////////////////////////
  //	Events
  ////////////////////////////////////////////////////////
  //  Enable window closing
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call comes first so registered window listeners still get the event, and the
    // geometry is saved before dispose releases the frame.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
      this.dispose();
    }
  }

  /**
   * Only saves the geometry. It neither hides nor disposes the frame, so callers outside
   * processWindowEvent must do that themselves.
   */
  public void close() {
    DimAndPoint dp = new DimAndPoint(getSize(), getLocation());
    PmlProperty.put("PreviewFrameFax", dp.toString());
  }

  /**
   * Builds the north strip with the navigation and zoom buttons on top, then two-row grids that
   * pair label2 with the send-flag field and label3 with the recipient field. The canvas fills a
   * scroll pane in the centre.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(SystemColor.menu);
    panel3.setLayout(borderLayout3);
    panel4.setLayout(gridLayout1);
    panel5.setLayout(gridLayout2);
    gridLayout1.setRows(2);
    gridLayout2.setRows(2);
    label2.setText(Res.getLocalizedString("FaxSendFlag") + ":");
    label3.setText(Res.getLocalizedString("KEY96"));
    textFieldSendFlag.setEditable(false);
    textFieldSendFlag.setText("");
    textFieldRecipient.setEditable(false);
    textFieldRecipient.setText("");
    buttonZoomOut.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonZoomOut.setLabel(Res.getLocalizedString("zoomOut"));
    buttonZoomOut.setOrientation(1);
    buttonZoomOut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonZoomOut_actionPerformed(e);
      }
    });
    buttonZoomIn.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonZoomIn.setLabel(Res.getLocalizedString("zoomIn"));
    buttonZoomIn.setOrientation(1);
    buttonZoomIn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonZoomIn_actionPerformed(e);
      }
    });
    buttonPanel.setLayout(borderLayout4);
    buttonPrev.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonPrev.setLabel(Res.getLocalizedString("prev"));
    buttonPrev.setOrientation(1);
    buttonPrev.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonPrev_actionPerformed(e);
      }
    });
    buttonNext.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonNext.setLabel(Res.getLocalizedString("next"));
    buttonNext.setOrientation(1);
    buttonNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonNext_actionPerformed(e);
      }
    });
    buttonFirst.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonFirst.setLabel(Res.getLocalizedString("first"));
    buttonFirst.setOrientation(1);
    buttonFirst.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonFirst_actionPerformed(e);
      }
    });
    buttonLast.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
    buttonLast.setLabel(Res.getLocalizedString("last"));
    buttonLast.setOrientation(1);
    buttonLast.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonLast_actionPerformed(e);
      }
    });
    panel6.setLayout(flowLayout1);
    this.add(panel3, BorderLayout.NORTH);
    panel3.add(panel4, BorderLayout.WEST);
    panel4.add(label2, null);
    panel4.add(label3, null);
    panel3.add(panel5, BorderLayout.CENTER);
    panel5.add(textFieldSendFlag, null);
    panel5.add(textFieldRecipient, null);
    panel3.add(buttonPanel, BorderLayout.NORTH);
    buttonPanel.add(panel6, BorderLayout.WEST);
    panel6.add(buttonPrev, null);
    panel6.add(buttonNext, null);
    panel6.add(buttonFirst, null);
    panel6.add(buttonLast, null);
    buttonPanel.add(panel7, BorderLayout.EAST);
    panel7.add(buttonZoomOut, null);
    panel7.add(buttonZoomIn, null);
    this.add(scrollPane1, BorderLayout.CENTER);
    scrollPane1.add(canvas, null);
    // The read-only fields pass focus on; the canvas takes it, so they don't pass it to each other.
    canvas.setFocusable(true);
  }

  /**
   * There is no range check here: the page stays within bounds only while canvasUpdated keeps Prev
   * disabled at page 0 and Next disabled when no next page exists.
   */
  void buttonPrev_actionPerformed(ActionEvent e) {
    setPage(getPage() - 1);
    updateView();
  }

  void buttonNext_actionPerformed(ActionEvent e) {
    setPage(getPage() + 1);
    updateView();
  }

  void buttonFirst_actionPerformed(ActionEvent e) {
    setPage(0);
    updateView();
  }

  /**
   * Jumps to the lastPage from the latest canvasUpdated. Before any callback that value is 0, the
   * first page.
   */
  void buttonLast_actionPerformed(ActionEvent e) {
    setPage(getLastPage());
    updateView();
  }

  /**
   * Renders again at the new scale, then re-reads both limits so Zoom Out is disabled once
   * canZoomOut turns false. validate makes the scroll pane lay out the resized canvas again.
   */
  void buttonZoomOut_actionPerformed(ActionEvent e) {
    if (canvas.canZoomOut()) {
      canvas.zoomOut();
      updateView();
      buttonZoomOut.setEnabled(canvas.canZoomOut());
      buttonZoomIn.setEnabled(canvas.canZoomIn());
      scrollPane1.validate();
    }
  }

  void buttonZoomIn_actionPerformed(ActionEvent e) {
    if (canvas.canZoomIn()) {
      canvas.zoomIn();
      updateView();
      buttonZoomOut.setEnabled(canvas.canZoomOut());
      buttonZoomIn.setEnabled(canvas.canZoomIn());
      scrollPane1.validate();
    }
  }

  /**
   * Does not render again, so each caller follows it with updateView.
   */
  public void setPage(int i) {
    this.page = i;
  }

  public int getPage() {
    return page;
  }

  public void setLastPage(int l) {
    this.lastPage = l;
  }

  public int getLastPage() {
    return lastPage;
  }

  /**
   * pack resizes the frame to its components' preferred sizes, replacing the size restored from
   * preferences. windowActivated does the same each time the frame is activated.
   */
  public void windowOpened(WindowEvent windowEvent) {
    pack();
  }

  public void windowClosing(WindowEvent windowEvent) {
  }

  public void windowClosed(WindowEvent windowEvent) {
  }

  public void windowIconified(WindowEvent windowEvent) {
  }

  public void windowDeiconified(WindowEvent windowEvent) {
  }

  public void windowActivated(WindowEvent windowEvent) {
    pack();
  }

  public void windowDeactivated(WindowEvent windowEvent) {
  }
}
