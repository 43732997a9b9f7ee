// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a KJHttp post, kept in the order they were first put. Putting a key again
 * replaces its value; a null value is sent as an empty one.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** The fields as an application/x-www-form-urlencoded body, UTF-8 encoded. */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
