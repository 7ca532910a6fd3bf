/*
 * Builds the whole multipart body in memory inside getBody. Each key/value pair becomes one part,
 * opened by a boundary line and followed by its headers, a blank line and its content; a closing
 * boundary line ends the body. Headers and field values are written as UTF-8 text, and the photo
 * file is copied byte for byte. The response bytes are decoded with the response's charset and
 * handed to the listener.
 */
package com.valnonix.followme.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * POSTs form fields as multipart/form-data and delivers the response body as a String. Keys and
 * values are parallel lists. The "photo" value is a local file path: an existing file is sent
 * with its bytes, anything else is sent as a plain field.
 */
public class MultiPartRequest extends Request<String> {

    private static final String FILE_KEY = "photo";
    private static final String LINE_END = "\r\n";

    private Response.Listener<String> mListener;
    private ArrayList<String> mKeys;
    private ArrayList<String> mValues;
    /**
     * Set once per request and used both in the Content-Type header and between the parts.
     */
    private String mBoundary;

    /**
     * @param responseClass is not used: the response is always delivered as a String.
     */
    public MultiPartRequest(String url, Class<?> responseClass, ArrayList<String> keys,
                            ArrayList<String> values, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mKeys = keys;
        mValues = values;
        mListener = listener;
        // The boundary is built from a fixed prefix and the current millisecond clock.
        mBoundary = "FollowMeBoundary" + System.currentTimeMillis();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // The keys drive the loop, so values must hold at least as many entries; any extra
            // values are never sent. A null value fails at new File.
            int length = mKeys.size();
            for (int i = 0; i < length; i++) {
                String key = mKeys.get(i);
                String value = mValues.get(i);
                write(body, "--" + mBoundary + LINE_END);
                File file = new File(value);
                // A part becomes a file part only when the key is photo, the path is not empty and
                // it names an existing regular file. A photo path to a missing file is sent as a
                // text field holding the path.
                if (key.equals(FILE_KEY) && !value.isEmpty() && file.isFile()) {
                    // Guessed from the file's extension, so a .png name gives image/png; an
                    // unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(body, "Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END);
                    write(body, "Content-Type: " + (type != null ? type : "application/octet-stream")
                            + LINE_END + LINE_END);
                    writeFile(body, file);
                } else {
                    write(body, "Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END);
                    write(body, value);
                }
                // This CRLF ends the part's content before the next boundary line.
                write(body, LINE_END);
            }
            // The closing delimiter is the boundary with two extra dashes after it.
            write(body, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            // Volley delivers this to the error listener.
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private void write(ByteArrayOutputStream body, String text) throws IOException {
        // UTF-8 is used for every header line and field value.
        body.write(text.getBytes("UTF-8"));
    }

    private void writeFile(ByteArrayOutputStream body, File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            // Copies the file in 8 KB chunks, writing only the bytes each read returned.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default.
            parsed = new String(response.data);
        }
        // Cache headers come from the response, so Volley can cache it by the server's directives.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
