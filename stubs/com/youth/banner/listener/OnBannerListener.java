// Stand-in for youth Banner 1.4.x (com.youth.banner:banner:1.4.10), written from the app's calls:
// told which image of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
