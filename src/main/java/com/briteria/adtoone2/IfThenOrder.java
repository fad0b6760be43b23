package com.briteria.adtoone2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
Order positions:

0 - if field
1 - comparison
2 - then value
3 - replace from
4 - replace to
5 - else
6 - else replace to
*/
public class IfThenOrder extends ResourceBundle {

    public static final int IF_FIELD 		= 0;
    public static final int COMPARISON 		= 1;
    public static final int VALUE_THEN 		= 2;
    public static final int REPLACE_FROM 	= 3;
    public static final int REPLACE_TO 		= 4;
    public static final int ELSE 		= 5;
    public static final int ELSE_REPLACE_TO	= 6;

    protected Hashtable dummytable;/*only used by the getKeys() and handleGetObject() overrides.*/

    protected int[] table = new int[7];/*[0]....is the position order of if field,
    					[1]....is the position order of comparison, ...
    					*/
    private static IfThenOrder resource
      = (IfThenOrder)
      	ResourceBundle.getBundle("com.briteria.adtoone2.IfThenOrder",Locale.getDefault());
    
    /**
     * Maps a logical part (IF_FIELD … ELSE_REPLACE_TO) to its position in the locale's ordering.
     * An index outside 0–6 throws.
     */
    public static int getOrder(int index){
    	return resource.table[index];
    }

    public IfThenOrder(){
	table[0] = 0;/*if field*/
	table[1] = 1;/*comparison*/
	table[2] = 2;/*then value*/
	table[3] = 3;/*replace from*/
	table[4] = 4;/*replace to*/
	table[5] = 5;/*else*/
	table[6] = 6;/*else replace to*/
    }

    /**
     * dummytable is never assigned here, so these overrides throw NullPointerException if they are
     * called.
     */
    public Enumeration getKeys(){
        return dummytable.keys();
    }

    public Object handleGetObject(String key) throws MissingResourceException {
	Object result = dummytable.get(key);
	if(result != null && result instanceof Integer){
	    return result;
	}
	throw new MissingResourceException("NotFound", "com.briteria.adtoone.IfThenOrder",key);
    }
}
