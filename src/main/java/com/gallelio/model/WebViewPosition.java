package com.gallelio.model;

/**
 * Posted on FolioActivity.BUS: the scroll position the current page should go to.
 */
public class WebViewPosition {
    private int webviewPos;

    public int getWebviewPos() {
        return webviewPos;
    }

    public void setWebviewPos(int webviewPos) {
        this.webviewPos = webviewPos;
    }
}
