package com.briteria.adtoone.ruc;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.net.CGIPostForm;

import java.util.Vector;

public class RucPasswordChanger {

	/**
	 * Posts a CHANGEPASS request to the server at PREF_RUCLOCATION2 and returns true only when the
	 * first response element is "OK", case-insensitively. Anything else returns false, and
	 * transport errors propagate.
	 */
	public static boolean change(
		String userID, String oldPassword, String newPassword)
		throws Exception {
		String cgi = PmlProperty.get(PmlProperty.PREF_RUCLOCATION2);

		boolean proxyOption =
			PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);
		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);

		CGIPostForm form =
			new CGIPostForm(cgi, proxyOption, proxyHost, proxyPort);
		Vector parameters = new Vector();
		// The server reads the request by position: the command word first, then the user ID, the
		// old and the new password in this order.
		parameters.addElement("CHANGEPASS");
		parameters.addElement(userID);
		parameters.addElement(oldPassword);
		parameters.addElement(newPassword);

		Vector responses = form.submit(parameters);
		String resultStr = (String) responses.elementAt(0);
		System.out.println("resultStr:" + resultStr);
		if (resultStr.equalsIgnoreCase("OK")) {
			return true;
		}
		return false;
	}

	/**
	 * Sends a PASSREGISTERED request with userID and returns true only if the first response
	 * element equals "OK", ignoring case.
	 */
	public static boolean checkPasswordInstalled(String userID)
		throws Exception {
		String cgi = PmlProperty.get(PmlProperty.PREF_RUCLOCATION2);

		boolean proxyOption =
			PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);
		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);

		CGIPostForm form =
			new CGIPostForm(cgi, proxyOption, proxyHost, proxyPort);
		Vector parameters = new Vector();
		parameters.addElement("PASSREGISTERED");
		parameters.addElement(userID);

		String result = (String) form.submit(parameters).elementAt(0);
		if (result.equalsIgnoreCase("OK")) {
			return true;
		}
		return false;
	}
}
