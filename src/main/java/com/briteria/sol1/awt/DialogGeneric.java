/*
 * Base AWT dialog that stacks an optional icon and a read-only message above an option area and a
 * three-part button strip, which subclasses fill with buttons. The constructor builds the layout
 * in jbInit, packs, applies the message and icon, then places the dialog with moveToCenter.
 * setVisible keeps a static count of shown dialogs, which moveToCenter uses to cascade new ones;
 * it also focuses the default component and may beep.
 */
package com.briteria.sol1.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogGeneric extends Dialog implements DialogGenericFace {
	public static final boolean BEEP = true;
	public static final boolean NO_BEEP = false;	

	public static final boolean MODAL = true;
	public static final boolean MODELESS = false;	

	public static final int ICON_NO = 0;
	public static final int ICON_MESSAGE = 1;
	public static final int ICON_WARNING = 2;
	public static final int ICON_CONFIRM = 3;
	public static final int ICON_ERROR = 4;
	public static final int ICON_CUSTOM = 5;
  public Panel buttonPanel = new Panel();
	public Panel buttonPanelEast = new Panel();
  public Panel buttonGroupPanel = new Panel();
	public Panel buttonPanelWest = new Panel();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  public TextAreaMessage textArea1 = new TextAreaMessage();
	Panel messagePanel = new Panel();
	public Panel optionPanel = new Panel();


  public DialogGeneric(Frame parent,String title,String message,int icon,boolean modal,boolean beep){
    	this(parent,title,message,icon,null,modal,beep);
  }
  public DialogGeneric(Frame parent,String title,String message,int icon,String imageURL,boolean modal,boolean beep){
    	super(parent,title,modal);
    	try{
      		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      		// jbInit must run first, because setMessage and prepareIcon add to messagePanel, which
      		// it lays out.
      		jbInit();
      		pack();
				// parentFrame is set before moveToCenter, which centers on it, or on the screen
				// when it is null.
				this.parentFrame = parent;
				this.beep = beep;
				super.setTitle(title);
				if( message != null ){
					setMessage(message);
				}else{
					// With no message the text area is removed, so setText is never called with
					// null.
					messagePanel.remove(this.textArea1);
				}
				prepareIcon(icon,imageURL);
				this.addWindowListener(new MyWindowAdapter(this));
				moveToCenter();
    	} catch(Exception e){
      		e.printStackTrace();
    	}
  }
	void prepareIcon(int icon,String imageURL){
				if( icon == ICON_NO ) return; 
				String imageFileName = null;
				switch(icon){
					case ICON_MESSAGE:
						 imageFileName = "message.gif";
						 break;
					case ICON_WARNING:
						imageFileName = "warning.gif";
						 break;
					case ICON_CONFIRM:
						imageFileName = "confirm.gif";
						 break;
					case ICON_ERROR:
						imageFileName = "error.gif";
						 break;
					case ICON_CUSTOM:
						imageFileName = imageURL;
						 break;
				}

				// Every icon, including a custom one, is loaded by file name from the image folder
				// under the working directory, such as user.dir/image/warning.gif.
				String usrDir = System.getProperty("user.dir");
  				String sep = System.getProperty("file.separator");
				String pathName = usrDir + sep + "image" + sep + imageFileName;					
				CanvasIcon icCanvasIcon = new CanvasIcon(pathName);
				Panel pn = new Panel();	
				pn.setLayout(new FlowLayout());	
				pn.add(icCanvasIcon);
				messagePanel.add(pn,"West");	
	}
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    buttonPanel.setLayout(borderLayout2);
    panel2.setLayout(borderLayout3);
    messagePanel.setLayout(borderLayout4);
    optionPanel.setLayout(borderLayout5);
    add(panel1, "Center");
    panel1.add(buttonPanel, "South");
		buttonPanelWest.setLayout(new FlowLayout());
    buttonGroupPanel.setLayout(new FlowLayout());
		buttonPanelEast.setLayout(new FlowLayout());
		buttonPanel.add(buttonPanelWest, "West");
    buttonPanel.add(buttonGroupPanel, "Center");
    buttonPanel.add(buttonPanelEast, "East");
    panel1.add(panel2, "Center");
    panel2.add(messagePanel, "North");
		messagePanel.add(textArea1,"Center");
    panel2.add(optionPanel,"Center");
	}
	/**
	 * Both counters are shared by all dialogs: visibleCount is how many are shown through
	 * setVisible, and cascadeCount is the step that offsets the next position.
	 */
	private static int cascadeCount = 0;
  private static int visibleCount = 0;
  public void setVisible(boolean b){


  		// Counts change only on a real transition, so repeated calls with the same value leave
  		// visibleCount unchanged.
  		if( isVisible() == true && b == false) visibleCount --;
      if( isVisible() == false && b == true) visibleCount ++;

      // With no option component added, the message panel moves into the option area and takes its
      // center; later calls skip this because the area is then not empty.
      if( optionPanel.getComponents().length == 0){
					panel2.remove(messagePanel);
					optionPanel.add(messagePanel,"Center");
      }

		// Focus is requested before showing; MyWindowAdapter.windowOpened requests it again once
		// the window is open.
		if( getDefaultFocusComopnent() != null ){
	  			getDefaultFocusComopnent().requestFocus();
	  }
		if( b && beep){
			Toolkit.getDefaultToolkit().beep();
		}
		super.setVisible(b);
  }
	public void setMessage(String message){
			textArea1.setText(message);
			pack();
	}
  public String getMessage(){
  	return textArea1.getText();
  }
	public void addOptionPanel(Component panel,String layout){
		optionPanel.add(panel,layout);
	}

	public void updateMessage(String message){

			// Unlike setMessage, this prefixes a space and does not pack, so the dialog keeps its
			// size.
			textArea1.setText(" " + message);
	}

	private Component defaultFocusComopnent;
  public Component getDefaultFocusComopnent(){
  			return defaultFocusComopnent;
  }
  public void setDefaultFocusComopnent(Component defaultFocusComopnent){
  	 	this.defaultFocusComopnent = defaultFocusComopnent;
  }


	public class TextAreaMessage extends TextArea implements FocusListener {
		public TextAreaMessage(){
				super("",0,0,TextArea.SCROLLBARS_NONE);
				super.setEditable(false);
				super.setBackground(SystemColor.menu);
				this.addFocusListener(this);
		}
		public void focusGained(FocusEvent fe){
          transferFocus();
		}
		public void focusLost(FocusEvent fe){
		}
		public void setText(String message){
			// Rows grow with length at 60 columns, plus two spare rows: a 130-character message
			// gives 130/60+2 = 4 rows.
			int l = message.length();
			int cols = 60;
			int rows = l / cols + 2;
			super.setColumns(cols);
			super.setRows(rows);
			super.setText(message);
		}
	}



	public Frame getParentFrame(){
			return parentFrame;
	}
	private boolean beep;
	private Frame parentFrame;
	static class MyWindowAdapter extends WindowAdapter{
			final DialogGeneric dialog;
			MyWindowAdapter(DialogGeneric dialog){
					this.dialog = dialog;
			}
      public void windowOpened(WindowEvent e){

      		Component comp = dialog.getDefaultFocusComopnent();
      		if( comp != null ){
      			comp.requestFocus();
    			}
      }
	}
	protected void moveToCenter(){
		Component parentFrame = getParentFrame();
    Rectangle frameRect = null;
    if( parentFrame != null ){
    		frameRect = parentFrame.getBounds();
    }else{
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		  frameRect = new Rectangle(screenSize);
    }

		Rectangle dialogRect = this.getBounds();
		// The dialog's center and upper quarter are aligned to the parent's: a parent at
		// (100,100,800,600) and a 200x100 dialog give (500,250), then (400,225).
		Point point = new Point(frameRect.x + frameRect.width /2, frameRect.y + frameRect.height / 4);
		point = new Point(point.x - dialogRect.width / 2 , point.y - dialogRect.height / 4);
		// Negative coordinates are clamped to 0 before the cascade offset is added.
		if( point.x < 0 ){
				point.x = 0;
		}
		if( point.y < 0 ){
				point.y = 0;
		}
		// The post-increment compares the old count, so offsets run 20, 40 up to 340 px and then
		// wrap to 0; with no dialog visible the count restarts and the next offset is 20.
		if( this.visibleCount == 0 )  cascadeCount = 0;
		if( cascadeCount++ > 16){
				cascadeCount = 0;
		}
		point.x += cascadeCount * 20;
		point.y += cascadeCount * 20;
		setLocation(point);
	}
}
