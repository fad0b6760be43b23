/*
 * Lets callers overwrite the inherited Content-Type value of a multipart directly.
 */
package com.briteria.adtoone.mail;

import javax.mail.internet.MimeMultipart;

public class MimeMultiPart4Custom extends MimeMultipart {

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}
}
