/*
 * Builds a panel that stacks three localized text lines above a button showing an icon and a
 * caption, and pressing the button opens a web page whose address comes from a localized resource.
 * The whole layout is built once in the constructor, and if jbInit throws, the error is printed
 * and the panel is left with whatever was added before the failure.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.ButtonControl;
import borland.jbcl.layout.VerticalFlowLayout;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone2.Res;

import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

public class PanelFreewarever extends Panel {
    /**
     * The platform separator is used to build the icon path "image/iconblack.gif" (or its platform
     * form), which is relative, so the icon is found only relative to where the program runs.
     */
    private static final String sep=System.getProperty("file.separator");
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    ButtonControl buttonControl1 = new ButtonControl();
    Panel panel1 = new Panel();

    public PanelFreewarever() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        label1.setText(Res.getLocalizedString("KEY100"));
        label2.setText(Res.getLocalizedString("KEY101"));
        label3.setText(Res.getLocalizedString("KEY102"));
        buttonControl1.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 10));
        buttonControl1.setOrientation(1);
        buttonControl1.setLabel("adToOne");
        buttonControl1.setImageName("image"+sep+"iconblack.gif");
        buttonControl1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonControl1_actionPerformed(e);
            }
        });
        this.add(label1, null);
        this.add(label2, null);
        this.add(label3, null);
        this.add(panel1, null);
        panel1.add(buttonControl1, null);
    }

    /**
     * The resource value is handed to ShowHTMLPage unchanged, so the page opened depends on what
     * that key holds in the current locale.
     */
    void buttonControl1_actionPerformed(ActionEvent e) {
		ShowHTMLPage.show(Res.getLocalizedString("http_www_briteria_com"));
    }
}
