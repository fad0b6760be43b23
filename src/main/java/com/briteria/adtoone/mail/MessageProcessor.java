/*
 * Turns a stored message into per-recipient text. Header and body getters pass BaseMessage fields
 * through tag conversion: "[[name]]" tags are looked up in the address table, and "[[@...]]" tags
 * are resolved by IF-THEN-ELSE rule rows in the conversion table. Body getters then rewrite
 * "[[reportUserClicked...]]" tags into RUC counter URLs, may add an HTML web bug image and the
 * free-version advertisement, and end the text with a newline. The same rule rows, tested against
 * the address table by isMatch, also decide the send flags and the mail type. Set the message and
 * both tables before calling the getters for a recipient; with no address table, tags stay as they
 * are and the flag and type methods return their defaults.
 */
package com.briteria.adtoone.mail;

import com.briteria.adtoone.ruc.RucData;
import com.briteria.adtoone.ruc.RucElement;
import com.briteria.adtoone.ruc.RucEncoderDecoder;
import com.briteria.adtoone.ruc.RucStyleURL;
import com.briteria.adtoone.ruc.RucURLList;
import com.briteria.adtoone2.DefaultAd;
import com.briteria.adtoone2.IfThenOrder;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.lang.Ref;

import java.net.MalformedURLException;
import java.util.Hashtable;

/**
* メッセージの置換タグの変換と、本文の加工（RUC・広告の挿入）を行います。
*/
public class MessageProcessor
{
	/**
	 * Replaced through setBaseMessage; every getter reads its raw text from here.
	 */
	private BaseMessage baseMessage = new BaseMessage();
	/**
	 * Keys are tag names without the surrounding "[[" and "]]", which convertByAddress strips, and
	 * also the IF field names that isMatch reads.
	 */
	private Hashtable addressTable; // 置換タグと実データの置き換えに用いる
	/**
	 * Each row is one rule; its columns are located through IfThenOrder.getOrder rather than fixed
	 * indexes.
	 */
	private MatrixData conversionTable; // 置換ルールによるメールの選別に用いる

	public void setBaseMessage(BaseMessage baseMessage)
	{
		this.baseMessage = baseMessage;
	}

	public String getSenderName()
	{
		return convert(baseMessage.getSenderName(), getConversionTable(), getAddressTable());
	}

	public String getSenderAddress()
	{
		return convert(baseMessage.getSenderAddress(), getConversionTable(), getAddressTable());
	}

	public String getReplyTo()
	{
		return convert(baseMessage.getReplyTo(), getConversionTable(), getAddressTable());
	}

	public String getSubject()
	{
		return convert(baseMessage.getSubject(), getConversionTable(), getAddressTable());
	}

	public String getAttachFile()
	{
		return convert(baseMessage.getAttach(), getConversionTable(), getAddressTable());
	}

	public String getRecipientName()
	{
		return convert(baseMessage.getName(), getConversionTable(), getAddressTable());
	}

	public String getRecipientAddress()
	{
		return convert(baseMessage.getAddress(), getConversionTable(), getAddressTable());
	}

	public String getRecipientFaxNo()
	{
		return convert(baseMessage.getFax(), getConversionTable(), getAddressTable());
	}

	public String getPriority()
	{
		// Priority is returned as stored, with no tag conversion.
		return baseMessage.getPriority();
	}

	public String getCc()
	{
		return convert(baseMessage.getCc(), getConversionTable(), getAddressTable());
	}
	public String getBcc()
	{
		return convert(baseMessage.getBcc(), getConversionTable(), getAddressTable());
	}

	public String getCustomHeader()
	{
		return convert(baseMessage.getCustomHeader(), getConversionTable(), getAddressTable());
	}

	public void setAddressTable(Hashtable addressTable)
	{
		this.addressTable = addressTable;
	}

	public Hashtable getAddressTable()
	{
		return addressTable;
	}

	public void setConversionTable(MatrixData conversionTable)
	{
		this.conversionTable = conversionTable;
	}

	public void setConversionTableSwing(MatrixData conversionTable)
	{
		// Has the same effect as setConversionTable.
		this.conversionTable = conversionTable;
	}

	public MatrixData getConversionTable()
	{
		return conversionTable;
	}

	public String getContentPlain(boolean withoutAd, boolean withOverwrap)
	{
		// Uses the global RUC setting with no RucData, so RUC tags get zero serials and an empty
		// password.
		return getContentPlain(withoutAd, AdToOneProperty.isRuc(), null, 0, withOverwrap);
	}
	
	/**
	 * Replaces every "[[reportUserClicked...]]" tag in text with a counter URL: the RucLocation
	 * property, "?", an encoded RucElement and a trailing space. When no URL list is given, a
	 * fixed code is used instead of the encoded element.
	 */
	String convertByRuc(boolean ruc, String text, RucURLList rucURLList,
		int saveUserSN, int mailSN, String mailTypeString, String password)
	{
		// No body of this type: nothing to convert.
		if (text == null) {
			return null;
		}

		String base_URL_Tag= "[[reportUserClicked";  // 基本URL置換タグ

		String converted=text;
		String rResult;

		// Scanning runs backward from the end, so each splice changes only text after the next
		// search position and the indexes of earlier tags stay valid.
		int searchStartIndex=converted.length();

		boolean done=false;
		do{
		    // まずURL置換タグを抜き出す
		    int urlStartIndex=converted.lastIndexOf(base_URL_Tag,searchStartIndex);

			// URL置換タグが見つかった場合
			if (urlStartIndex!=-1)
		    {
			    // The tag ends at the first "]]" after its start; if none exists, the tag is left
			    // untouched and the search moves on before it.
			    int urlEndIndex=converted.indexOf("]]",urlStartIndex);

				// URL置換タグの終端が見つかった場合
				if (urlEndIndex!=-1)
                {
					String url=converted.substring(urlStartIndex,urlEndIndex+2);

					// If RucStyleURL raises MalformedURLException, rResult keeps this original tag
					// text, so the tag is spliced back unchanged.
					rResult= url;

					// RUCカウンタのURLを設定する
					String rucLocation = AdToOneProperty.get(
						"RucLocation") + "?";
					String spa=" ";

					String unsubscribeTag = "[[reportUserClicked_unsubscribe";
					// The unsubscribe tag also begins with the base tag, so the same search finds
					// it; only the counter location differs (RucLocation3).
					if (converted.startsWith(unsubscribeTag, urlStartIndex)) {
						rucLocation =
							AdToOneProperty.get("RucLocation3") + "?";
					}

 					// RUC処理を行う
					try{
						if (rucURLList!=null)
						{
							RucStyleURL rucStyleURL = new RucStyleURL(url);

							// A URL already in the list reuses its serial; a new one is registered
							// and gets the serial returned by add.
							int urlSn=rucURLList.getSN(rucStyleURL);

							if (urlSn==-1)
							{
							// URLが無ければ作成して登録する
								urlSn=rucURLList.add(rucStyleURL);
							}
							RucElement rucElement = new RucElement(urlSn, saveUserSN, mailSN, mailTypeString);
							rResult = RucEncoderDecoder.encode(rucElement, AdToOneProperty.get("RucSaveUserID"), password);
							rResult = rucLocation + rResult + spa;
						}
						else
						{
                            // オプションデータ無しの場合は仮の値を用いる
							rResult = rucLocation + "0000000000" + spa;
                        }
					}
					catch(MalformedURLException e){
                        e.printStackTrace();
					}
					// Splices the result over the whole tag including its "]]".
					converted = converted.substring(0,urlStartIndex)
						+ rResult + converted.substring(urlEndIndex+2,converted.length());
				}
			}
			// The next search starts one character before this tag. When no tag was found,
			// urlStartIndex is -1, the index goes below 0 and the loop ends.
			searchStartIndex = urlStartIndex -1;
			if (searchStartIndex<0){
				    done=true;
			}
		}while(!done);
		return converted;
	}

	/**
	 * Builds the plain body in a fixed order: tag conversion, RUC URLs, advertisement, line
	 * wrapping, then the trailing newline. Wrapping runs after the ad is inserted so the ad lines
	 * are wrapped too.
	 */
	public String getContentPlain(boolean withoutAd, boolean bRuc, RucData rucData, int saveUserSN, boolean withOverwrap)
	{
		String content = baseMessage.getContentPlain();
		// Tags are converted only when the message says its plain body holds them.
		if (baseMessage.isReplacementTagInBodyMessageContentPlain()) {
			// [[が必要な場合があるので本文の取得時点ではconvertをしない
			// 例）URLなど
			content = convert(content, getConversionTable(), getAddressTable());
		}
		//RUC対応
		if (bRuc)
        {
			if (rucData==null) {
				// Without RucData the tags are still rewritten, but with zero serials and an empty
				// password.
				content = convertByRuc(bRuc, content, null, 0, 0, "MAILTYPE_PLAIN", "");
			} else {
				content = convertByRuc(bRuc, content, rucData.getRucURLList(), saveUserSN, rucData.getMailSN(), "MAILTYPE_PLAIN", rucData.getPassword());
			}
		}

		//無料版の場合は本文に広告を挿入する
		if (AdToOneProperty.isFreeware() && !withoutAd) {
			String[] plainAd = DefaultAd.getPlainAdvertisement(AdToOneProperty.get("Encoding"));
			String adContent = "";
			// The ad comes as an array of pieces that are joined without separators.
			for (int i = 0; i < plainAd.length; i++) {
				adContent += plainAd[i];
			}
			if (content == null) {
				content = adContent;
			} else {
				String adPosition = AdToOneProperty.get("AdPosition");
				// AdPosition "true" in any case appends the ad after a newline; any other or
				// missing value puts it in front with no separator.
				if (adPosition != null && adPosition.equalsIgnoreCase("true")) {
					content += "\n" + adContent;
				} else {
					content = adContent + content;
				}
			}
		}
		// 1行の桁数に合わせて改行を調整する
		if (withOverwrap) {
			// ColumnInLine must hold an integer when wrapping is asked for, or Integer.parseInt
			// throws.
			content = new CRLFAdjuster(content).adjust(Integer.parseInt(AdToOneProperty.get("ColumnInLine")));
		}
		// Ensures a single trailing newline; a null body with no ad stays null.
		if (content != null && !content.endsWith("\n")) {
			content = content + "\n";
		}
		return content;
	}

	/**
	HTML本文を変換して返す
	引数がtrueの場合は広告を挿入しない
	**/
	public String getContentHTML(boolean withoutAd)
	{
		return getContentHTML(withoutAd, AdToOneProperty.isRuc(), null, 0);
	}

	/**
	 * HTML counterpart of getContentPlain, where RUC, web bug and ad are all gated by the
	 * HTMLOption property. When it is off, only tag conversion and the trailing newline apply.
	 */
	public String getContentHTML(boolean withoutAd, boolean bRuc, RucData rucData, int saveUserSN)
	{
		String content = baseMessage.getContentHTML();
		if (baseMessage.isReplacementTagInBodyMessageContentHTML()) {
			// [[が必要な場合があるので本文の取得時点ではconvertをしない
			// 例）URLなど
			content = convert(content, getConversionTable(), getAddressTable());
		}

		boolean isRequired = AdToOneProperty.getBoolean("HTMLOption");
		if (isRequired) {
			if (bRuc) {
				if (rucData==null) {
					content = convertByRuc(bRuc, content, null, 0, 0, "MAILTYPE_HTML", "");
				} else {
					content = convertByRuc(bRuc, content, rucData.getRucURLList(), saveUserSN, rucData.getMailSN(), "MAILTYPE_HTML", rucData.getPassword());
				}
			}

			// WebBugを追加する
			isRequired = AdToOneProperty.getBoolean("RucOption");
			if (isRequired && AdToOneProperty.getBoolean("RucWebBugOption")) {
				content = addHTMLWebBug(content, rucData, saveUserSN);
			}

			// The ad point is computed after the web bug is inserted. With AdPosition "true" both
			// aim at the last "</BODY>", so the ad lands after the image.
			int adPoint = getHTMLAdPoint(content);

			// adPoint is -1 for null content or a body with no body tag, so in those cases no ad
			// is added at all rather than prepended.
			if (AdToOneProperty.isFreeware() && !withoutAd && (adPoint != -1)) {
				String[] htmlAd = DefaultAd.getHTMLAdvertisement(AdToOneProperty.get("Encoding"));
				String adContent = "";
				for (int i = 0; i < htmlAd.length; i++) {
					adContent += htmlAd[i];
				}
				//HTMLの場合は[BODY]タグがある場所に挿入する
				if (content != null && adPoint != -1) {
					content = content.substring(0, adPoint) + adContent + content.substring(adPoint, content.length());
				}
			}
		}

		if (content != null && !content.endsWith("\n")) {
			content = content + "\n";
		}
		return content;
	}

	/**
	 * Inserts an img tag just before the closing body tag; its src is RucLocation4, an id, then
	 * ".gif".
	 */
	private String addHTMLWebBug(String content, RucData rucData, int saveUserSN)
	{
		// A null content has no web bug point and is returned as it is.
		int bugPoint = getWebBugPoint(content);
		if (bugPoint==-1)
		{
			return content;
		}

		// Without RucData a fixed eight-character id is used instead of an encoded RucElement.
		String savedID = "00000000";
		if (rucData!=null) {
			savedID = RucEncoderDecoder.encode(
				new RucElement(0xFF, saveUserSN, rucData.getMailSN(), "MAILTYPE_HTML"), AdToOneProperty.get("RucSaveUserID"), rucData.getPassword());
		}

		String rucLocation4 = AdToOneProperty.get("RucLocation4") + savedID + ".gif";
		String webBug = "<img src=\"" + rucLocation4 + "\">";

		return content.substring(0, bugPoint) + webBug + content.substring(bugPoint);
	}

	/**
	 * Returns the index of the last closing body tag, or -1 for null content or when none exists.
	 */
	public static int getWebBugPoint(String content)
	{
		if (content == null) {
			return -1;
		}
		//HTMLタグは</BODY>であると考える
		int point = content.lastIndexOf("</BODY>");
		if (point == -1) {
			point = content.lastIndexOf("</body>");
		}
		if (point == -1) {
			// The last try searches an uppercased copy, so mixed-case tags such as "</Body>" are
			// found as well.
			point = content.toUpperCase().lastIndexOf("</BODY>");
		}
		return point;
	}

	/**
	 * Finds where the HTML ad goes: before the last closing body tag when AdPosition is "true",
	 * otherwise just after the opening body tag. Returns -1 when no such tag exists or content is
	 * null.
	 */
	public static int getHTMLAdPoint(String content)
	{
		if (content == null) {
			return -1;
		}

		int htmlAdPoint = -1;
		String adPosition = AdToOneProperty.get("AdPosition");
		if (adPosition != null && adPosition.equalsIgnoreCase("true")) {
			//最後
			htmlAdPoint = content.lastIndexOf("</BODY>");
			if (htmlAdPoint == -1) {
				htmlAdPoint = content.lastIndexOf("</body>");
			}
		} else {
			//最初
			htmlAdPoint = content.indexOf("<BODY");
			if (htmlAdPoint == -1) {
				htmlAdPoint = content.indexOf("<body");
			}
			if (htmlAdPoint != -1) {
				// BODYタグの直後に挿入する
				htmlAdPoint = content.indexOf(">", htmlAdPoint);
				// If the opening tag has no ">", indexOf gives -1 and the point becomes 0, so the
				// ad is put at the very start.
				htmlAdPoint = htmlAdPoint + 1;
			}
		}
		return htmlAdPoint;
	}

	public String getContentMobile(boolean withoutAd)
	{
		return getContentMobile(withoutAd, AdToOneProperty.isRuc(), null, 0);
	}

	/**
	 * Mobile counterpart of getContentPlain; the ad is one string, and there is no line wrapping.
	 */
	public String getContentMobile(boolean withoutAd, boolean bRuc, RucData rucData, int saveUserSN)
	{
		String content = baseMessage.getContentMobile();
		if (baseMessage.isReplacementTagInBodyMessageContentMobile()) {
			// [[が必要な場合があるので本文の取得時点ではconvertをしない
			// 例）URLなど
			content = convert(content, getConversionTable(), getAddressTable());
		}
		//RUC対応
		if (bRuc)
        {
			if (rucData==null) {
				content = convertByRuc(bRuc, content, null, 0, 0, "MAILTYPE_MOBILE", "");
			} else {
				content = convertByRuc(bRuc, content, rucData.getRucURLList(), saveUserSN, rucData.getMailSN(), "MAILTYPE_MOBILE", rucData.getPassword());
			}
		}

		//無料版の場合は本文に広告を挿入する
		if (AdToOneProperty.isFreeware() && !withoutAd) {
			String mobileAd = DefaultAd.getMobileAdvertisement(AdToOneProperty.get("Encoding"));
			if (content == null) {
				content = mobileAd;
			} else {
				String adPosition = AdToOneProperty.get("AdPosition");
				if (adPosition != null && adPosition.equalsIgnoreCase("true")) {
					content += "\n" + mobileAd;
				} else {
					content = mobileAd + content;
				}
			}
		}
		if (content != null && !content.endsWith("\n")) {
			content = content + "\n";
		}
		return content;
	}

	/**
	一つの宛先から、E-Mail宛とFax宛の１あるいは２つのメールを送り出すことに注意する
	E-Mail宛に送るかどうかを返す
	**/
	public boolean getSendFlagEmail()
	{
			// E-mail is sent when its rule-driven flag is set, unless a fax also goes out and
			// FaxPreference is "PreferFax". With both flags true and "PreferEmail", only e-mail is
			// sent.
			boolean mailFlag   = getSendFlag(Res.getLocalizedString("EmailSendFlag"));

			boolean faxOption  = AdToOneProperty.getBoolean("FaxOption");
			// The fax flag counts only when the FaxOption property is on.
			boolean faxFlag    = faxOption && getSendFlag(Res.getLocalizedString("FaxSendFlag"));

			//Fax優先かEmail優先かは指定が必要
			String faxPreference = AdToOneProperty.get("FaxPreference");

			if (mailFlag) {
				//Faxも送る場合、Fax優先ならメールは送らない
				if (faxFlag && faxPreference.equals("PreferFax")) {
					mailFlag = false;
				}
			}

			return mailFlag;
	}

	public boolean getSendFlagFax()
	{
		// Mirrors getSendFlagEmail: fax is dropped only when both flags are set and FaxPreference
		// is "PreferEmail". Together the two methods give one channel when a preference is set,
		// and both channels otherwise.
		boolean mailFlag   = getSendFlag(Res.getLocalizedString("EmailSendFlag"));

		boolean faxOption  = AdToOneProperty.getBoolean("FaxOption");
		boolean faxFlag    = faxOption && getSendFlag(Res.getLocalizedString("FaxSendFlag"));

		//Fax優先かEmail優先かは指定が必要
		String faxPreference = AdToOneProperty.get("FaxPreference");

		if (mailFlag && faxFlag) {
			//メールも送る場合、Email優先ならFaxは送らない
			if (faxPreference.equals("PreferEmail")) {
				faxFlag = false;
			}
		}

		return faxFlag;
	}

	/**
	本文や宛先名などの文字列中の置換タグを変換する
	**/
	String convert(String value, MatrixData conversionTable, Hashtable addressTable)
	{
		// Null input stays null; everything else goes through convertOnce.
		if (value == null) {
			return null;
		}
		return convertOnce(value, conversionTable, getAddressTable());
	}

	/**
	 * Resolves one whole tag by its address-table entry; unknown tags and values without "[[" come
	 * back unchanged.
	 */
	String convertByAddress(String value, Hashtable addressTable)
	{
		if (addressTable == null) {
			return value;
		}
		if (value.indexOf("[[") == -1) {
			return value;
		}
		// The first two and last two characters are dropped, so "[[name]]" is looked up as "name".
		String s = (String)addressTable.get(value.substring(2, value.length() - 2));	//[[と]]を除去する
		if (s == null) {
			s = value;
		}
		return s;
	}

	/**
	コンバートルールとして必要な項目が揃っているかを検証する
	**/
	private boolean isValidRule(MatrixData matrixData, int row)
	{
		boolean isValid = false;

		String identifier   = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.IF_FIELD));
		String operator = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.COMPARISON));
		String comparative  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.VALUE_THEN));
		String replaceFrom  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM));
		String trueValue  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO));

		if (operator != null && identifier != null && replaceFrom != null && trueValue != null) {
			isValid = true;
		}
		return isValid;
	}

	// 比較演算子の表示文字列
	private static String CONVERSION_EQUAL =
		Res.getLocalizedString("CONVERSION_EQUAL").intern();
	private static String CONVERSION_NOT_EQUAL =
		Res.getLocalizedString("CONVERSION_NOT_EQUAL").intern();
	private static String CONVERSION_MORE_THAN =
		Res.getLocalizedString("CONVERSION_MORE_THAN").intern();
    private static String CONVERSION_LESS_THAN =
		Res.getLocalizedString("CONVERSION_LESS_THAN").intern();
    private static String CONVERSION_CONTAIN =
		Res.getLocalizedString("CONVERSION_CONTAIN").intern();
    private static String CONVERSION_NOT_CONTAIN =
		Res.getLocalizedString("CONVERSION_NOT_CONTAIN").intern();

	/**
	 * Tests one rule row: takes the recipient's value for the IF field from the address table and
	 * compares it with the rule value. Any missing input, or a missing recipient value, gives
	 * false.
	 */
	private boolean isMatch(MatrixData matrixData, int row, Hashtable addressTable)
	{
		boolean isMatched = false;
		String identifier   = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.IF_FIELD));
		String operator = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.COMPARISON));
		String comparative  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.VALUE_THEN));
		String replaceFrom  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM));
		String trueValue  = matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO));
		matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE));
		matrixData.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO));
        if (addressTable != null && operator != null && identifier != null && replaceFrom != null && trueValue != null){
        	String value = (String)addressTable.get(identifier);
        	if (value != null) {
				if (operator.equals(CONVERSION_EQUAL)) {
	    			if (value.equals(parseStr(comparative, identifier))) {
	    				isMatched = true;
	    			}
				} else
				if (operator.equals(CONVERSION_NOT_EQUAL)) {
	    			if (value.equals(parseStr(comparative, identifier))) {
	    			} else {
	    				isMatched = true;
	    			}
				} else
				if (operator.equals(CONVERSION_MORE_THAN)) {
	    			try {
	    				// MORE_THAN is inclusive: with rule value "20", recipient values "20" and
	    				// "25" match and "19" does not.
	    				if (Integer.parseInt(parseStr(comparative, identifier)) <= Integer.parseInt(value)) {
	    					isMatched = true;
	    				}
	    			} catch (Exception ex) {
						ex.printStackTrace();
	    			}
				} else
				if (operator.equals(CONVERSION_LESS_THAN)) {
	    			try {
	    				// LESS_THAN is likewise inclusive: the recipient value must be at most the
	    				// rule value.
	    				if (Integer.parseInt(parseStr(comparative, identifier)) >= Integer.parseInt(value)) {
	    					isMatched = true;
	    				}
	    			} catch (Exception ex) {
						ex.printStackTrace();
	    			}
				} else
				if (operator.equals(CONVERSION_CONTAIN)) {
					// Containment tests use the raw rule value; only the equality and numeric
					// operators pass it through parseStr.
					if (value.indexOf(comparative) != -1) {
	    				isMatched = true;
	    			}
				} else
				if (operator.equals(CONVERSION_NOT_CONTAIN)) {
					if (value.indexOf(comparative) != -1) {
	    			} else {
	    				isMatched = true;
	    			}
				}
			}
        }

		return isMatched;
	}

	/**
	* 列挙子としてキーワードで入っていた場合、比較のために数値に変換する
	 */
	private String parseStr(String text, String kind)
	{
		String s = text;

		// RUCが有効な場合、RUC関連の列挙子を数値に変換する
		if (AdToOneProperty.isRuc()) {

			// The order matters: "RUC_UNSUBSCRIBE" also starts with "RUC_", so it must be tested
			// before the general interest mapping.
			if (kind.equals("RUC_MAILTYPE")) {
				if (text.equals(Res.getLocalizedString("MAILTYPE_PLAIN"))) {
					s = "0";
				} else if (text.equals(Res.getLocalizedString("MAILTYPE_HTML"))) {
					s = "1";
				} else if (text.equals(Res.getLocalizedString("MAILTYPE_MOBILE"))) {
					s = "2";
				} else if (text.equals(Res.getLocalizedString("MAILTYPE_UNKNOWN"))) {
					s = "3";
				} else {
					s = "ERROR";
				}
			} else if (kind.startsWith("RUC_UNSUBSCRIBE")) {
				if (text.equals(Res.getLocalizedString("RUC_UNSUBSCRIBE"))) {
					s = "1";
				} else {
					s = "0";
				}
			} else if (kind.startsWith("RUC_")) {
				if (text.equals(Res.getLocalizedString("RUC_GREAT_INTEREST"))) {
					s = "4";
				} else if (text.equals(Res.getLocalizedString("RUC_NEW_INTEREST"))) {
					s = "3";
				} else if (text.equals(Res.getLocalizedString("RUC_OLD_INTEREST"))) {
					s = "2";
				} else if (text.equals(Res.getLocalizedString("RUC_NO_INTEREST"))) {
					s = "1";
				} else {
					s = "ERROR";
				}
			}

		} // if (AdToOneProperty.isRuc())

		return s;
	}

	/**
	置換ルールに従って、指定された送信フラグの値を決める
	**/
	public boolean getSendFlag(String targetIdentifier)
	{
		AdToOneProperty.get("MailType");

		boolean isSendable = false;

		String defaultSendFlagCode = baseMessage.getSendFlagCode();

		// Only the localized KEY33 string makes the default true; any other code gives false.
		if (defaultSendFlagCode.equals(Res.getLocalizedString("KEY33"))) {
			isSendable = true;
		} else {
			isSendable = false;
		}
		MatrixData conversionTable = getConversionTable();
		Hashtable addressTable = getAddressTable();
		// With recipient data present, a blank recipient address always means no send, whatever
		// the rules say.
		if (addressTable != null && getRecipientAddress().trim().length() == 0) {
			return false;
		}

		if (conversionTable == null || addressTable == null) {
			return isSendable;
		}

		int tableRows = conversionTable.getRowCount();

		String identifier = "";
		String trueValue = "";
		String elseFlag = "";
		String elseValue = "";

		// ルールを順に評価し、後で該当したルールの値で上書きする
		for (int row = 0; row < tableRows; row++) {

			identifier = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM));
			trueValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO));
			elseFlag  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE));
			elseValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO));

			boolean existsElse = false;

			if (identifier.equals(targetIdentifier)) {
				boolean isMatched = isMatch(conversionTable, row, addressTable);
				if (isMatched) {
					//ここのresultの式を見て変換後の送信フラグを決める
					if (trueValue.equals(Res.getLocalizedString("KEY34"))) {
						isSendable = false;
					} else if (trueValue.equals(Res.getLocalizedString("KEY33"))) {
						isSendable = true;
					}
				} else {

					// 無条件の時はifElseフラグがnullになるので見る必要あり
					if (elseFlag != null && elseFlag.equals(Res.getLocalizedString("CONVERSION_ELSE"))) {
						if (elseValue != null) {
							existsElse = true;
						}
					}

					if (!isMatched && existsElse) {

						if (elseValue.equals(Res.getLocalizedString("KEY34"))) {
							isSendable = false;
						} else if (elseValue.equals(Res.getLocalizedString("KEY33"))) {
							isSendable = true;
						}
					} else {
						continue;
					}
				}
			} else {
				continue;
			}
		} //forの終了

		return isSendable;
	}

	// 置換ルールに従ってメールタイプを決める
	public String getMailType()
	{
		String defaultMailType = AdToOneProperty.get("MailType");
		MatrixData conversionTable = getConversionTable();
		Hashtable addressTable = getAddressTable();

		if (conversionTable == null || addressTable == null) {
			return defaultMailType;
		}

		int tableRows = conversionTable.getRowCount();

		String identifier = "";
		String trueValue = "";
		String elseFlag = "";
		String elseValue = "";

		String mailType = defaultMailType;

		for (int row = 0; row < tableRows; row++) {
			identifier = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM));
			trueValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO));
			elseFlag  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE));
			elseValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO));
			boolean existsElse = false;

			if (identifier.equals(Res.getLocalizedString("MailType"))) {
				boolean isMatched = isMatch(conversionTable, row, addressTable);
				if (isMatched) {
					//ここのresultの式を見て変換後のメールタイプを決める
					if (trueValue.equals(Res.getLocalizedString("MAILTYPE_PLAIN"))) {
						mailType = "MAILTYPE_PLAIN";
					} else if (trueValue.equals(Res.getLocalizedString("MAILTYPE_HTML"))) {
						mailType = "MAILTYPE_HTML";
					} else if (trueValue.equals(Res.getLocalizedString("MAILTYPE_MOBILE"))) {
						mailType = "MAILTYPE_MOBILE";
					}
				} else {
					// 無条件の時はifElseフラグがnullになるので見る必要あり
					if (elseFlag != null && elseFlag.equals(Res.getLocalizedString("CONVERSION_ELSE"))) {
						if (elseValue != null) {
							existsElse = true;
						}
					}

					if (!isMatched && existsElse) {
						if (elseValue.equals(Res.getLocalizedString("MAILTYPE_PLAIN"))) {
							mailType = "MAILTYPE_PLAIN";
						} else if (elseValue.equals(Res.getLocalizedString("MAILTYPE_HTML"))) {
							mailType = "MAILTYPE_HTML";
						} else if (elseValue.equals(Res.getLocalizedString("MAILTYPE_MOBILE"))) {
							mailType = "MAILTYPE_MOBILE";
						}
					} else {
						continue;
					}
				}
			} else {
				continue;
			}
		}
		return mailType;
	}

	/**
	IF-THEN-ELSEのルールに従って文字列を変換して返す
	***/
	String convertByRulesInner(String value, MatrixData conversionTable, Hashtable addressTable, Ref ref)
	{
		if (value.indexOf("[[@") == -1) {
			return value;
		}

		String s = value;
		String identifier = "";
		String trueValue = "";
		String elseFlag = "";
		String elseValue = "";

		int tableRows = conversionTable.getRowCount();

		for (int row = 0; row < tableRows; row++) {
			identifier = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM));

			// The compare is against the current s, so once a row replaces the tag, later rows for
			// that tag no longer match. Example: if row 0 fails with no ELSE and row 1 matches, s
			// becomes row 1's value and row 2 is skipped.
			if (identifier.equals(s)) {
				trueValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO));
				elseFlag  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE));
				elseValue  = conversionTable.get(row, IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO));
			} else {
				continue;
			}
			boolean existsElse = false;
			boolean isMatched = isMatch(conversionTable, row, addressTable);
			//ここのresultの式を見て変換後の文字列を取得する
			// 無条件の時はifElseフラグがnullになるので見る必要あり
			if (elseFlag != null && elseFlag.equals(Res.getLocalizedString("CONVERSION_ELSE"))) {
				if (elseValue != null) {
					existsElse = true;
				}
			}

			if (isMatched) {
				s = replace(s, identifier, trueValue, ref);
			} else if (!isMatched && existsElse) {
				s = replace(s, identifier, elseValue, ref);
			}
		}
		return s;
	}

	/**
	置換タグの変換を行う
	[[@で始まるタグは置換ルールで、それ以外のタグは宛先データで置き換える
	**/
	private String convertOnce(String value, MatrixData conversionTable, Hashtable addressTable)
	{
		StringBuffer converted = new StringBuffer();	//調整した新しい文字列
		int previousIndex = 0;	//元々の文字列の検索位置
		String appendingStr = "";

		while (true) {
			int startIndex = value.indexOf("[[", previousIndex);
			if (startIndex == -1) {
				//最終ループ
				converted.append(value.substring(previousIndex, value.length()));
				break;
			}

			// A tag is assumed to close with "]]": it is taken to run through the character after
			// this first "]".
			int endIndex = value.indexOf("]", startIndex);
			// Without such a "]" (none, or the last character) the "[[" opens no tag: the rest is
			// copied as it is.
			if (endIndex == -1 || endIndex + 2 > value.length()) {
				converted.append(value.substring(previousIndex, value.length()));
				break;
			}
			appendingStr = "";
			if (startIndex > 0) {
				appendingStr = value.substring(previousIndex, startIndex);
			}
			String originalStr = value.substring(startIndex, endIndex + 2);
			String substrStr = originalStr;
			if (conversionTable != null) {
				if (originalStr.startsWith("[[@")) {
					substrStr = convertByRulesInner(originalStr, conversionTable, addressTable, null);
					// 変換結果に置換ルールのタグが残る場合は最大3回まで繰り返す
					if (substrStr.indexOf("[[@") != -1 && !originalStr.equals(substrStr)) {
						String previousStr = "";
						int i = 0;
						while (substrStr.indexOf("[[@") != -1
							&& !previousStr.equals(substrStr) && i < 3
						) {
							previousStr = substrStr;
							substrStr = convertOnce(substrStr, conversionTable, addressTable);
							i ++;
						}
					}
				}
				// Address tags left in the rule output, such as "[[name]]", are resolved in this
				// second pass with no rule table.
				substrStr = convertOnce(substrStr, null, addressTable);
			} else if (originalStr.startsWith("[[")) {
				substrStr = convertByAddress(originalStr, addressTable);
			}
			appendingStr += substrStr;
	    	converted.append(appendingStr);
			// Scanning resumes after the tag's closing "]]".
			previousIndex = endIndex + 2;
		}
		return converted.toString();
	}

	/**
	 * Replaces each occurrence of tag in s and, when ref is given, sets it to TRUE once anything
	 * was replaced.
	 */
	private String replace(String s, String tag, String replacement, Ref ref)
	{
		boolean doingLoop = true;
		StringBuffer converted = new StringBuffer();	//調整した新しい文字列
		int previousIndex = 0;	//元々の文字列の検索位置
		String appendingStr = "";

		while (doingLoop) {
			int startIndex = s.indexOf(tag, previousIndex);
			if (startIndex == -1) {
				doingLoop = false;		//最終ループ
				converted.append(s.substring(previousIndex, s.length()));
				break;
			}

			// Each occurrence is taken to end at its first "]", and the text resumes two
			// characters later, skipping "]]".
			int endIndex = s.indexOf(']', startIndex);
			appendingStr = "";
			if (startIndex > 0) {
				appendingStr = s.substring(previousIndex, startIndex);
			}
			appendingStr += replacement;
	    	converted.append(appendingStr);
			previousIndex = endIndex + 2;
			if (ref != null) {
				ref.setObject(Boolean.TRUE);
			}
		}

		return converted.toString();
	}

}
