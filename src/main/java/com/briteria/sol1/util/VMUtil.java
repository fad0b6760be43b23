/*
 * Reports whether the java.vendor system property contains the searched-for text.
 */
package com.briteria.sol1.util;

/**
 * Class to query vm info...
 */
 public class VMUtil {

   public static boolean isMSVM() {
     boolean isIt = false;
     if( System.getProperty( "java.vendor" ).indexOf( "Microsoft" ) != -1 )
       isIt = true;
     return isIt;
   }
}
