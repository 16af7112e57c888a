// Stand-in for the ad service's AdSize (the ad SDK is not rebuilt here).
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width; the height is chosen by the ad service. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
