/*
 * Callers fill the public headers map after construction and then call execute. It appends params
 * to the URL with buildUrl, opens a connection, and reads the whole body as UTF-8 text into an
 * HttpResponse along with the status code. The stream and connection are released in the finally
 * block whether reading succeeds or throws.
 */
package app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger;

// Sends an HTTPS GET request built from a URL, query parameters and request headers.
public class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    /**
     * Starts empty and mutable; entries must be added before execute, which adds each one as a
     * request property.
     */
    public final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins params as key=value pairs separated by &, writes a null value as an empty string and
     * applies no URL encoding; with no params the URL is returned unchanged. Where the pairs are
     * joined depends on the existing URL: "a" with {b=2} gives "a?b=2", "a?x=1" gives "a?x=1&b=2",
     * and "a?x=1&" gives "a?x=1&b=2".
     */
    public final String buildUrl(String partialURL, Map<String, String> params) {
        String paramsString = "";
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> mapIterator = params.entrySet().iterator();

        if (!mapIterator.hasNext()) {
            return partialURL;
        }
        Map.Entry<String, String> entry = mapIterator.next();
        sb.append(entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));

        while (mapIterator.hasNext()) {
            entry = mapIterator.next();
            sb.append("&" + entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
        }
        if (!(paramsString = sb.toString()).isEmpty()) {
            return (partialURL.contains("?")) ? partialURL + ((partialURL.endsWith("&")) ? paramsString : "&" + paramsString)
                    : partialURL + "?" + paramsString;
        }

        return partialURL;
    }

    public HttpResponse execute() throws IOException {
        InputStream stream = null;
        HttpsURLConnection connection = null;
        String result = null;
        try {
            String url = buildUrl(this.url, this.params);
            Logger logger = Logger.instance;
            String message = "GET Request URL: " + url;
            if (logger.isLoggable(Log.VERBOSE)) {
                Log.v(logger.tag, message, null);
            }

            URL urL = new URL(url);
            // The cast requires an https URL; a plain http URL yields a connection of another type
            // and throws ClassCastException.
            connection = (HttpsURLConnection) urL.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.connect();
            // For an error status, getInputStream on the next line throws IOException, so such
            // responses reach the caller as an exception rather than as an HttpResponse.
            int responseCode = connection.getResponseCode();

            stream = connection.getInputStream();
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();
                int read = 0;
                while ((read = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, read);
                }
                result = builder.toString();
            }
            return new HttpResponse(responseCode, result);
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
