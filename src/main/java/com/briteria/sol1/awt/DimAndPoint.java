/*
 * Serializable pair of a size and a position that converts to and from the text form
 * width,height,x,y. The string constructor parses that form, then corrects a position past the
 * screen edge and a negative size.
 */
package com.briteria.sol1.awt;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.StringTokenizer;

public class DimAndPoint implements Serializable {
	private Dimension dim;
	private Point point;
	public DimAndPoint(Dimension dim,Point point){
		this.dim = dim;
		this.point = point;
	}
	/**
	*construct with the format of toString(): width,height,x,y
	*/
	public DimAndPoint(String dimAndPoint){
		int[] values = new int[4];
		int i = 0;
		StringTokenizer st =  new StringTokenizer(dimAndPoint,",");
		try{
			while(st.hasMoreTokens() ){
					// Fewer than four tokens leave the remaining values at 0; a token that is not
					// a number falls back to 100x100 at 0,0.
					values[i++] = Integer.parseInt(st.nextToken());
			}
			dim = new Dimension(values[0],values[1] );
			point = new Point(values[2],values[3] );
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
			dim = new Dimension(100,100 );
			point = new Point(0,0 );
		}
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Only the position is checked against the screen size: "800,600,-10,2000" on a 1024x768
		// screen gives y 0 and keeps x at -10.
		if( point.x >= screenDim.width ){
			point.x = 0;
		}
		if( point.y >= screenDim.height ){
			point.y = 0;
		}
		if( dim.width < 0 ){
			System.out.println("width=100");
			dim.width = 100;
		}
		if( dim.height < 0 ){
			System.out.println("height=100");
			dim.height = 100;
		}

	}
	public Dimension getDimension(){
			return dim;
	}
	public Point getPoint(){
			return point;
	}
	public void setDimension(Dimension dim){
			this.dim = dim;
	}
	public void setPoint(Point point){
	 		this.point = point;
	}
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(dim.width + ",");
		sb.append(dim.height + ",");
		sb.append(point.x + ",");
		sb.append(point.y);
		return sb.toString();
	}

}
