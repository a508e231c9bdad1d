/*
 * Bundles one request's settings. Every instance starts with a Content-Encoding header from
 * BaseJniConstants, and both header methods write into that one map rather than replacing it.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.constants.BaseJniConstants;

/**
 * The request type is fixed at construction. The URL, body, headers, gzip and raw-response flags stay
 * mutable.
 */
public class HttpRequest {

    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String DOWNLOAD = "DOWNLOAD";

    private final String TAG = "HttpRequest";

    private final String requestType;
    private String url;
    private String body;
    private boolean rawResponse = false;
    private boolean gzip = false;
    private ArrayMap<String, String> headers = new ArrayMap<String, String>();


    public HttpRequest(String url, String requestType) {
        this.url = url;
        this.requestType = requestType;
        headers.put("Content-Encoding", BaseJniConstants.HEADER_CONTENT_ENCODING);
    }

    /**
     * Keys already present are overwritten, so passing Content-Encoding replaces the default
     * value.
     */
    public void addHeaders(ArrayMap<String, String> m){
            if(headers != null){

                    headers.putAll(m);

            }
    }


    public void logUrl() {
        String msg = String.format("%s url %s", requestType, url);
    }

    public boolean isRawResponse() {
        return rawResponse;
    }

    public boolean isGzip() {
        return gzip;
    }

    /**
     * Returns the live map, so a caller's edits change this request's headers.
     */
    public ArrayMap<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Unlike addHeaders, this drops every key missing from the given map, the default
     * Content-Encoding included.
     */
    public void setHeaders(ArrayMap<String, String> headers) {
        if(this.headers != null){
            this.headers.clear();
            this.headers.putAll(headers);
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only sets the flag that isRawResponse returns.
     */
    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }
}
