/*
 * Decides whether a URL found in a mail is broken. It first checks two lists of URLs already
 * judged; otherwise it runs a CheckURL lookup on a helper thread and waits for it.
 */
package com.briteria.adtoone;

import com.briteria.sol1.net.CheckURL;

import java.util.Vector;

/**
 * Checks URL included in EDM.
 */

public class CheckURLInMail {
    private Vector legalURLList;
    private Vector errorURLList;

    public CheckURLInMail() {
        legalURLList = new Vector();
        errorURLList = new Vector();
    }

    /**
     * Returns true when the URL counts as an error and false when it is known to be legal. If the
     * join throws, b keeps its starting value of true.
     */
    public boolean check(String url) {
        boolean b = true;
        if(containsLegal(url)) {
            b = false;
        } else if(containsError(url)) {
            b = true;
        } else {
            CheckerThread checkerThread = new CheckerThread(url);
            checkerThread.start();
            try {
                checkerThread.join();
                b = checkerThread.getError();
            } catch (Exception ex) {
                ;
            }
        }
        return b;
    }

    private boolean containsLegal(String url) {
        boolean b = false;
        for(int i = 0; !b && i < legalURLList.size(); i++) {
            if(url.equals(legalURLList.elementAt(i))) {
                b = true;
            }
        }
        return b;
    }

    private boolean containsError(String url) {
        boolean b = false;
        for(int i = 0; !b && i < errorURLList.size(); i++) {
            if(url.equals(errorURLList.elementAt(i))) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Runs one lookup at a priority one below normal. The error flag is set when the URL does not
     * exist or when the lookup throws anything.
     */
    class CheckerThread extends Thread {
        private String url = null;
        private boolean error = false;

        CheckerThread(String url) {
            super("checker");
            this.setPriority(NORM_PRIORITY - 1);
            this.url = url;
            this.error = false;
        }

        public void run() {
            try {
                CheckURL checkURL = new CheckURL(url);
                if(!checkURL.exists()) {
                    error = true;
                }
            } catch (Exception ex) {
                error = true;
            }
        }

        /**
         * Reading this after join in check is what makes the thread's write visible to the caller.
         */
        boolean getError() {
            return error;
        }
    }
}
