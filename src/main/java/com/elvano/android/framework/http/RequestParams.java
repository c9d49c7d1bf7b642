package com.elvano.android.framework.http;

import java.net.URLEncoder;

/**
 * A request's query parameters; its text is the query string, "?name=value&...", URL-encoded,
 * to append to a url.
 */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        try {
            query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
