/*
 * Supplies advertisement text in plain, HTML and mobile form, with wording chosen by a locale
 * string: the static methods load a subclass named after that locale and call its overrides, using
 * the English texts here otherwise. Every call creates a new instance and new arrays.
 */
package com.briteria.adtoone2;

public class DefaultAd {

    protected String[] getPlainAdvertisement(){
	return new String[]{
	"--[AD]--------------------------------------------------------------\n",
	"        ** Personalized e-mail/fax sending tool adToOne3.6.6 **     \n",
	"                 http://www.adv.example/adtoone_ad/                 \n",
	"  With adToOne, you can send personalized email/fax to customer, to \n",
	"your member. Non-programming, for Windows and Java. Free.           \n",
	"--[AD]----------------------- http://www.adv.example/adtoone_ad/ ---\n",
	"\n"
	};
    }

    /**
     * The final element has no trailing newline.
     */
    protected String[] getHTMLAdvertisement(){
	return new String[]{
	"\n",
	"<!-- advertisement -->\n",
	"<center><font size=-2>&lt;advertisement></font><BR>",
	"<a href=\"http://www.adv.example/adtoone_ad/\">",
	"<img SRC=\"http://www.adv.example/adtoone/image/adToOne3Banner.gif\"",
	" ALT=\"CLICK HERE. Personalized e-mail/FAX sending tool adToOne3 http://www.adv.example/adtoone_ad/\" NOSAVE height=60 width=468></a><BR>\n",
	"<font size=-2>&lt;/advertisement></font></center><BR>\n",
	"<!-- advertisement -->"
	};
    }

    protected String getMobileAdvertisement(){
	return "[AD] FREE! Personalized email/Fax sending tool adToOne3 FREE! http://www.adv.example/adtoone/ [AD]\n";
    }

    public static String[] getPlainAdvertisement(String locale){
	return getDefaultAd(locale).getPlainAdvertisement();
    }

    public static String[] getHTMLAdvertisement(String locale){
	return getDefaultAd(locale).getHTMLAdvertisement();
    }

    public static String getMobileAdvertisement(String locale){
	return getDefaultAd(locale).getMobileAdvertisement();
    }

    /**
     * Hyphens in the locale become underscores, so "iso-2022-jp" loads DefaultAd_iso_2022_jp. Any
     * failure, including a null locale, a missing class or one not extending DefaultAd, yields the
     * base class.
     */
    private static DefaultAd getDefaultAd(String locale){
	DefaultAd ad = null;
	try{
	    ad
	      = (DefaultAd)
		(Class.forName("com.briteria.adtoone2.DefaultAd_"+locale.replace('-','_'))
		).newInstance()
	    ;
	}
	catch(Exception e){
	    ad = new DefaultAd();
	}
	return ad;
    }
}
