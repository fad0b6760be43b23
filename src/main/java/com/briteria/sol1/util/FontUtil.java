package com.briteria.sol1.util;

import java.awt.Font;

/**
 * It is useful to have a String representation of a
 * Font stored as a String.
 */

 public class FontUtil {

   /**
    * Expects "name, style, size"; a missing comma or a non-number throws, and a name that contains
    * a comma is cut at the first one.
    */
   public static Font getFont( String fontString ) {
     // format : "fr, 3, 24"
     int start = fontString.indexOf( "," );
     String name = fontString.substring( 0 , start );
     String rest = fontString.substring( start + 1, fontString.length() );
     start = rest.indexOf( "," );
     int style = Integer.parseInt( rest.substring( 0 , start ).trim() );
     int size = Integer.parseInt( rest.substring( start + 1, rest.length() ).trim() );
     return new Font( name , style , size );
   }

   public static String getFontString( Font font ) {
     // Writes the same format getFont reads, so the two round-trip.
     return font.getName() + ", " + font.getStyle() + ", " + font.getSize();
   }
}
