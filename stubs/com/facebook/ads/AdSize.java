// Stand-in for the ad SDK's banner size: only the 50 dp banner that MainActivity asks for.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** In dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
