/*
 * Checks one recipient address on its own thread by starting a probe thread and waiting for it for
 * a bounded time. The probe writes answer and status straight into this object's package fields
 * and reports to the AddressListChecker. If the probe has not finished in time, this thread
 * reports the result instead and stops the probe. The status text feeds the debug frame while
 * debug mode is on.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.net.SMTPStatusReport;

import java.io.BufferedWriter;

public class EmailAddressValidationChecker extends Thread implements SMTPStatusReport {
    public static final int VALID = 0;
    public static final int INVALID= 1;
    public static final int UNKNOWN = 2;

    String sender;
    String recipient;
    String dns;
    boolean level1Check;
    boolean level2Check;

    /**
     * Starts as INVALID. The probe thread overwrites it directly with VALID, INVALID or UNKNOWN as
     * it goes.
     */
    int answer;

    AddressListChecker checker;

    private String status;

    public static BufferedWriter debugWriter;

    public EmailAddressValidationChecker(AddressListChecker checker,
                                         ThreadGroup group,
                                         String sender,
                                         String recipient, String dns,
                                         boolean level1Check,
                                         boolean level2Check) {
        super(group, "validationChecker");
        this.checker = checker;
        this.sender = sender.trim();
        this.recipient = recipient.trim();
        this.dns = dns;
        this.level1Check = level1Check;
        this.level2Check = level2Check;

        answer = INVALID;
        setStatus("instantiated");
    }

    public String getRecipient() {
        return recipient;
    }

    public void run() {
        EmaliAddressValidateionSMTPCheckerThread smtp = new
            EmaliAddressValidateionSMTPCheckerThread(this);
        smtp.start();
        try {
            synchronized (smtp) {
                // Waits at most 60 seconds (60 * 1000 ms). join returns early once the probe ends.
                smtp.join(60 * 1000);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // A probe whose complete flag is still false after the wait is reported as VALID with the
        // text "operation timeout".
        if (smtp.complete == false) {
            setStatus("operation timeout");
            answer = VALID;
            this.checker.setResult(recipient, answer, "operation timeout");
            if (PmlProperty.isDebug() == true) {
                AddressListChecker.debugFrame.removeChecker(this,
                    "operation timeout2");
            }
        }

        smtp.stop();
    }

    public int getAnswer() {
        return answer;
    }

    /**
     * Each status change refreshes the debug frame's model when debug mode is on.
     */
    public void setStatus(String status) {
        this.status = status;
        if (PmlProperty.isDebug() == true) {
            AddressListChecker.debugFrame.updateModel();
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Equality depends only on the trimmed recipient string. Sender, DNS server and check flags
     * are ignored.
     */
    public boolean equals(Object obj) {
        EmailAddressValidationChecker ck =
            (EmailAddressValidationChecker) obj;
        if(getRecipient().equals(ck.getRecipient())) {
            return true;
        }
        else {
            return false;
        }
    }

    void debugLine(String line) {
    }
}
