/*
 * Loads fourteen GIF icons from the image folder under the working directory on the first getImage
 * call and caches them in a static table keyed by file name. Later calls only look up that table,
 * and a name that was never added returns null.
 */
package com.briteria.adtoonea;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Hashtable;

public class IconImage{
	public static Image getImage(String name){
		if(imageMap==null){
			// Paths are built from user.dir, so the icons resolve against the directory the
			// program was started from rather than the class path.
			String separator = System.getProperty("file.separator");
			String userDir = System.getProperty("user.dir")+separator;
			Toolkit t = Toolkit.getDefaultToolkit();
			Image iconImage = t.getImage(userDir+"image"+separator+"iconblack.gif");
			Image baseMailImage = t.getImage(userDir+"image"+separator+"basemail.gif");
			Image addressImage = t.getImage(userDir+"image"+separator+"address.gif");
			Image convertImage = t.getImage(userDir+"image"+separator+"convert.gif");
			Image previewImage = t.getImage(userDir+"image"+separator+"preview.gif");
			Image mailImage = t.getImage(userDir+"image"+separator+"mail.gif");
			Image helpImage = t.getImage(userDir+"image"+separator+"help.gif");
			Image iconsmallImage = t.getImage(userDir+"image"+separator+"iconsmall.gif");
			Image previewfaxImage = t.getImage(userDir+"image"+separator+"previewfax.gif");
			Image sendfaxImage = t.getImage(userDir+"image"+separator+"sendfax.gif");
			Image logImage = t.getImage(userDir+"image"+separator+"log.gif");
			Image prevImage = t.getImage(userDir+"image"+separator+"prev.gif");
			Image nextImage = t.getImage(userDir+"image"+separator+"next.gif");
			Image firstImage = t.getImage(userDir+"image"+separator+"first.gif");
			// getImage only creates the image objects, and prepareImage starts loading their
			// pixels early: 32 by 32 for nine of these and 16 by 16 for iconsmall. The log, prev,
			// next and first images are not prepared and load when first drawn.
			t.prepareImage(iconImage,32,32,null);
			t.prepareImage(baseMailImage,32,32,null);
			t.prepareImage(addressImage,32,32,null);
			t.prepareImage(convertImage,32,32,null);
			t.prepareImage(previewImage,32,32,null);
			t.prepareImage(mailImage,32,32,null);
			t.prepareImage(helpImage,32,32,null);
			t.prepareImage(iconsmallImage,16,16,null);
			t.prepareImage(previewfaxImage,32,32,null);
			t.prepareImage(sendfaxImage,32,32,null);
			imageMap = new Hashtable();
			imageMap.put("iconblack.gif",iconImage);
			imageMap.put("basemail.gif",baseMailImage);
			imageMap.put("address.gif",addressImage);
			imageMap.put("convert.gif",convertImage);
			imageMap.put("preview.gif",previewImage);
			imageMap.put("mail.gif",mailImage);
			imageMap.put("help.gif",helpImage);
			imageMap.put("iconsmall.gif",iconsmallImage);
			imageMap.put("previewfax.gif",previewfaxImage);
			imageMap.put("sendfax.gif",sendfaxImage);
			imageMap.put("log.gif",logImage);
			imageMap.put("prev.gif",prevImage);
			imageMap.put("next.gif",nextImage);
			imageMap.put("first.gif",firstImage);
		}
		// The key is the bare file name, such as "mail.gif", not a path.
		return (Image)imageMap.get(name);
	}
	private static Hashtable imageMap;
}
