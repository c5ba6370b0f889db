// Stand-in for youth Banner 1.4.x (com.youth.banner:banner:1.4.10), written from the app's calls:
// makes the view of one banner page and shows an image (URL, resource id, ...) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
