/*
 * Opens the URL's stream at construction and keeps the URL, so that after deserialization the
 * stream is reopened from the same URL and skipped to the saved position.
 */
package com.briteria.sol1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * URLのInputStreamのシリアライズ対応クラス
 */

public class URLInputStreamSerializable extends InputStreamSerializable
    implements Serializable{
  URL url;
  public URLInputStreamSerializable(URL url_in) throws IOException {
    super(url_in.openConnection().getInputStream());
    url= url_in;
  }

  protected InputStream constructSuperInputStream() throws IOException{
    return(url.openConnection().getInputStream());
  }

}
