/*
 * Draws one page of fax text into an offscreen image and paints it scaled as a preview. setImage
 * starts an OffscreenCreator thread, which waits for paint to create the image, draws up to
 * LINEPERPAGE lines with a header, then sets nextPage and calls the owner back. Zooming moves an
 * index into sizeList that scales every coordinate of a 1728 by 2000 full-size page.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.FaxImageCanvas;
import com.briteria.adtoone.FaxImageCanvasOwner;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FaxImageCanvasAWT extends Canvas implements FaxImageCanvas{
	public FaxImageCanvasAWT(){
		setOffscreen(null);
		// Index 1 is 35 percent, a 604 by 700 preview, and createImage returns null until the
		// canvas is displayable, so the first paint usually creates the image.
		setPageSize(1);
	}
	public boolean canZoomIn(){
		// Index 4 (100 percent) is the top and 0 the bottom.
		return size<sizeList.length-1;
	}
	public boolean canZoomOut(){
		return size>0;
	}
	public boolean hasNextPage(){
		return nextPage;
	}
	public void zoomOut(){
		setPageSize(getPageSize()-1);
	}
	public void zoomIn(){
		setPageSize(getPageSize()+1);
	}
	public Thread setImage(String recipient,String lines[],Date date,int page,boolean realSize,FaxImageCanvasOwner owner){
		Thread thread = new OffscreenCreator(this,recipient,lines,page,realSize,owner);
		thread.start();
		return thread;
	}
	static class OffscreenCreator extends Thread{
		String lines[];
		String recipient;
		int page;
		int columnInLine;
		int lastPage;
		int fontSize;
		boolean realSize;
		FaxImageCanvasOwner owner;
		final FaxImageCanvasAWT canvas;
		OffscreenCreator(final FaxImageCanvasAWT canvas,String recipient,String lines[],int page,boolean realSize,FaxImageCanvasOwner owner){
			this.canvas = canvas;
			columnInLine = 78;
			fontSize = 40;
			setPriority(4);
			this.recipient = recipient;
			this.lines = lines;
			this.page = page;
			this.realSize = realSize;
			this.owner = owner;
		}
		public void run(){
			// Real size forces 100 percent, which also replaces the offscreen image before
			// drawing.
			if(realSize&&canvas.getPageSize()!=4)
				canvas.setPageSize(4);
			// wait until the canvas has created its offscreen image
			for(; canvas.getOffscreen()==null;);
			if(canvas.offscreen!=null){
				Graphics g = canvas.offscreen.getGraphics();
				g.setColor(Color.white);
				g.fillRect(0,0,canvas.getPreviewWidth(),canvas.getPreviewHeight());
				g.setColor(Color.black);
				int lineCount = lines.length;
				// pageLines is the number of lines left from this page onward. Example: 100 lines on
				// page 2 gives 100-86=14. A value of 0 or less draws nothing.
				int pageLines = lines.length-page*LINEPERPAGE;
				if(pageLines>LINEPERPAGE){
					pageLines = LINEPERPAGE;
					canvas.nextPage = true;
				}
				else{
					canvas.nextPage = false;
				}
				// Zero-based last page: 100 lines give 99/43 = 2, shown as 3 pages, and an empty
				// array gives 0 because integer division truncates toward zero.
				lastPage = (lineCount-1)/LINEPERPAGE;
				g.setFont(new Font("Monospaced",Font.PLAIN,canvas.getPreviewedValue(fontSize)));
				for(int k = 0; k<pageLines; k++)
					g.drawString(lines[page*LINEPERPAGE+k],canvas.getPreviewedValue(100),canvas.getPreviewedValue(140+(k+1)*fontSize));
				String fromText = Res.getLocalizedString("From")+":"+PmlProperty.get(PmlProperty.PREF_SENDERNAME)+" "+PmlProperty.get(PmlProperty.PREF_FAXSENDERNUMBER);
				String toText = Res.getLocalizedString("To")+":"+recipient;
				String dateText = Res.getLocalizedString("Date")+":"+getDate();
				String headerText = toText+"    "+fromText+"    "+dateText;
				g.setFont(new Font("Monospaced",Font.PLAIN,canvas.getPreviewedValue(24)));
				g.drawString(headerText,canvas.getPreviewedValue(100),canvas.getPreviewedValue(125));
				if(new Boolean(PmlProperty.get(PmlProperty.PREF_FAXPRINTPAGENO)).booleanValue()){
					g.drawString("("+(page+1)+"/"+(lastPage+1)+")",canvas.getPreviewedValue(800),canvas.getPreviewedValue(1940));
				}
				g.dispose();
			}
			else{
				System.out.println("offscreen is null");
			}
			if(owner!=null){
				// Runs on this worker thread, not the AWT event thread.
				owner.canvasUpdated(canvas.nextPage,lastPage);
			}
		}
	}
	public static String getDate(){
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		// MONTH is 0-based, hence +1.
		String year = Integer.toString(calendar.get(Calendar.YEAR));
		String month = Integer.toString(calendar.get(Calendar.MONTH)+1);
		String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = Integer.toString(calendar.get(Calendar.MINUTE));
		// Each field is padded to two digits, so month 3, day 7 at 9:05 gives year-03-07-09:05.
		if(month.length()==1)
			month = "0"+month;
		if(day.length()==1)
			day = "0"+day;
		if(hour.length()==1)
			hour = "0"+hour;
		if(minute.length()==1)
			minute = "0"+minute;
		return year+"-"+month+"-"+day+"-"+hour+":"+minute;
	}
	public void paint(Graphics g){
		// The first paint only creates the image, which releases the waiting OffscreenCreator;
		// later paints draw the image and a 1628 by 1900 frame at 50,50.
		if(getOffscreen()==null){
			setOffscreen(createImage(getPreviewWidth(),getPreviewHeight()));
		}else{
			g.drawImage(getOffscreen(),0,0,getPreviewWidth(),getPreviewHeight(),null);
			g.drawRect(getPreviewedValue(50),getPreviewedValue(50),getPreviewedValue(1628),getPreviewedValue(1900));
		}
	}
	public void setOffscreen(Image image){
		offscreen = image;
	}
	public Image getOffscreen(){
		return offscreen;
	}
	public int getPageSize(){
		return size;
	}
	public void setPageSize(int size){
		this.size = size;
		// Each size change replaces the drawn image, so the page has to be rendered again through
		// setImage.
		setOffscreen(createImage(getPreviewWidth(),getPreviewHeight()));
		setSize(getPreviewWidth(),getPreviewHeight());
	}
	public int getPreviewWidth(){
		// At index 2 (50 percent): 1728*50/100 = 864 wide and 2000*50/100 = 1000 high.
		return (int)(1728D*sizeList[getPageSize()]/100D);
	}
	public int getPreviewHeight(){
		return (int)(2000D*sizeList[getPageSize()]/100D);
	}
	public int getPreviewedValue(int i){
		// Truncates toward zero, so at 35 percent, 140 becomes 49.
		return (int)((double)i*sizeList[getPageSize()]/100D);
	}
	static final int sizeList[] = {25,35,50,75,100};
	Image offscreen;
	static int LINEPERPAGE = 43;
	private int size;
	boolean nextPage;
}
