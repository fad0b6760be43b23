package com.briteria.sol1.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bean that allows a check of a URL.
 */
public class CheckURL {

    private String urlString;

    /**
     * Constructor.
     * @param url to check.
     */
    public CheckURL(String url) {
        this.urlString = url;
    }

    public int getResponseCode() throws Exception {
        URL url = new URL(urlString);
        // The cast fails with ClassCastException for a URL that is not http or https.
        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
        return huc.getResponseCode();
    }

    public boolean exists() throws Exception {
        // Only 404 counts as missing; other errors such as 500 or 410 still report that the URL
        // exists.
        return ! (getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND);
    }

}
