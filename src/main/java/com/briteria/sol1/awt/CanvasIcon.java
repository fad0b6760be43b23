/*
 * Canvas that paints one image at its top-left corner and reports a preferred size of 32 by 32
 * unless changed. Images can come from a file name, a URL or an existing Image, and every path
 * ends in setImage, which stores the image and starts loading it.
 */
package com.briteria.sol1.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class CanvasIcon extends Canvas{

  //variables
	public int WIDTH;
	public int HEIGHT;

  protected Image image = null;

	private int width=32;
	private int height=32;
  public CanvasIcon(){
	}
	public CanvasIcon(String imageName){
		this();
		this.setImageName(imageName);
	}
	public CanvasIcon(Image image){
		this();
		this.setImage(image);
	}
	public CanvasIcon(URL imageURL){
		this();
		this.setImage(imageURL);
	}
  public  Dimension getPreferredSize() {
		return new Dimension(width,height);
  }
  /**
   * The canvas is the image observer, so it is repainted as pixels arrive; nothing is drawn while
   * no image is set.
   */
  public void paint(Graphics g) {
  		if(this.getImage() != null ) g.drawImage(this.getImage(),0,0,this);

	}
	public void setImageName(String imageName){
		setImage(Toolkit.getDefaultToolkit().getImage(imageName));
	}
	public void setImage(URL imageURL){
		setImage(Toolkit.getDefaultToolkit().getImage(imageURL));
	}
	public String getImageName(){
		return "imageName";
	}
	public void setImage(Image image){

			this.image = image;
			prepareImage(this.image,width,height,this);

	}

	public Image getImage(){
		return image;
	}

	public void dispose(){
		image = null;
	}
	public void setWidth(int width){
		this.width = width;
	}
	/**
	 * This overrides Component.getWidth, so callers get the stored preferred width rather than the
	 * laid-out width.
	 */
	public int getWidth(){
		return width;
	}

	public void setHeight(int height){
		this.height = height;
	}
	public int getHeight(){
		return height;
	}
}
