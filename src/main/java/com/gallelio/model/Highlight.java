/*
 * Carries a highlight's pager position and WebView scroll offset as a Parcelable, so it can travel
 * in an Intent or Bundle and be rebuilt on the other side.
 */
package com.gallelio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A highlight chosen in the highlight list: the chapter (pager position) it is in and the page's
 * scroll position, so the reader can go back to it.
 */
public class Highlight implements Parcelable {
    private int currentPagerPostion;
    private int currentWebviewScrollPos;

    public Highlight() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them: pager position first,
     * then scroll offset.
     */
    protected Highlight(Parcel in) {
        currentPagerPostion = in.readInt();
        currentWebviewScrollPos = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Highlight> CREATOR = new Creator<Highlight>() {
        @Override
        public Highlight createFromParcel(Parcel in) {
            return new Highlight(in);
        }

        @Override
        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };

    public int getCurrentPagerPostion() {
        return currentPagerPostion;
    }

    public void setCurrentPagerPostion(int currentPagerPostion) {
        this.currentPagerPostion = currentPagerPostion;
    }

    public int getCurrentWebviewScrollPos() {
        return currentWebviewScrollPos;
    }

    public void setCurrentWebviewScrollPos(int currentWebviewScrollPos) {
        this.currentWebviewScrollPos = currentWebviewScrollPos;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only two ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentPagerPostion);
        dest.writeInt(currentWebviewScrollPos);
    }
}
