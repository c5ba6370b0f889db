/*
 * Interface through which a screen receives a request's success payload, or its failure code and
 * message.
 */
package cn.edu.pellazo.lcell.test.listener;

public interface UIRefreshListener {

    void onCompleted(String type, String obj);

    void onFailed(String type, int code, String message);

}
