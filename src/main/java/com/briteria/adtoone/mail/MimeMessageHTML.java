/*
 * Keeps a part's bytes in memory so they can be read any number of times: each constructor fills
 * the array once, from a stream, an array or a string in a named charset, and every getInputStream
 * call returns a new stream over that same array, while writing is refused.
 */
package com.briteria.adtoone.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;

/**
 * Holder of ByteArrayDataSource, the in-memory DataSource the mail parts are built from
 * (MailSenderThread: text and HTML bodies).
 */
public class MimeMessageHTML {

    public static class ByteArrayDataSource implements DataSource {
        private byte[] data;
        private String type;
        public ByteArrayDataSource(InputStream is, String t) {
            type = t;
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int ch;
                // Reads to the end of the stream; an IOException leaves data null, so
                // getInputStream throws later instead of giving partial bytes.
                while ((ch = is.read()) != -1)
                    os.write(ch);
                data = os.toByteArray();
            }
            catch (IOException ioex) {
            }
        }

        public ByteArrayDataSource(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
        public ByteArrayDataSource(String data, String type, String encoding) {
            try {
                // An unsupported charset name also leaves data null, with the same later failure.
                this.data = data.getBytes(encoding);
            }
            catch (UnsupportedEncodingException e) {
            }
            this.type = type;
        }
        public InputStream getInputStream() throws IOException {
            if (data == null)
                throw new IOException("no data");
            return new ByteArrayInputStream(data);
        }
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("cannot do this");
        }
        public String getContentType() {
            return type;
        }
        public String getName() {
            return "dummy";
        }
    }
}
