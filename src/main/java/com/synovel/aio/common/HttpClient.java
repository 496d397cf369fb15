package com.synovel.aio.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the screens' requests to the server and gives back the answer body as text. The screens
 * call it from an AsyncTask's background step, always with method 2 (a form POST). The same call
 * is written request, post, send, sendRequest and a; they all go through request.
 */
public class HttpClient {

    /** method code of a form POST; any other code sends the params as a GET query */
    private static final int METHOD_POST = 2;
    private static final int TIMEOUT = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * Sends params to url and returns the answer body, also for an error status. Returns null when
     * no answer comes back (bad or null url, no connection), which callers treat as a failed call.
     * A null key or value is sent as an empty string.
     */
    public String request(String url, int method, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean post = method == METHOD_POST;
            String target = url;
            if (!post && url != null && form.length() > 0) {
                target = url + (url.indexOf('?') == -1 ? "?" : "&") + form;
            }

            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);

            if (post) {
                byte[] body = form.getBytes(CHARSET);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? "" : read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String post(String url, int method, HashMap<String, String> params) {
        return request(url, method, params);
    }

    public String send(String url, int method, HashMap<String, String> params) {
        return request(url, method, params);
    }

    public String sendRequest(String url, int method, HashMap<String, String> params) {
        return request(url, method, params);
    }

    public String a(String url, int method, HashMap<String, String> params) {
        return request(url, method, params);
    }

    /** key=value pairs joined with "&", form-encoded in UTF-8. */
    private static String encode(Map<?, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(text(entry.getKey()), CHARSET));
            form.append('=');
            form.append(URLEncoder.encode(text(entry.getValue()), CHARSET));
        }
        return form.toString();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString(CHARSET);
    }
}
