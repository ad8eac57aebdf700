/*
 * Builds a GET URL from a parameter map, sends it over HTTPS and reads the whole response body as
 * UTF-8 text. execute first calls appendQuery to form the URL, then opens the connection, adds
 * every header entry and returns the status code with the body; the stream and connection are
 * released in a finally block even when the request or the read throws.
 */
package http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import network.HttpResponse;

public final class HttpGetRequest {
    public final String mUrl;
    public final Map<String, String> mParameters;
    /**
     * Raw map of request headers, created empty by the constructor; execute adds each entry as a
     * request property.
     */
    public final HashMap mHeaders;

    public HttpGetRequest(String url, HashMap hashMap) {
        this.mUrl = url;
        // Must not be null, because appendQuery iterates its entries during execute.
        this.mParameters = hashMap;
        this.mHeaders = new HashMap();
    }

    /**
     * Appends the parameters to the URL as a query string of URL-encoded key=value pairs.
     *
     * @param url    the base URL
     * @param params name/value list of parameters.
     * @return the URL with the query string appended.
     * @throws UnsupportedEncodingException if UTF-8 encoding is not supported
     */
    public static String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder payload = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // The first pair is written without a leading '&' and every later pair with one; keys go
        // in as-is, values are UTF-8 URL-encoded and a null value becomes empty. Example: a="1 2",
        // b=null gives "a=1+2&b=" in the map's iteration order.
        if (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();

            payload.append(param.getKey()).append("=").append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        }

        while ((iterator.hasNext())) {
            Map.Entry<String, String> param = iterator.next();
            payload.append("&").append(param.getKey()).append("=").append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");

        }

        String queryString = payload.toString();
        // With no parameters the URL is returned unchanged, so no stray '?' is added.
        if (queryString.isEmpty()) return url;

        String formattedUrl;
        if (!url.contains("?")) {
            formattedUrl = url + "?" + queryString;
        } else {
            if (!url.endsWith("&")) {
                queryString = "&" + queryString;
            }
            formattedUrl = url.concat(queryString);
        }
        return formattedUrl;
    }

    /**
     * Performs an HTTP GET request.
     *
     * @return the response code and body
     * @throws IOException if the request fails
     */
    public HttpResponse execute() throws IOException {

        HttpsURLConnection conn = null;
        InputStream responseStream = null;
        String response = null;
        int statusCode;
        try {
            String urlPayload = appendQuery(mUrl, mParameters);
            String logMessage = "GET Request URL: " + urlPayload;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", logMessage, null);
            }
            URL url = new URL(urlPayload);
            // prepare the connection
            conn = (HttpsURLConnection) url.openConnection();
            //set timeout
            conn.setReadTimeout(10000);
            // Both connecting and each read wait at most 10000 ms before failing with a timeout
            // exception.
            conn.setConnectTimeout(10000);
            // set HTTP method to GET
            conn.setRequestMethod("GET");
            // set headers
            Iterator<Map.Entry<String, String>> iterator = mHeaders.entrySet().iterator();
            while ((iterator.hasNext())) {
                Map.Entry<String, String> entry = iterator.next();
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();

            // read the response
            statusCode = conn.getResponseCode();
            // For status codes of 400 and above getInputStream throws IOException, so execute
            // fails instead of returning that code.
            responseStream = conn.getInputStream();
            /* Convert the InputStream into a string */
            if (responseStream != null) {
                char[] buffer = new char[8192];
                Reader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                StringBuilder responseData = new StringBuilder();
                while ((true)) {
                    int bytesRead = reader.read(buffer);
                    // read returns a count of chars, not bytes; -1 marks the end of the stream.
                    if (-1 == bytesRead) break;
                    responseData.append(buffer, 0, bytesRead);
                }
                response = responseData.toString();
            }

        } finally {
            if (responseStream != null) responseStream.close();
            if (conn != null) conn.disconnect();
        }
        return new HttpResponse(statusCode, response);
    }
}
