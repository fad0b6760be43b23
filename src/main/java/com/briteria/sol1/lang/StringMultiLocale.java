package com.briteria.sol1.lang;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Simple bean that maintains multi language string. Keep a table of key, value, where key is the locale, and value is the local string.
 *  if the lookup of the string fails, it looks in the fixed resouce location if set, and if not found there it uses the default
 */
public class StringMultiLocale implements Cloneable, Serializable  {
    
    /** This is the default string with english. This will be used if the locale cannot be found */
    private String defaultString;
    
    /** Supported locales */
    private Hashtable supportedTable;
    
    /** This is a resource if the locale cannot find the resource you may want to load the fixed resource and check it there. Be careful since this is a static resouce
     * @see #setFixedResouce
     */
    private static ResourceBundle fixedResource;
    
    /** 
     * Constructor.
     */
    public StringMultiLocale() {
        this(null);
    }

    /** 
     * Constructor.
     */
    public StringMultiLocale(String defaultString) {
        this.defaultString = defaultString;
        supportedTable = new Hashtable();
    }

    /**
     * Put the local string to be called.
     */
    public void putLocalString(Locale locale, String localString) {
        // English is kept as the default string rather than in the table, so an English lookup
        // falls through to the fixed resource or the default.
        if (locale.equals(Locale.ENGLISH))
            setDefaultString(localString);
        else
            supportedTable.put(locale, localString);
    }
    
    /** 
     * Get current local handled.
     * @return String 
     */
    public String getLocalString() {
        return getLocalString(Locale.getDefault());
    }
    
    /**
     * Return the local string.
     */
    public String getLocalString(Locale locale) {
        // The lookup needs an exact Locale match; a locale with a country, such as fr_CA, does not
        // find an entry stored under plain fr.
        String localString = (String) supportedTable.get(locale);
        
        // if not found, then check the fixed resouce
        if (localString == null && fixedResource != null) {
            try {
                // A null defaultString makes getString throw NullPointerException, which this
                // catch does not handle.
                localString = fixedResource.getString(defaultString);
            } catch (MissingResourceException ex) {
                // A missing key is not an error; the lookup falls through to the default string.
                localString = null;
            }
        }
        
        // if not found go to default
        if (localString == null)
            localString = defaultString;

        return localString;
    }
    
    /**
     * Determine if valid.
     */
    public boolean isValid() {
        boolean valid = false;
        // Only the default string decides validity; local strings alone never make the object
        // valid.
        if (defaultString != null && defaultString.length() > 0)
            valid = true;
        
        return valid;
    }
    
    /**
     * Return the supported table.
     */
    public Hashtable getSupportedTable() {
        // The live table is returned, so callers can change this object's entries through it.
        return supportedTable;
    }
    /**
     * Return the default string.
     */
    public String getDefaultString() {
        return defaultString;
    }
    
    /**
     * Set the default string.
     */
    public void setDefaultString(String newDefaultString) {
        this.defaultString = newDefaultString;
    }

    /**
     * Set the fixed resource this is a static variable.
     */
     public static void setFixedResouce(ResourceBundle resource) {
        fixedResource = resource;
     }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        StringMultiLocale newObject = new StringMultiLocale(getDefaultString());
        // A shallow copy of the table: the clone gets its own map, which holds the same Locale and
        // String references.
        newObject.supportedTable = (Hashtable) this.supportedTable.clone();
        return newObject;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        boolean answer = false;
        if (other instanceof StringMultiLocale) {
            StringMultiLocale str2 = (StringMultiLocale) other;
            // Only the default strings are compared, and a null default on the other object throws
            // NullPointerException.
            if (str2.getDefaultString().equals(this.getDefaultString()))
                answer = true;
        }
        return answer;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns null when no default string is set.
        return getDefaultString();
    }
}
