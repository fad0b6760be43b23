/*
 * Callback that receives progress text while an SMTP connection is set up.
 */
package com.briteria.sol1.net;

public interface SMTPStatusReport {
public void setStatus(String status);
}
