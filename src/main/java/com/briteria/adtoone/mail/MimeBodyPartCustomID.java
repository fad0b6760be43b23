/*
 * Rewrites a text/plain body part's Content-Type to carry the charset passed to updateHeaders.
 */
package com.briteria.adtoone.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

public class MimeBodyPartCustomID extends MimeBodyPart {

	public void updateHeaders(String encoding) throws MessagingException {

		MimeMessageCustomID.hackHeaderPlain(this, encoding);

	}

	}
