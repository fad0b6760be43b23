/*
 * Shows one row per checker slot, each a numbered label beside a text field holding that checker's
 * recipient and status. addChecker puts a checker in the first free slot, and removeChecker frees
 * the slot holding an equal checker. Each then redraws only that row through updateModel(int). A
 * freed row keeps its last text with a leading asterisk, so the final state of a finished checker
 * stays visible. The slot array and the rows are both sized from maxThread, and setupFrame builds
 * the rows before checkerArray exists.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.EmailAddressValidationChecker;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class DebugThreadFrame extends Frame
{
    Label[] westLabel;
    TextField[] centerField;	//各スレッドがどのような状態かを文字列として表示。
    /**
     * Slot table of EmailAddressValidationChecker objects, where null marks a free slot; it is
     * typed as Object, so updateModel casts on read.
     */
    private Object[] checkerArray;

    public DebugThreadFrame( int maxThread )
    {
	super( "DebugThreadFrame" );

	setupFrame(maxThread);
	checkerArray = new Object[maxThread];
	setSize(320, 640);

    }

    /**	EmailAddressValidationCheckerをこのデバッグフレームに加える。
     */
    public void addChecker( EmailAddressValidationChecker checker )
    {
	// When every slot is taken the loop ends without a match, and the checker is neither stored
	// nor shown.
	for( int j=0; j<checkerArray.length; j++ ) {
	    if( checkerArray[j] == null )	{
		checkerArray[j] = checker;
		updateModel( j );
		break;
	    }
	}
    }
    public void removeChecker( EmailAddressValidationChecker checker, String recipient )
    {
	for( int j=0; j<checkerArray.length; j++ ) {
	    if( checkerArray[j] != null && checkerArray[j].equals( checker ) )	{
		checkerArray[j] = null;
		updateModel( j );
		break;
	    }
	}
    }

    /**	モデルに基づいてダイアログの表示状態を更新する。
     */
    public void updateModel()
    {
	for( int j=0; j<checkerArray.length; j++ ) {
	    updateModel( j );
	}
    }

    public void updateModel( int index ) {
	EmailAddressValidationChecker checker = (EmailAddressValidationChecker) checkerArray[index];
	if( checker == null ) {
	    // Example: "a@b:OK" becomes "*a@b:OK", and a second call leaves it unchanged; an empty
	    // field becomes "*".
	    String text = centerField[index].getText();
	    if( text != null && !text.startsWith("*") ) { //すでに"*"が付いていなければ付ける
		centerField[index].setText( "*" + text );
	    }
	} else {
	    centerField[index].setText( checker.getRecipient() + ":" + checker.getStatus() );
	}
    }

    private void setupFrame( int maxThread )
    {
	this.setLayout(new BorderLayout());
	Panel west   = new Panel();
	Panel center = new Panel();

	west.setLayout(new GridLayout(maxThread,1));
	center.setLayout(new GridLayout(maxThread,1));

	westLabel = new Label[maxThread];
	centerField = new TextField[maxThread];

	for( int j=0; j<maxThread; j++){
	    westLabel[j] = new Label( j + ":");
	    centerField[j] = new TextField( );
	    west.add(westLabel[j]);
	    center.add(centerField[j]);
	}
	add(west  , BorderLayout.WEST  );
	add(center, BorderLayout.CENTER);
    }
}
