/*
 * Downloads a URL's body with one GET over HttpURLConnection, reading it in 8 KB chunks into
 * memory and decoding it as UTF-8. Any failure, including an error status that makes
 * getInputStream throw, is printed and turns into null, so every caller must check for null.
 */
package com.m.msh.isf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET.
 */
public class HttpHandler {

    /** Returns the body as a String, or null when the request fails. */
    public String makeServiceCall(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream, and each pass writes only the n bytes just
            // read, because the buffer's tail can still hold bytes from an earlier pass.
            for (int n; (n = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            input.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
