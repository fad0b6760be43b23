/*
 * Paints a light gray raised rectangle reaching 10 pixels beyond each side of the panel's first
 * child, under a flow layout. paint reads component 0, so it needs at least one child; with none,
 * getComponent throws.
 */
package com.briteria.adtoonea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

public class PanelMobileView extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();

    public PanelMobileView() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new FlowLayout());
    }

    public void paint(Graphics g){
        super.paint(g);

        // raised frame 10 pixels around the first component
        Rectangle rv=getTextAreaRectangle();
        // For a child at (30,20) sized 100x50, the frame becomes (20,10) sized 120x70.
        rv.x-=10;
        rv.y-=10;
        rv.width+=20;
        rv.height+=20;
        g.setColor(Color.lightGray);
        g.fill3DRect(rv.x,rv.y,rv.width,rv.height,true);
    }

    Rectangle getTextAreaRectangle(){

        // getBounds returns a new Rectangle, so the changes paint makes to it do not move the
        // component.
        return super.getComponent(0).getBounds();
    }
}
