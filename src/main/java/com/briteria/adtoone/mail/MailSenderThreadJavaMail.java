/*
 * Declares an empty class visible only within the mail package.
 */
package com.briteria.adtoone.mail;

class MailSenderThreadJavaMail {

}
