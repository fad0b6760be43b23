package com.briteria.sol1.util;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class provides methods to get the Locale Values from 
 * the String contents. It takes the contents in the form like 
 * <lang> _<region> _<variant>. Here <lang> should be in lower 
 * case given by ISO639 language codes.
 * And the <region> should be in UPPER case given by ISO3166 country 
 * codes.
 *
 *For more details on the Locale, refer to the java.util.Locale 
 *class.
 *
 *
 */
 public class LocaleUtil {

   /*
    This method takes the String representation of the Locale Object.
    The format of the String data is <lang>_<region>_<variant>. Here 
    _<region> _<variant> are optional. They may not be specified. Accordingly 
    the inputs could be like en_US_UNIX or en_US or just en.
    To specify region, the Language must be set. Similarly to specify variants 
    the <region> must be specified.

    @param name : The String form of the Locale Object. The format is <lang>_<region> _<variant>

    @return locale : The Locale Object which is created.

   */

   public static Locale convert2Locale(String name)
   {
      //the below method is called to get the <lang> <region> <variants> in the
      //corresponding indexes of the String Array.

      String vals[] = getFragment (name);

      //create a Locale Object using the 3-param constructor which takes 
      //<lang> <region> <variant>. 
      
      return new Locale(vals[0],vals[1],vals[2]);

   }

   //this method fills the values of <lang> _<region> _<variant> into a String array.

   private static String[] getFragment(String name)
   {
     //The standard tokenizing  mechanism is used to get this.
     StringTokenizer tokenizer = new StringTokenizer(name,"_");

     //String array is created of fixed size 3.
     String vals[] = new String[]{"","",""};

     // More than three tokens overflow the array and throw ArrayIndexOutOfBoundsException; missing
     // parts stay "".
     for(int index=0;tokenizer.hasMoreTokens();index++)
     {
       //each token is filled into the String array
       vals[index] = tokenizer.nextToken();
     }
     return vals;
   }

   /**
	* Gets a localized object, given a base name and a locale.
	* For example, given a base name of com.example.Resource, and a locale of
    * en_US, the resulting object is com.example.Resource_en_US. 
    * if com.example.Resource_en_US does not exist, then com.example.Resource_en is tried.
    * if still not found, then com.example.Resource is used.
    * if still not found, an exception is thrown at this point.
	*/

   public static Object getLocalizedObject( String baseName , Locale locale ) throws Exception {
   	Object o = null;
	// For example en_US tries Base_en_US, then Base_en, then Base.
	String localeSuffix = locale.toString();
	while( o == null ) {
		String fullName = baseName + "_" + localeSuffix;
		o = createInstance( fullName ); // returns null on failure of Class or construction.
		if( o == null ) {
			// With an empty locale the first try is "Base_", then it falls back to Base itself.
			int index = localeSuffix.lastIndexOf( "_" );
			if( index == -1 ) {
				o = createInstance( baseName );
				if( o == null )
					throw new Exception("Object not found:"+baseName);
			} else {
				localeSuffix = localeSuffix.substring( 0 , index );
			}
		}
	}
	return o;
   }

   private static Object createInstance( String fullName ) {
   	Object o = null;
   	try {
   		// Needs a public no-argument constructor; any failure gives null so the caller moves to a
   		// shorter name.
   		Class resourceClass = Class.forName( fullName );
       	o = resourceClass.newInstance();
		} catch( Exception ex ) {
		}
		return o;
   }
    
    //This method is useful when Auto Locale Detection needs to be
    //implemented. It takes the contents(Language name in english)
    //to be returned in a Locale Object
    public static Locale getLocaleFromDisplayName( String name ) {
     Locale locale = null;
     try {
      Class c = Class.forName("java.util.Locale");
      Field fields[] = c.getFields();
      // Only the public Locale constants can match, so a language with no constant returns null.
      for(int i=0;locale==null && i<fields.length;i++){
    	Field thisField = fields[i];
    	Class type = thisField.getType();
        String id = type.getName();
        if(id.equals("java.util.Locale")) {
          Locale testLocale = (Locale) thisField.get(null);
          if(testLocale.getDisplayName(Locale.ENGLISH).equals(name)) {
            locale = testLocale;
          }
        }
      }
     }catch ( Exception ex ) {
      ex.printStackTrace();
     }
     return locale;
    }
    
}
