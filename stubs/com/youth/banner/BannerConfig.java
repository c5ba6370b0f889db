// Stand-in for youth Banner 1.4.x (com.youth.banner:banner:1.4.10), written from the app's calls:
// the meanings of the style and gravity numbers given to Banner.setBannerStyle / setIndicatorGravity.
package com.youth.banner;

public class BannerConfig {
    /** setBannerStyle: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** setBannerStyle: a row of dots, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
    /** setBannerStyle: "current/total". */
    public static final int NUM_INDICATOR = 2;

    /** setIndicatorGravity values. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    public static final int TIME = 2000;
}
