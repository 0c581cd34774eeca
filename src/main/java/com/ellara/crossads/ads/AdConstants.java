package com.ellara.crossads.ads;

public class AdConstants {

    /**
     * True while AdViewDialog shows the cross-promotion ad.
     */
    public static boolean CROSS_AD_IS_SHOWING = false;
}
