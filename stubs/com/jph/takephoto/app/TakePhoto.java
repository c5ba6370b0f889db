/*
 * Stand-in for TakePhoto 2.x's com.jph.takephoto.app.TakePhoto, written from the app's calls
 * (PopuWindowUtil, TopicDiscussActivity, WriteToReadActivity, UnitTextFragment).
 * The result comes back to the TakePhotoActivity as takeSuccess(path), takeFail(msg) or
 * takeCancel().
 */
package com.jph.takephoto.app;

import android.net.Uri;

public interface TakePhoto {

    /** Takes a photo with the camera into outPutUri, then lets the user crop it there. */
    void onPicTakeCrop(Uri outPutUri);

    /** Picks an image from the gallery as it is. */
    void onPicSelectOriginal();

    /** Takes a photo with the camera into outPutUri as it is. */
    void onPicTakeOriginal(Uri outPutUri);
}
