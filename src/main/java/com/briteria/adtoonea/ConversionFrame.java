/*
 * Edits a table of if/then/else conversion rules in a seven-column grid, loads and saves it
 * through ConversionFile, and sends the live table model to the mail preview, and to the fax
 * preview when that option is on, whenever content changes. The constructor builds the components,
 * the model, the column editors and the selection listener, then restores size and position stored
 * under the "ConversionFrame" property, which close() writes back. Edits reach modelContentChanged
 * because the frame listens to the current model; readFile moves that listener when it swaps in a
 * loaded model. The inner editors pick a per-row editor by reading the selected row from
 * selectionModel and model, so both must be set before editing starts.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.GridControl;
import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;
import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.model.MatrixLocation;
import borland.jbcl.model.MatrixModelEvent;
import borland.jbcl.model.MatrixModelListener;
import borland.jbcl.model.MatrixSelectionEvent;
import borland.jbcl.model.MatrixSelectionListener;
import borland.jbcl.model.WritableMatrixSelection;
import borland.jbcl.view.ChoiceItemEditor;
import borland.jbcl.view.ColumnView;
import borland.jbcl.view.TextItemEditor;
import borland.jbcl.view.TextItemPainter;

import com.briteria.adtoone.ConversionFile;
import com.briteria.adtoone.MainFrame;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone2.IfThenOrder;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DimAndPoint;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class ConversionFrame extends Frame implements MatrixModelListener {
  GridControl gridControl1 = new GridControl();
  Button buttonAdd = new Button();
  Button buttonInsert = new Button();
  Button buttonDelete = new Button();
  Button buttonOpen = new Button();
  Button buttonSave = new Button();
  Panel panel1 = new Panel();
  FlowLayout flowLayout1 = new FlowLayout();
  /**
   * Cast from the MainFrame passed to the constructor; readFile uses it to refresh base mail data
   * and to fetch the address table captions.
   */
  private MainFrameAWT mainFrame;
  private PreviewFrameMail previewFrameMail;
  private PreviewFrameFax  previewFrameFax;
  private BasicMatrixContainer model;
  private WritableMatrixSelection selectionModel;
  /**
   * True while the table has changes not yet written; it drives the Save button and the save
   * prompt before opening another file.
   */
  private boolean modified;
  /**
   * Target of Save; null means the next save first asks for a file name.
   */
  private File openedFile;
  Button buttonUp = new Button();
  Button buttonDown = new Button();
  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * The order of steps matters: createModel must run before updateButtonStatus, which reads model
   * once selectionModel exists, and createView must run before setCaptions or updateBaseMail,
   * which cast the column editors it installs to ChoiceItemEditor. Any exception, including a
   * failed MainFrameAWT cast, is only printed, leaving the frame partly set up.
   */
  public ConversionFrame( MainFrame frame, PreviewFrameMail previewFrameMail, PreviewFrameFax previewFrameFax ){
    try {
      mainFrame = (MainFrameAWT)frame;
      this.previewFrameMail = previewFrameMail;
      this.previewFrameFax = previewFrameFax;
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
      jbInit();
      createModel();
      createView();
      createSelection();
      updateButtonStatus();
      super.setIconImage(IconImage.getImage("iconsmall.gif"));
      DimAndPoint dap = new DimAndPoint(PmlProperty.get("ConversionFrame"));
      setSize(dap.getDimension());
      setLocation(dap.getPoint());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every selection event, of whatever kind, just refreshes the button states, so enabling always
   * follows the current selection.
   */
  void createSelection(){
    selectionModel = gridControl1.getSelection();
    selectionModel.addSelectionListener(new MatrixSelectionListener(){
      public void selectionChanged( MatrixSelectionEvent e ){
        updateButtonStatus();
      }

      public void selectionItemChanged( MatrixSelectionEvent e ){
        updateButtonStatus();
      }

      public void selectionRangeChanged( MatrixSelectionEvent e ){
        updateButtonStatus();
      }
    });
    gridControl1.setSelection( selectionModel );
 }
  /**
   * Only the first selected location counts. Example with 3 rows and row 2 selected: upOK is true
   * because 2 > 0, and downOK is false because 2 < 2 fails. An empty model disables Delete,
   * Insert, Up and Down even if the selection still reports a location.
   */
  private void updateButtonStatus(){
    boolean selected = false;
    boolean upOK = false;
    boolean downOK = false;

    if( selectionModel != null ){
      MatrixLocation[] ml = selectionModel.getAll();
      selected = ml.length>0;
      if( model.getRowCount()==0 ) selected = false;
      upOK = selected && ml[0].row>0;
      downOK = selected && ml[0].row<gridControl1.getRowCount()-1;
    }
    // Save is enabled only while there are unsaved changes, whatever the selection.
    buttonSave.setEnabled(modified);
    buttonDelete.setEnabled(selected);
    buttonInsert.setEnabled(selected);
    buttonUp.setEnabled(upOK);
    buttonDown.setEnabled(downOK);
  }
  /**
   * Central setter for the unsaved flag; it refreshes the buttons so Save follows the flag.
   */
  public void setModified(boolean b){
    modified = b;
    updateButtonStatus();
  }
  /**
   * Every cell of every row is treated as a choice, kept once in first-seen order (Vector.contains
   * uses equals). The three localized entries added after the loop are the exact strings
   * EditorSelector compares against to choose its editor. Each element of data must be a Vector of
   * Strings, or the casts throw.
   */
  void updateBaseMail( Vector data ){
    Vector names = new Vector();

    // collect the distinct names of all rows
    for(int i=0;i<data.size();i++){
      Vector row = (Vector)data.elementAt(i);

      for(int j=0;j<row.size();j++){
        String s = (String)row.elementAt(j);

        if( !(names.contains(s)) ){
          names.addElement(s);
        }
      }
    }

    // The cast depends on createView having installed a ChoiceItemEditor in the REPLACE_FROM
    // column.
    ColumnView[] columnViews = gridControl1.getColumnViews();
    ChoiceItemEditor cie = (ChoiceItemEditor)columnViews[IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM)].getItemEditor();

    cie.removeAll();
    for(int i=0;i<names.size();i++){
      cie.add((String)names.elementAt(i));
    }
    cie.addItem(Res.getLocalizedString("EmailSendFlag"));
    if( PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION) ){
    	cie.addItem(Res.getLocalizedString("FaxSendFlag"));
    }
    cie.addItem(Res.getLocalizedString("MailType"));

    columnViews[IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM)].setItemEditor(cie);
  }
  /**
   * Writes the same property key the constructor reads, so the next frame opens at this size and
   * place; processWindowEvent calls it on closing.
   */
  public void close(){
    PmlProperty.put("ConversionFrame",new DimAndPoint(getSize(),getLocation()).toString());
  }
  /**
   * Column positions come from IfThenOrder.getOrder, so editors and captions follow that mapping
   * rather than fixed indexes. IF_FIELD and REPLACE_FROM start with empty choice lists that
   * setCaptions and updateBaseMail fill later. REPLACE_TO and ELSE_REPLACE_TO each get their own
   * EditorSelector instance.
   */
  void createView(){
    ColumnView[] cv = gridControl1.getColumnViews();

    ChoiceItemEditor cieCond = new ChoiceItemEditor();
    cieCond.addItem(Res.getLocalizedString("CONVERSION_EQUAL"));
    cieCond.addItem(Res.getLocalizedString("CONVERSION_NOT_EQUAL"));
    cieCond.addItem(Res.getLocalizedString("CONVERSION_MORE_THAN"));
    cieCond.addItem(Res.getLocalizedString("CONVERSION_LESS_THAN"));
    cieCond.addItem(Res.getLocalizedString("CONVERSION_CONTAIN"));
    cieCond.addItem(Res.getLocalizedString("CONVERSION_NOT_CONTAIN"));
    ChoiceItemEditor cieElse = new ChoiceItemEditor();
    cieElse.addItem(Res.getLocalizedString("CONVERSION_ELSE"));
    cieElse.addItem(Res.getLocalizedString("CONVERSION_NOT_ELSE"));

    cv[IfThenOrder.getOrder(IfThenOrder.IF_FIELD)].setItemEditor(new ChoiceItemEditor());
    cv[IfThenOrder.getOrder(IfThenOrder.COMPARISON)].setItemEditor(cieCond);
    cv[IfThenOrder.getOrder(IfThenOrder.VALUE_THEN)].setItemPainter(new NullEnhancePainter());
    cv[IfThenOrder.getOrder(IfThenOrder.VALUE_THEN)].setItemEditor(new EditorSelectorValue());
    cv[IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM)].setItemEditor(new ChoiceItemEditor());
    cv[IfThenOrder.getOrder(IfThenOrder.REPLACE_TO)].setItemEditor(new EditorSelector(this));
    cv[IfThenOrder.getOrder(IfThenOrder.ELSE)].setItemEditor(cieElse);
    cv[IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO)].setItemEditor(new EditorSelector(this));

    cv[IfThenOrder.getOrder(IfThenOrder.IF_FIELD)].setCaption(Res.getLocalizedString("CONVERSION_IF_FIELD"));
    cv[IfThenOrder.getOrder(IfThenOrder.COMPARISON)].setCaption(Res.getLocalizedString("CONVERSION_COMPARISON"));
    cv[IfThenOrder.getOrder(IfThenOrder.VALUE_THEN)].setCaption(Res.getLocalizedString("CONVERSION_VALUE_THEN"));
    cv[IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM)].setCaption(Res.getLocalizedString("CONVERSION_REPLACE_FROM"));
    cv[IfThenOrder.getOrder(IfThenOrder.REPLACE_TO)].setCaption(Res.getLocalizedString("CONVERSION_REPLACE_TO"));
    cv[IfThenOrder.getOrder(IfThenOrder.ELSE)].setCaption(Res.getLocalizedString("CONVERSION_ELSE"));
    cv[IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO)].setCaption(Res.getLocalizedString("CONVERSION_ELSE_REPLACE_TO"));

    gridControl1.setColumnViews(cv);
  }
  /**
   * Adds cols-1, that is six, columns to the grid's model and clears its rows. With rows at 0 the
   * filling loop adds nothing. Registering this frame as listener is what routes later edits to
   * modelContentChanged. The model is both stored in the field and returned.
   */
  BasicMatrixContainer createModel(){
    int rows = 0;
    int cols = 7;

    model = (BasicMatrixContainer)gridControl1.getModel();
    model.addModelListener(this);

    for(int c=0;c<cols-1;c++){
      model.addColumn();
    }
    model.removeAllRows();
    for(int row=0;row<rows;row++){
      model.addRow();
      for(int col=0;col<cols;col++){
        model.set(row,col,""+row+","+col);
      }
    }
    return model;
  }
  /**
   * Every content change marks the table modified and hands the same model object to the mail
   * preview, and to the fax preview only when the fax option is on and that frame exists.
   */
  public void modelContentChanged(MatrixModelEvent event){
    setModified(true);
    previewFrameMail.updateConvertTable(getConversionTale());
    if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION) ){
      if( previewFrameFax != null ){
        previewFrameFax.updateConvertTable(getConversionTale());
      }
    }
  }
  /**
   * Structural changes are ignored: they neither set the modified flag nor update the previews.
   */
  public void modelStructureChanged(MatrixModelEvent event){
  }

  /**
   * Fills the IF_FIELD choices from the address captions. Null entries are replaced by "" inside
   * the caller's array itself, and the entry "RUC_DATA" is left out of the list.
   */
  void setCaptions( String[] captions){
    ColumnView[] cv = gridControl1.getColumnViews();

    ChoiceItemEditor ie = (ChoiceItemEditor)cv[IfThenOrder.getOrder(IfThenOrder.IF_FIELD)].getItemEditor();
    ie.removeAll();
    for( int i=0;i<captions.length;i++){
      if( captions[i] == null ){
        captions[i]="";
      }
      if( !(captions[i].equals("RUC_DATA")) ){
        ie.add(captions[i]);
      }
    }
    cv[IfThenOrder.getOrder(IfThenOrder.IF_FIELD)].setItemEditor(ie);
  }
  /**
   * Returns the model field itself, so the previews get the live table that later edits keep
   * changing.
   */
  BasicMatrixContainer getConversionTale(){
    return model;
  }
  /**
   * Window events arrive here because the constructor enabled WINDOW_EVENT_MASK; closing first
   * saves the bounds, then disposes the frame.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if( e.getID()==WindowEvent.WINDOW_CLOSING){
      close();
      dispose();
    }
  }

  /**
   * Paints an empty VALUE_THEN cell as "<Empty>" in red, so a rule with no value stands out; other
   * text is painted unchanged.
   */
  class NullEnhancePainter extends TextItemPainter {
    public void paint( Object o, Graphics g, Rectangle r, int hAlign, ItemPaintSite site ){
      String s = getText(o);

      if(s.equals("")){
        s = "<Empty>";
        g.setColor(Color.red);
      }
      super.paint(s,g,r,hAlign,site);
    }
  }

  /**
   * An ItemEditor that forwards every call to one of four editors, choosing again on each call
   * from the IF_FIELD cell of the first selected row, so an interest field gets a fixed choice
   * list and a plain field free text.
   */
  class EditorSelectorValue implements ItemEditor{
    private TextItemEditor editorTextField;
    private ChoiceItemEditor editorFieldEvaluation;
    private ChoiceItemEditor editorMailType;
    private ChoiceItemEditor editorUnsubscribe;

    EditorSelectorValue(){
      editorTextField = new TextItemEditor();
      editorFieldEvaluation = new ChoiceItemEditor();
      editorMailType = new ChoiceItemEditor();
      editorUnsubscribe = new ChoiceItemEditor();

      editorFieldEvaluation.addItem(Res.getLocalizedString("RUC_GREAT_INTEREST"));
      editorFieldEvaluation.addItem(Res.getLocalizedString("RUC_NEW_INTEREST"));
      editorFieldEvaluation.addItem(Res.getLocalizedString("RUC_OLD_INTEREST"));
      editorFieldEvaluation.addItem(Res.getLocalizedString("RUC_NO_INTEREST"));

      editorMailType.addItem(Res.getLocalizedString("MAILTYPE_PLAIN"));
      editorMailType.addItem(Res.getLocalizedString("MAILTYPE_HTML"));
      editorMailType.addItem(Res.getLocalizedString("MAILTYPE_MOBILE"));
      editorMailType.addItem(Res.getLocalizedString("MAILTYPE_UNKNOWN"));

      editorUnsubscribe.addItem(Res.getLocalizedString("RUC_SUBSCRIBE"));
      editorUnsubscribe.addItem(Res.getLocalizedString("RUC_UNSUBSCRIBE"));
    }
    // picks the editor that fits the IF field of the selected row
    private ItemEditor getDelegate(){
      // Free text is the default, used when the IF field is null or unrecognised.
      ItemEditor ei = editorTextField;

      try{
        int row = selectionModel.getAll()[0].row;
        int col = IfThenOrder.getOrder(IfThenOrder.IF_FIELD);
        String s = (String)model.get(row,col);

        if(s!=null){
          // The exact names are checked before the "RUC_" prefix because both also start with it.
          // Example: "RUC_MAILTYPE" gives the mail type list, "RUC_LEVEL" the interest list,
          // "Name" the text field.
          if(s.equals("RUC_MAILTYPE")){
            ei = editorMailType;
          }else if(s.equals("RUC_UNSUBSCRIBE")){
            ei = editorUnsubscribe;
          }else if(s.startsWith("RUC_")){
            ei = editorFieldEvaluation;
          }
        }
      }catch(Exception e){
        ei = editorTextField;
      }
      return ei;
    }
    public Object getValue(){
      return getDelegate().getValue();
    }
    public Component getComponent(){
      return getDelegate().getComponent();
    }
    public void startEdit( Object value, Rectangle bounds, ItemEditSite site ){
      getDelegate().startEdit(value,bounds,site);
    }
    public void changeBounds( Rectangle bounds ){
      getDelegate().changeBounds(bounds);
    }
    public boolean canPost(){
      return getDelegate().canPost();
    }
    public void endEdit( boolean ok ){
      getDelegate().endEdit(ok);
    }
    public void addKeyListener( KeyListener l ){
      getDelegate().addKeyListener(l);
    }
    public void removeKeyListener( KeyListener l ){
      getDelegate().removeKeyListener(l);
    }
  }
  /**
   * Editor for the REPLACE_TO and ELSE_REPLACE_TO columns, chosen on every call from the
   * REPLACE_FROM cell of the first selected row: a send flag gets a two-item choice, the mail type
   * entry a mail type choice, anything else a text area editor owned by this frame.
   */
  class EditorSelector implements ItemEditor{
    private ItemEditor editorTextArea;
    private ChoiceItemEditor editorBooleanChoice;
    private ChoiceItemEditor editorMailType;

    EditorSelector(Frame owner){
      editorTextArea = new TextAreaItemEditor(owner);
      editorBooleanChoice = new ChoiceItemEditor();
      editorMailType = new ChoiceItemEditor();

      editorBooleanChoice.addItem(Res.getLocalizedString("KEY33"));
      editorBooleanChoice.addItem(Res.getLocalizedString("KEY34"));

      // Plain is always offered; HTML and mobile appear only if their preferences are on when this
      // editor is built, so later preference changes need a new editor.
      editorMailType.addItem(Res.getLocalizedString("MAILTYPE_PLAIN"));
      if(PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION) ){
        editorMailType.addItem(Res.getLocalizedString("MAILTYPE_HTML"));
      }
      if(PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION) ){
        editorMailType.addItem(Res.getLocalizedString("MAILTYPE_MOBILE"));
      }
    }
    // picks the editor that fits the replaced field of the selected row
    private ItemEditor getDelegate(){
      ItemEditor ei = editorTextArea;

      try{
        int row = selectionModel.getAll()[0].row;
        int col = IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM);
        String s = (String)model.get(row,col);

        if(s!=null){
          // Both send flags are checked whether or not the fax option is on, so a row naming the
          // fax flag still gets the two-item choice.
          boolean sendFlag = s.equals(Res.getLocalizedString("EmailSendFlag"));
          if(!sendFlag){
        	  sendFlag = s.equals(Res.getLocalizedString("FaxSendFlag"));
          }
          boolean mailType = s.equals(Res.getLocalizedString("MailType"));

          if(sendFlag){
            ei = editorBooleanChoice;
          }else if(mailType){
            ei = editorMailType;
          }else{
            ei = editorTextArea;
          }
        }
      }catch(Exception e){
        ei = editorTextArea;
      }
      return ei;      
    }
    public Object getValue(){
      return getDelegate().getValue();
    }
    public Component getComponent(){
      return getDelegate().getComponent();
    }
    public void startEdit( Object value, Rectangle bounds, ItemEditSite site ){
      getDelegate().startEdit(value,bounds,site);
    }
    public void changeBounds( Rectangle bounds ){
      getDelegate().changeBounds(bounds);
    }
    public boolean canPost(){
      return getDelegate().canPost();
    }
    public void endEdit( boolean ok ){
      getDelegate().endEdit(ok);
    }
    public void addKeyListener( KeyListener l ){
      getDelegate().addKeyListener(l);
    }
    public void removeKeyListener( KeyListener l ){
      getDelegate().removeKeyListener(l);
    }
  }

  /**
   * Builds the layout: grid in the centre, buttons in a flow panel at the bottom, header clicks
   * sort the grid. The panel background is set twice and ends as SystemColor.control. Each
   * button's listener forwards to its _actionPerformed method.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setTitle(Res.getLocalizedString("KEY40"));
    gridControl1.setShowRollover(true);
    gridControl1.setRowHeaderVisible(false);
    gridControl1.setShowPopup(false);
    gridControl1.setSortOnHeaderClick(true);
    panel1.setBackground(SystemColor.menu);
    this.add(gridControl1, BorderLayout.CENTER);
    panel1.setLayout(flowLayout1);
    buttonAdd.setLabel(Res.getLocalizedString("KEY41"));
    buttonInsert.setLabel(Res.getLocalizedString("KEY42"));
    buttonDelete.setLabel(Res.getLocalizedString("KEY43"));
    buttonOpen.setLabel(Res.getLocalizedString("KEY44"));
    buttonSave.setLabel(Res.getLocalizedString("KEY45"));
    buttonUp.setLabel(Res.getLocalizedString("KEY46"));
    buttonUp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonUp_actionPerformed(e);
      }
    });
    buttonDown.setLabel(Res.getLocalizedString("KEY47"));
    buttonDown.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonDown_actionPerformed(e);
      }
    });
    this.add(panel1, BorderLayout.SOUTH);
    panel1.add(buttonAdd, null);
    panel1.add(buttonInsert, null);
    panel1.add(buttonDelete, null);
    panel1.add(buttonOpen, null);
    panel1.add(buttonSave, null);
    panel1.add(buttonUp, null);
    panel1.add(buttonDown, null);
    panel1.setBackground(SystemColor.control);
    buttonOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOpen_actionPerformed(e);
      }
    });
    buttonAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonAdd_actionPerformed(e);
      }
    });
    buttonInsert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonInsert_actionPerformed(e);
      }
    });
    buttonDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonDelete_actionPerformed(e);
      }
    });
    buttonSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonSave_actionPerformed(e);
      }
    });
  }

  /**
   * Appends an empty row through the grid and marks the table modified; the selection is not used
   * for placement.
   */
  void buttonAdd_actionPerformed(ActionEvent e) {
    selectionModel.getAll();
    gridControl1.addRow();
    setModified(true);
  }

  /**
   * Inserts at the index of the first selected row, or appends when nothing is selected.
   */
  void buttonInsert_actionPerformed(ActionEvent e) {
    MatrixLocation[] l = selectionModel.getAll();

    if(l.length==0) {
      gridControl1.addRow();
    }else{
      int row = l[0].row;

      gridControl1.addRow(row);
    }
    setModified(true);
  }

  /**
   * Removes the first selected row from the model, then pushes the table to the previews itself as
   * well as marking it modified.
   */
  void buttonDelete_actionPerformed(ActionEvent e) {
    MatrixLocation[] l = selectionModel.getAll();

    if(l!=null){
      if(l.length>0){
        int row = l[0].row;

        model.removeRow(row);
        setModified(true);

        previewFrameMail.updateConvertTable(getConversionTale());
        if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION) ){
          if( previewFrameFax != null ){
      			previewFrameFax.updateConvertTable(getConversionTale());
          }
        }
      }
    }
  }

  /**
   * Shows a wait cursor, opens the load dialog in the last used folder, and loads only if a file
   * was chosen and exists. With unsaved changes it asks first: cancel aborts, OK saves and aborts
   * if that save fails, discard goes on. Every return path restores the default cursor.
   */
  void buttonOpen_actionPerformed(ActionEvent e) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FileDialog fileDialog = new FileDialog(this,Res.getLocalizedString("OpenConversionTable"),FileDialog.LOAD);
    String s = PmlProperty.get(PmlProperty.PREF_LASTCONVERSION);

    if( s != null ){
      if( s.length()>0 ){
        fileDialog.setDirectory(s);
      }
    }
    fileDialog.setVisible(true);
    String path = fileDialog.getDirectory();
    String name = fileDialog.getFile();
    fileDialog.dispose();

    // A cancelled dialog gives a null directory, which skips straight to restoring the cursor.
    if( path != null){
      File f = new File(path,name);

      if(f!=null){
        if(f.exists()){
          // The folder is remembered as soon as an existing file is picked, even if the load is
          // later cancelled or fails.
          PmlProperty.put(PmlProperty.PREF_LASTCONVERSION,path);
          if(modified){
            DialogSaveChange dialog = new DialogSaveChange(this);
            dialog.setVisible(true);
            if(dialog.isCancel()){
              dialog.dispose();
              setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              return;
            }else if(dialog.isOK()){
              if(!writeFile()){
                dialog.dispose();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
              }
            }else if(dialog.isDiscarded()){
            }
            dialog.dispose();
          }
          try{
            // The old rows are cleared before readFile replaces the model, so a failed read leaves
            // an empty table on screen.
            model.removeAllRows();
            readFile(f);
            previewFrameMail.updateConvertTable(getConversionTale());
            if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION) ){
              if( previewFrameFax != null ){
                previewFrameFax.updateConvertTable(getConversionTale());
              }
            }
            // Reset after loading so the freshly read table counts as unchanged whatever events
            // fired while clearing and loading.
            setModified(false);
            openedFile = f;
          }catch(Exception ie){
            // The table is already cleared, so it no longer belongs to the old file; a later save
            // asks for a file.
            DialogError.showErrorDialog(this, Res.getLocalizedString("DialogError"), ie);
            openedFile = null;
          }
        }
      }
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Clears the modified flag only after a successful write, so a cancelled or failed save keeps
   * Save enabled.
   */
  void buttonSave_actionPerformed(ActionEvent e) {
    if(writeFile()){
      setModified(false);
    }
  }
  /**
   * Asks for a target only when no file is open; a cancelled dialog returns false and leaves
   * openedFile unset. On success its folder is stored under PREF_LASTCONVERSION.
   */
  private boolean writeFile(){
    if(openedFile==null){
      FileDialog fd = new FileDialog(this,Res.getLocalizedString("KEY49"),FileDialog.SAVE);
      fd.setVisible(true);
      String path = fd.getDirectory();
      String name = fd.getFile();
      if(name==null){
        return false;
      }
      // The chosen file becomes openedFile before writing, so even if this write fails later saves
      // go there without asking again.
      openedFile = new File(path,name);
      fd.dispose();
    }
    try {
      // Writes the grid's current model wrapped in MatrixData; an IOException is printed and
      // reported as false, leaving modified unchanged.
      ConversionFile.writeConversionFile(openedFile,new MatrixData((BasicMatrixContainer)gridControl1.getModel()));
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    // Stores the saved file's folder so the next open dialog starts there.
    PmlProperty.put(PmlProperty.PREF_LASTCONVERSION,openedFile.getParent());
    return true;
  }

  /**
   * Swaps in the loaded model: the listener moves from the old model to the new one so edits keep
   * reaching modelContentChanged, and the model field is replaced so the inner editors read the
   * new rows. It then refreshes base mail data and the IF_FIELD choices and puts the file name in
   * the title. An IOException goes up to buttonOpen_actionPerformed, which reports it.
   */
  private void readFile( File f ) throws IOException{
    model.removeModelListener(this);
    model = ConversionFile.readConversionFileAWT(f);
    gridControl1.setModel(model);
    model.addModelListener(this);

    mainFrame.updateBaseMail(true,true);
    setCaptions(mainFrame.getAddressTable().getCaptions());
    setTitle(Res.getLocalizedString("menuItemConvertWindow")+f.getName());
  }

  /**
   * Swaps the first selected row with the one below by copying cell values, then selects column 0
   * of the lower row so the selection follows the moved rule. Example: with row 2 of 5 selected,
   * rows 2 and 3 trade contents and row 3 becomes selected. Relies on Down being enabled only when
   * a row below exists.
   */
  void buttonDown_actionPerformed(ActionEvent e) {
    MatrixLocation[] l = selectionModel.getAll();
    int row = l[0].row;
    Vector v = getRowData(row);
    Vector w = getRowData(row+1);
    setRowData(v,row+1);
    setRowData(w,row);
    l = new MatrixLocation[1];
    l[0] = new MatrixLocation(row+1,0);
    selectionModel.removeAll();
    selectionModel.set(l);
  }

  /**
   * Mirror of the Down action: swaps with the row above and moves the selection to row-1; Up is
   * enabled only when row > 0.
   */
  void buttonUp_actionPerformed(ActionEvent e) {
    MatrixLocation[] l = selectionModel.getAll();
    int row = l[0].row;
    Vector v = getRowData(row);
    Vector w = getRowData(row-1);
    setRowData(v,row-1);
    setRowData(w,row);
    l = new MatrixLocation[1];
    l[0] = new MatrixLocation(row-1,0);
    selectionModel.removeAll();
    selectionModel.set(l);
  }
  /**
   * Copies one row's cell values in column order, taking the column count from the grid.
   */
  private Vector getRowData( int row ){
    Vector v = new Vector();
    int cols = gridControl1.getColumnCount();

    for(int col=0;col<cols;col++){
      v.addElement(gridControl1.get(row,col));
    }
    return v;
  }
  /**
   * Writes the values back by column index; v must hold at least as many elements as the grid has
   * columns.
   */
  private void setRowData( Vector v, int row ){
    int cols = gridControl1.getColumnCount();

    for(int col=0;col<cols;col++){
      gridControl1.set(row,col,v.elementAt(col));
    }
  }
}
