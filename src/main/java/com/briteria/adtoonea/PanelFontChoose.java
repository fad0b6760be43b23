/*
 * Lets the user pick a font by name from the toolkit's font list and by size from a text field,
 * and previews the result in a sample text area. The constructor fills the choice and, when given
 * a font, preselects its name and size. A choice change or Enter in the size field rebuilds the
 * preview font. getSelectedFont combines the current name and parsed size, always in plain style.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelFontChoose extends Panel
{
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel1 = new Panel();
	BorderLayout borderLayout2 = new BorderLayout();
	Panel panel2 = new Panel();
	Panel panel3 = new Panel();
	GridLayout gridLayout1 = new GridLayout();
	GridLayout gridLayout2 = new GridLayout();
	Label label1 = new Label();
	Label label2 = new Label();
	TextField textFieldSize = new TextField();
	Choice choiceName = new Choice();
	TextArea textArea1 = new TextArea( "", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

	public PanelFontChoose( Font font) {
		try	{
			// The listeners wired in jbInit do not fire during this setup, because select and
			// setText are programmatic, so the preview font is set explicitly below.
			jbInit();

			String[]	fontList = Toolkit.getDefaultToolkit().getFontList();
			for( int i = 0; i < fontList.length; i ++) {
				choiceName.addItem( fontList[ i]);
			}

			// With a null font, the size field keeps the text set in jbInit, which is not a
			// number, so getFontSize reports 12 until the user types a size.
			if( font != null) {
				String	name = font.getName();
				int		size = font.getSize();

				choiceName.select( name);
				textFieldSize.setText( String.valueOf( size));

				// Uses the name the choice actually holds, so a name not in the list gives the
				// current choice's font.
				Font f = new Font( getFontName(), Font.PLAIN, size);
				textArea1.setFont( f);
			}
		}
		catch (Exception e)	{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception	{
		this.setLayout(borderLayout1);
		panel1.setLayout(borderLayout2);
		panel2.setLayout(gridLayout1);
		panel3.setLayout(gridLayout2);
		gridLayout1.setRows(2);
		gridLayout2.setRows(2);
		label1.setText(Res.getLocalizedString( "Font"));
		label2.setText(Res.getLocalizedString( "Size"));
		textFieldSize.setText("textField1");
		textFieldSize.addActionListener( new ActionListener()	{
			public void actionPerformed(ActionEvent e)	{
				textFieldSize_actionPerformed(e);
			}
		});
		textArea1.setText(Res.getLocalizedString( "SampleMessage")); 
		choiceName.addItemListener( new ItemListener()	{
			public void itemStateChanged(ItemEvent e)	{
				choiceName_itemStateChanged(e);
			}
		});
		this.add(panel1, BorderLayout.NORTH);
		panel1.add(panel2, BorderLayout.WEST);
		panel2.add(label1, null);
		panel2.add(label2, null);
		panel1.add(panel3, BorderLayout.CENTER);
		panel3.add(choiceName, null);
		panel3.add(textFieldSize, null);
		this.add(textArea1, BorderLayout.CENTER);
	}

	/**
	 * setFontName and setFontSize only change the inputs. The preview is not refreshed until the
	 * user changes the choice or presses Enter in the size field.
	 */
	public void setFontName( String name) {
		choiceName.select( name);
	}

	public String getFontName() {
		return choiceName.getSelectedItem();
	}

	public Font getSelectedFont() {
		return new Font( getFontName(), Font.PLAIN, getFontSize());
	}

	public void setFontSize( int size) {
		textFieldSize.setText( String.valueOf( size));
	}

	/**
	 * Parses the size field on each call. Text that is not an integer, such as an empty field or
	 * 12pt, gives the default 12.
	 */
	public int getFontSize() {
		int	n;
		
		try	{
			n = Integer.parseInt( textFieldSize.getText());
		}
		catch( NumberFormatException e)	{
			n = 12;
		}
		return n;
	}
	
	void choiceName_itemStateChanged( ItemEvent e) {
		Font	f = new Font( getFontName(), Font.PLAIN, getFontSize());

		textArea1.setFont( f);
	}

	void textFieldSize_actionPerformed( ActionEvent e) {
		Font	f = new Font( getFontName(), Font.PLAIN, getFontSize());
			
		textArea1.setFont( f);
	}
}
