/*
 * Converts local file paths to "file:" URL strings and back, and resolves one URL against another.
 * A path becomes a URL by making it absolute, turning the platform separator into '/' and every
 * ':' into '|', and dropping everything from the last '#'. The reverse strips "file:" and any
 * leading slashes, then turns '/' into the separator and '|' into ':'. Both directions read the
 * file.separator property, so results depend on the platform.
 */
package com.briteria.sol1.io;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URLの変換を行う
 */
public class URLConverter{
    public static String getURLFromLocalFile(File file_in){
        String str;
        str= new String(getURLStyleFromFileNameStyle(file_in.getAbsolutePath()));
        // One slash is added, giving "file:/C|/x/y.txt"; a Unix path that already starts with '/'
        // gets two, so /tmp/y.html gives "file:///tmp/y.html", not "file://tmp/..." (host "tmp").
        return new String((str.startsWith("/") ? "file://" : "file:/") + str);
    }
    /**
     * The file name is resolved against the directory by File and then converted like any other
     * File.
     */
    public static String getURLFromLocalFile(String parentDir_in, String fileName_in){
        File file= new File(parentDir_in,fileName_in);
        return(getURLFromLocalFile(file));
    }

    public static String getFullURLFromURL(String appletURL_in, String absoluteURL_in)
    throws MalformedURLException
    {
        URL baseUrl= null;
        URL absUrl= null;
        String str=null;
        baseUrl= new URL(appletURL_in);
        absUrl= new URL(baseUrl, absoluteURL_in);
        if (absUrl != null){
            str= absUrl.toString();
        }
        return(str);
    }

    private static String removeLastElement(String fullUrl){
        String saveUrl= fullUrl;
        String okStr;
        // Cuts at the last '/', dropping the slash and the rest; a string with no '/' comes back
        // unchanged.
        int ok= saveUrl.lastIndexOf("/");
        if (ok != -1){
            okStr= saveUrl.substring(0, ok);
            saveUrl= okStr;
        }
        return(saveUrl);
    }

    /**
     * URL->ローカルファイルシステムのフルパス（ディレクトリ含む）に変換
     * @param fullUrl_in
     * @return String
     */
    public static String getFileFullPathFromURL(String fullUrl_in){
        String fileName=null;

            // 変換するのは、"file:"で始まるURLに限る！
            if (fullUrl_in.startsWith("file:")){
            // Index 5 is just past "file:".
            int start= 5;
            boolean quit= false;
            String str;
            // urlのは、"file://///"の場合があるので、/を飛ばす。
                while (quit== false){
                    if ((start>= fullUrl_in.length()) || (fullUrl_in.charAt(start)!= '/')){
                        quit= true;
                    }
                    else start++;
                }
                str= fullUrl_in.substring(start, fullUrl_in.length());
                // On Windows "C|/x/y.txt" becomes "C:\x\y.txt".
                fileName= getFileNameStyleFromURLStyle(str);
            fileName=fileName.trim();
            }
            else{
                // For any other scheme only a message is printed, and null is returned.
                System.out.println("error:URLConverter.getFileFullPathFromURL()");
            }
           return(fileName);
    }
    public static String getFileNameFromURL(String url_in){
        String fileName= null;
            String fileNameShort;
            int ok= url_in.lastIndexOf("/");
            if (ok != -1){
                fileNameShort= url_in.substring(ok+1, url_in.length());
            }
            else{
              fileNameShort= url_in;
            }
            fileName= removeSharp(fileNameShort); // "#"があれば削除する。
           return(fileName);
    }
    private static String getFileNameStyleFromURLStyle(String url_in){
        StringBuffer buf= new StringBuffer();
        char wrkChar;
        String url_str= url_in;
        char sysFileSeparatorChar= System.getProperty("file.separator").charAt(0);
        for (int i=0;i< url_str.length();i++){
            wrkChar= url_str.charAt(i);
            if (wrkChar == '/') wrkChar= sysFileSeparatorChar;
            else if (wrkChar== '|') wrkChar= ':';
            buf.append(wrkChar);
         }
        return(new String(buf));
    }

    private static String getURLStyleFromFileNameStyle(String fullPath_in){
        String str;
        StringBuffer buf= new StringBuffer();
        char sysFileSeparatorChar;
        sysFileSeparatorChar= System.getProperty("file.separator").charAt(0);
        str= fullPath_in.replace(sysFileSeparatorChar,'/');
        // Every ':' is replaced, not only the drive colon: "C:\x\y.txt" becomes "C|/x/y.txt".
        str= str.replace(':', '|');
        // Also applies to local paths, so a file name containing '#' loses everything from its
        // last '#'.
        return(removeSharp(str));
       }

       private static String removeSharp(String fullStr_in){
      String fullUrlStr= fullStr_in;
      String okStr;
      // lastIndexOf means only the final '#' and what follows are removed; with no '#' the input
      // is returned as is.
      int ok= fullUrlStr.lastIndexOf("#");
      if (ok != -1){
        okStr= fullUrlStr.substring(0, ok);
            fullUrlStr= okStr;
      }
      return(fullUrlStr);

       }
}
