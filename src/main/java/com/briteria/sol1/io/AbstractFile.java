/*
 * Represents one readable file whose content comes from a local File, an in-memory byte array or a
 * URL, and reads it as a plain or serializable stream or reader. Every choice of source uses the
 * same order: the local file first, then the byte array, then the URL. Length, content type and
 * last-modified time are loaded lazily by initializeProperty on the first call of one of their
 * getters and are not reloaded afterwards. A "file:" URL given to the constructor is also turned
 * into a local File.
 */
package com.briteria.sol1.io;

import com.briteria.sol1.lang.DatePlusTimeZone;
import com.briteria.sol1.util.CalendarUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TimeZone;

public class AbstractFile implements Serializable {
    private String url;
    private String fileName;
    /**
     * -1 means unknown; URLConnection.getContentLength gives the same value when a server sends no
     * length.
     */
    private long length;
    private String contentType;
    private DatePlusTimeZone lastModified;
    /**
     * In-memory contents; non-null makes isVirtual true, but a local file still takes precedence.
     */
    private byte[] virtualFile;
    private File localFile;
    private boolean propertyInitialized = false;

    public AbstractFile() {
        setLength(-1);
    }

    /**
     * Fails at construction when the path is missing, so a local instance starts with an existing
     * file or directory.
     */
    public AbstractFile(File localFile) throws java.io.IOException {
        this();
        if(localFile.exists()) {
            setLocalFile(localFile);
        } else {
            throw new IOException("File doesn't exist. " + localFile.getAbsolutePath());
        }
    }
    public AbstractFile(String url) throws java.net.MalformedURLException, java.io.IOException {
        this();
        setUrl(url);
        if(url.startsWith("file:")) {
            String pathStr = URLConverter.getFileFullPathFromURL(url);
            setLocalFile(new File(pathStr));
            System.out.println(localFile);
            if(localFile.isDirectory() && !url.endsWith("/")) {
                this.url += "/";
            }
        } else {
            // no extension and no trailing slash: treat it as a directory
            if(URLConverter.getFileNameFromURL(url).indexOf(".") == -1 && !url.endsWith("/")) {
                this.url = url + "/";
            }
            if(url.endsWith("/")) {
                url = url + specifyFileName(url);
            }
        }
    }

    /**
     * openConnection alone does not connect, but reading the content length or last-modified
     * header makes URLConnection connect; "index.html" is returned when either value is known, ""
     * otherwise.
     */
    private String specifyFileName(String urlString) throws MalformedURLException, IOException {
        String fileName = "";
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        if(conn.getContentLength() > -1 || conn.getLastModified() > 0)
            fileName = "index.html";
        return fileName;
    }

    /**
     * Computed once and cached: from the local file's name, else from the url; a name set earlier
     * wins, and the result stays null when neither source exists.
     */
    public String getFileName() {
        if(null == fileName) {
            if(isLocal())
                setFileName(getLocalFile().getName());
            else if(null != getUrl())
                setFileName(URLConverter.getFileNameFromURL(url));
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The first call of this getter or of the other two property getters loads all three values.
     */
    public long getLength() {
        if( !propertyInitialized )
            initializeProperty();
        return length;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public String getContentType() {
        if( !propertyInitialized )
            initializeProperty();
        return contentType;
    }

    public void setLastModified(DatePlusTimeZone lastModified) {
        this.lastModified = lastModified;
    }
    public DatePlusTimeZone getLastModified() {
        if( !propertyInitialized  )
            initializeProperty();
        return this.lastModified;
    }


    public void setVirtualFile(byte[] content) {
        this.virtualFile = content;
    }

    public byte[] getVirtualFile() {
        return virtualFile;
    }

    public boolean isVirtual() {
        return virtualFile != null;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public File getLocalFile() {
        return this.localFile;
    }

    public boolean isLocal() {
        return (null != getLocalFile());
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }


    /**
     * The flag is set before loading, so the load runs at most once, even when the URL cannot be
     * reached. A local file gives its length and its time converted by CalendarUtil.convert2GMT
     * with the default zone, whose ID is stored; the content type is "" because it is not
     * detected. A virtual file loads nothing, so its length stays -1 unless set. For a URL, an
     * IOException leaves the values as they were.
     */
    private void initializeProperty() {
        propertyInitialized = true;
        if(isLocal()) {
            setLength(getLocalFile().length());
            TimeZone tz = TimeZone.getDefault();
            long gmt = CalendarUtil.convert2GMT(tz, localFile.lastModified());
            setLastModified(new DatePlusTimeZone(gmt, tz.getID()));
            setContentType("");
        } else if(!isVirtual()) {
            try {
                URLConnection conn = getURLConnection();
                conn.connect();
                // URLConnection reports 0 when the last-modified header is absent, and
                // getContentType gives null.
                setLastModified(new DatePlusTimeZone(conn.getLastModified(), "GMT"));
                setLength(conn.getContentLength());
                setContentType(conn.getContentType());

                if(getLastModified().getTimeGMT() == 0 && length == -1 && contentType == null)
                    throw new ConnectException("cannot get URLConnection");

            } catch(java.io.IOException e) {
            }
        }
    }


    /**
     * Only a local file can be a directory; byte-array and URL sources give false, so CopyFile
     * copies them as files.
     */
    public boolean isDirectory() {
        boolean b = false;
        if(isLocal())
            b = localFile.isDirectory();
        return b;
    }

    /**
     * Names of the directory's entries, or null for a non-local source or a plain file.
     */
    public String[] list() {
        String[] s = null;
        if(isLocal())
            if(localFile.isDirectory())
                s = localFile.list();
        return s;
    }


    /**
     * Follows the same precedence as isLocal and isVirtual; the caller owns the returned buffered
     * stream and must close it.
     */
    public InputStream getInputStream() throws Exception {
        InputStream inputStream = null;
        if(isLocal())
            inputStream = new FileInputStream(localFile);
        else if (isVirtual()) {
            inputStream      = new ByteArrayInputStream(getVirtualFile());
        } else {
            URL url = new URL(getUrl());
            URLConnection conn = null;
            conn = url.openConnection();
            inputStream = conn.getInputStream();
        }
        return new BufferedInputStream(inputStream);
    }

    public Reader getReader(String enc) throws Exception {
        return new InputStreamReader(getInputStream(), enc);
    }


    /**
     * A local file that cannot be opened is read through the url instead, so the url has to be set
     * for that case.
     */
    public InputStreamSerializable getInputStreamSerializable() throws Exception {
        InputStreamSerializable inputStream = null;
        if(isLocal()) {
            try {
                inputStream = new FileInputStreamSerializable(localFile);
            } catch (FileNotFoundException fe) {
                //if the file is local, then there is a problem
                //but try to read it through the URL instead
                URL url = new URL(getUrl());
                inputStream = new URLInputStreamSerializable(url);
            }
        } else if (isVirtual()) {
            inputStream      = new ByteArrayInputStreamSerializable(getVirtualFile());
        } else {
            URL url = new URL(getUrl());
            inputStream = new URLInputStreamSerializable(url);
        }
        return new BufferedInputStreamSerializable(inputStream);
    }

    public ReaderSerializable getReaderSerializable(String enc) throws Exception {
        return new InputStreamReaderSerializable(enc, getInputStreamSerializable());
    }


     private URLConnection getURLConnection() throws IOException, MalformedURLException {
        URL url = new URL(getUrl());
        return url.openConnection();
    }
}
