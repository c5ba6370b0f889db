/*
 * Callbacks that report a request's outcome, tagged by URL: error text, status code, or success
 * string.
 */
package cn.edu.pellazo.lcell.test.https;

public interface ApiListener {
    void onError(String url, String error);

    void onError(String url, int code);

    void onComplete(String url, String response);
}
