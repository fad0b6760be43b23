/*
 * Declares an empty public class in the mail package, with no members.
 */
package com.briteria.adtoone.mail;

public class MailSenderThread2 {

}
