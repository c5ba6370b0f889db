/*
 * Receives the text reply of a request for a URL, or the failure of that request.
 */
package cn.edu.pellazo.lcell.reading.net;

public interface HttpListener {
    void onSuccess(String url, String msg);
    void onFail(String url,Exception e);
}
