/*
 * Probe thread that decides whether its owner's recipient address is VALID, INVALID or UNKNOWN. It
 * first tests the address format. When level2Check is set, it then opens an SMTP connection for
 * the recipient through the owner's DNS server and asks the server with HELO, VRFY and, if needed,
 * MAIL FROM and RCPT TO. It writes the answer and a status trail into the owner as it goes. It
 * sets complete, which the owner polls after its timed join, and finally reports the result to the
 * owner's checker.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.net.EmailAddressFormat;
import com.briteria.sol1.net.SMTPConnection;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;

class EmaliAddressValidateionSMTPCheckerThread extends Thread {
    EmailAddressValidationChecker owner;
    /**
     * complete is set on every path once the probe has its answer; the owner reads it still false
     * as a timeout.
     */
    boolean complete = false;

    EmaliAddressValidateionSMTPCheckerThread(EmailAddressValidationChecker owner) {
        this.owner = owner;
        complete = false;
    }

    public void run() {
        owner.setStatus("started");
        String result = null;

        String debugResult = null;
        SMTPConnection conn = null;
        try {
            EmailAddressFormat addressChecker = new EmailAddressFormat();
            // An address that fails the format test is INVALID and no connection is attempted.
            if (addressChecker.isLegal(owner.recipient) == false) {
                owner.answer = EmailAddressValidationChecker.INVALID;
                result = "invalid format " + owner.recipient;
                owner.setStatus("INVALID format");
            } else {
                // INVALID is the default until the server conversation proves otherwise, or until
                // the connection is built.
                owner.answer = EmailAddressValidationChecker.INVALID;
                if (owner.level2Check == true) {
                    owner.setStatus("try to instantiate smtp connection");
                    // The owner is passed as the SMTPStatusReport, so the connection can report
                    // its progress back to the checker.
                    conn =
                            new SMTPConnection(owner.recipient, owner.dns, owner);
                    // Once the connection object exists, the answer becomes a provisional VALID,
                    // which later replies or a caught exception can overwrite.
                    owner.answer = EmailAddressValidationChecker.VALID;
                    String senderDomain =
                            owner.sender.substring(owner.sender.indexOf("@") +
                                                   1,
                                                   owner.sender.length());
                    owner.setStatus("try to get host name");
                    conn.getHostName();
                    owner.setStatus("HELO " + senderDomain);
                    String helo = conn.sendSMTPCommand("HELO " + senderDomain);
                    owner.setStatus("LINE1:" + helo);
                    owner.setStatus("VRFY " + owner.recipient);
                    String vrfy = conn.sendSMTPCommand("VRFY " + owner.recipient);
                    result = vrfy;
                    owner.debugLine("VRFY:" + vrfy);
                    if (vrfy == null) {
                        result = "null";
                    }

                    // A VRFY reply starting 250 settles VALID and 550 settles INVALID. Any other
                    // reply, such as a server declining VRFY, falls back to the MAIL FROM and RCPT
                    // TO exchange.
                    if (vrfy.startsWith("250")) {
                        owner.answer = EmailAddressValidationChecker.VALID;
                    } else if (vrfy.startsWith("550")) {
                        owner.answer = EmailAddressValidationChecker.INVALID;
                    } else {
                        String mailFrom = null;
                        mailFrom = conn.sendSMTPCommand("MAIL FROM: " +
                                owner.sender);
                        owner.setStatus("MAIL FROM " + owner.sender);
                        owner.debugLine("MAIL FROM:" + mailFrom);


                        owner.setStatus("RCPT TO "+owner.recipient);
                        result = conn.sendSMTPCommand("RCPT TO: " +
                                owner.recipient);
                        owner.debugLine("RCPT TO:" + result);
                        owner.setStatus("LINE2:" + result);
                        // If RCPT TO returns null, no branch runs and the answer keeps the
                        // provisional VALID.
                        if (result != null) {
                            if (result.startsWith("250")) {
                                owner.answer = EmailAddressValidationChecker.VALID;
                            } else if (result.startsWith("251")) {
                                owner.answer = EmailAddressValidationChecker.UNKNOWN;
                            } else if (result.startsWith("252")) {
                                owner.answer = EmailAddressValidationChecker.UNKNOWN;
                            } else if (result.startsWith("550")) {
                                // A 550 counts as INVALID only when its text names an unknown user
                                // in any case. "550 5.1.1 User unknown" gives INVALID, while "550
                                // relaying denied" gives UNKNOWN.
                                if (result.toUpperCase().indexOf("UNKNOWN") != -1) {
                                    owner.answer = EmailAddressValidationChecker.
                                                   INVALID;
                                } else {
                                    owner.answer = EmailAddressValidationChecker.
                                                   UNKNOWN;
                                }
                            } else if (result.startsWith("551")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("553")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("421")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("500")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("501")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("502")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else if (result.startsWith("504")) {
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            } else {
                                // Any code not matched above also gives UNKNOWN, so the only
                                // conclusive RCPT TO replies are 250 and an unknown-user 550.
                                owner.answer = EmailAddressValidationChecker.
                                               UNKNOWN;
                            }
                        }

                    }
                    owner.setStatus("QUIT");
                    String quit = conn.sendSMTPCommand("QUIT");
                    owner.setStatus("LINE3:" + quit);
                    owner.setStatus("trying to close");
                    conn.close();
                    // Clearing conn keeps the finally block from closing the same connection a
                    // second time.
                    conn = null;
                    owner.setStatus("closed");
                } else {
                    // Without level2Check, only the format test runs and a legal address counts as
                    // VALID. level1Check is not read here.
                    result = "valid format " + owner.recipient;
                    owner.answer = EmailAddressValidationChecker.VALID;
                }
                complete = true;
            }
        } catch (Exception ex) {
            // The result text becomes the exception's class name and message, for example
            // "java.net.ConnectException/Connection refused".
            result = ex.getClass().getName() + "/" + ex.getMessage();
            owner.setStatus("Exception:" + result);
            // ConnectException and NoRouteToHostException are SocketExceptions, which are
            // IOExceptions, so every branch before IllegalArgumentException gives the same
            // UNKNOWN.
            if (ex instanceof ConnectException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof NoRouteToHostException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof SocketException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof InterruptedIOException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof IOException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof NullPointerException) {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            } else if (ex instanceof IllegalArgumentException) {
                // An IllegalArgumentException is treated as a bad domain, so it is the only
                // exception that gives INVALID.
                result = "invalid domain name <" + owner.recipient + ">";
                owner.answer = EmailAddressValidationChecker.INVALID;
            } else {
                owner.answer = EmailAddressValidationChecker.UNKNOWN;
            }
        } finally {
            // Still non-null only when an exception interrupted the conversation before the normal
            // close.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Set on the exception path too, so the owner never reports a timeout for a probe that
        // failed fast.
        complete = true;
        owner.checker.setResult(owner.recipient, owner.answer, result);
        if (PmlProperty.isDebug() == true) {
            // debugResult is never assigned after its declaration, so the debug frame receives
            // null.
            AddressListChecker.debugFrame.removeChecker(owner, debugResult);
        }
    }

}
