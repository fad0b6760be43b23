/*
 * Plain value object for one click-tracking record: URL, ID and mail serial numbers, mail type and
 * user ID. The string form of setMailType maps three constant names onto ClickInfoAnalyzer codes.
 * getChecksum combines the URL, ID and mail type so a decoder can check that those fields came
 * through intact.
 */
package com.briteria.adtoone.ruc;

public class RucElement {
	private int urlSN;

	private int idSN;

	private int mailSN;

	private int mailType;

	/**
	 * Not part of the checksum; the decoder fills it from the token.
	 */
	private int userID;

	public RucElement() {
	}

	public RucElement(int urlSN, int idSN, int mailSN, int mailType) {
		setUrlSN(urlSN);
		setIdSN(idSN);
		setMailSN(mailSN);
		setMailType(mailType);
	}

	public RucElement(int urlSN, int idSN, int mailSN, String mailType) {
		setUrlSN(urlSN);
		setIdSN(idSN);
		setMailSN(mailSN);
		setMailType(mailType);
	}

	public int getIdSN() {
		return idSN;
	}

	public void setIdSN(int idSN) {
		this.idSN = idSN;
	}

	public void setUrlSN(int urlSN) {
		this.urlSN = urlSN;
	}

	public int getUrlSN() {
		return urlSN;
	}

	/**
	 * Any other name leaves mailType unchanged, which is 0 on a freshly built element.
	 */
	public void setMailType(String mailType) {
		if (mailType.equals("MAILTYPE_PLAIN"))
			setMailType(ClickInfoAnalyzer.MAILTYPE_PLAIN);
		else if (mailType.equals("MAILTYPE_HTML"))
			setMailType(ClickInfoAnalyzer.MAILTYPE_HTML);
		else if (mailType.equals("MAILTYPE_MOBILE"))
			setMailType(ClickInfoAnalyzer.MAILTYPE_MOBILE);
	}

	/**
	 * mailSN and userID are left out. Example: urlSN 3, idSN 300, mailType 1 gives 304 % 256 = 48.
	 */
	public int getChecksum() {
		return (getUrlSN() + getIdSN() + getMailType()) % 256;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	public int getMailType() {
		return mailType;
	}

	public void setMailSN(int mailSN) {
		this.mailSN = mailSN;
	}

	public int getMailSN() {
		return mailSN;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getUserID() {
		return userID;
	}

}
