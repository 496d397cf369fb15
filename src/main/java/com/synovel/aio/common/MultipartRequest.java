package com.synovel.aio.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends form fields and files together in one multipart/form-data POST (sign-up, profile photo,
 * board posts with pictures) and returns the answer body. The screens write the same three steps
 * under different names: addPart/addField/addParameter/addFormField for a field,
 * addFile/addFilePart for a file, and execute/finish/send to send.
 */
public class MultipartRequest {

    private static final int TIMEOUT = 30000;
    private static final String LINE = "\r\n";

    private final String url;
    private final String charset;
    private final String boundary = "----aio" + System.currentTimeMillis();
    /** name and value of each field, in the order added */
    private final List<String[]> fields = new ArrayList<String[]>();
    /** name of each file part, paired by index with files */
    private final List<String> fileNames = new ArrayList<String>();
    private final List<File> files = new ArrayList<File>();

    public MultipartRequest(String url, String charset) {
        this.url = url;
        this.charset = charset;
    }

    /** A null value is sent as an empty field. */
    public void addPart(String name, String value) {
        fields.add(new String[]{name == null ? "" : name, value == null ? "" : value});
    }

    public void addField(String name, String value) {
        addPart(name, value);
    }

    public void addParameter(String name, String value) {
        addPart(name, value);
    }

    public void addFormField(String name, String value) {
        addPart(name, value);
    }

    public void addFile(String name, File file) {
        fileNames.add(name == null ? "" : name);
        files.add(file);
    }

    public void addFilePart(String name, File file) {
        addFile(name, file);
    }

    /**
     * Sends the fields and files and returns the answer body, also for an error status. Throws
     * when the server can't be reached or a file can't be read.
     */
    public String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            byte[] body = body();
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? "" : HttpClient.read(in);
        } finally {
            connection.disconnect();
        }
    }

    public String finish() throws IOException {
        return execute();
    }

    public String send() throws IOException {
        return execute();
    }

    private byte[] body() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] field : fields) {
            write(body, "--" + boundary + LINE);
            write(body, "Content-Disposition: form-data; name=\"" + field[0] + "\"" + LINE);
            write(body, "Content-Type: text/plain; charset=" + charset + LINE + LINE);
            write(body, field[1] + LINE);
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(body, "--" + boundary + LINE);
            write(body, "Content-Disposition: form-data; name=\"" + fileNames.get(i) + "\"; filename=\"" + file.getName() + "\"" + LINE);
            write(body, "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE + LINE);
            InputStream in = new FileInputStream(file);
            try {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            write(body, LINE);
        }
        write(body, "--" + boundary + "--" + LINE);
        return body.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(charset));
    }
}
