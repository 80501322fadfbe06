package de.ixreria.sonntag.and.utils;

import android.net.Uri;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpUtils {

    @Inject
    public HttpUtils() {
    }

    public static boolean isHttpSuccessful(int responseCode) {
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * A connection to the URL with the query parameters appended, the headers, content type and
     * method set, and the body written for a POST. The timeout is in milliseconds, 0 for the
     * default. Null when the URL is malformed; an IOException when the server can't be reached (a
     * POST connects here to write its body).
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> queryParams, String body,
                                              List<Header> headers, String contentType, String method, long timeout)
            throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (queryParams != null) {
            for (NameValuePair param : queryParams) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
        }
        URL target;
        try {
            target = new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        if (timeout > 0) {
            connection.setConnectTimeout((int) timeout);
            connection.setReadTimeout((int) timeout);
        }
        if (headers != null) {
            for (Header header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        if (body != null && "POST".equals(method)) {
            connection.setDoOutput(true);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
