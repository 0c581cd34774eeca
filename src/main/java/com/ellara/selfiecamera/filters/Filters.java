/*
 * Keeps three parallel arrays of 26 entries each, and one index picks a filter's config string,
 * its display name and its sample drawable. For example, index 7 is "@adjust whitebalance 0.3 1",
 * "Warm" and filter_warm. Adding or moving a filter means changing all three at the same index;
 * otherwise the names and pictures go out of step with the effects.
 */
package com.ellara.selfiecamera.filters;

import com.ellara.selfiecamera.R;

/**
 * The filters of the camera and image screens, index for index: the filter engine's config (entry 0,
 * "", is no filter), the name and the sample picture.
 */
public class Filters {

    /**
     * Defaults to a 1080 by 1920 portrait frame, a 9:16 ratio. These are not final, so other code
     * can change them at run time.
     */
    public static int PIC_WIDTH = 1080;
    public static int PIC_HEIGHT = 1920;

    /**
     * Each entry is one or more @ commands for the filter engine; the last entry chains two,
     * saturation 0 and then contrast 1.6.
     */
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.2",
            "@adjust contrast 1.4",
            "@adjust saturation 1.6",
            "@adjust exposure 0.6",
            "@adjust hue 90",
            "@adjust whitebalance 0.3 1",
            "@adjust whitebalance -0.3 1",
            "@adjust sharpen 2",
            "@vignette 0.1 0.9",
            "@curve RGB(0, 0)(100, 140)(255, 255)",
            "@curve R(0, 0)(128, 160)(255, 255)B(0, 0)(128, 100)(255, 255)",
            "@adjust shadowhighlight -100 100",
            "@adjust level 0.1 0.9 1.2",
            "@beautify bilateral 100 3.5 2",
            "@adjust colorbalance 0.4 0.1 -0.3",
            "@style edge 1 2",
            "@style emboss 1 2 2",
            "@style halftone 1.2",
            "@style crosshatch 0.01 0.003",
            "@style sketch 0.9",
            "@style haze 0.5 -0.14 1 0.8 1",
            "@style max",
            "@style min",
            "@adjust saturation 0 @adjust contrast 1.6"
    };

    /**
     * The names shown for each filter, in the same order as EFFECT_CONFIGS.
     */
    public static final String[] BASIC_EFFECTS_NAMES = {
            "Normal", "Mono", "Bright", "Contrast", "Vivid", "Exposure", "Hue", "Warm", "Cool", "Sharp",
            "Vignette", "Soft", "Sunset", "Shadow", "Level", "Smooth", "Balance", "Edge", "Emboss",
            "Halftone", "Hatch", "Sketch", "Haze", "Glow", "Ink", "Noir"
    };

    /**
     * Drawable resource IDs of the sample pictures, in the same order.
     */
    public static final int[] EFFECT_SAMPLES = {
            R.drawable.filter_normal, R.drawable.filter_mono, R.drawable.filter_bright,
            R.drawable.filter_contrast, R.drawable.filter_vivid, R.drawable.filter_exposure,
            R.drawable.filter_hue, R.drawable.filter_warm, R.drawable.filter_cool, R.drawable.filter_sharp,
            R.drawable.filter_vignette, R.drawable.filter_soft, R.drawable.filter_sunset,
            R.drawable.filter_shadow, R.drawable.filter_level, R.drawable.filter_smooth,
            R.drawable.filter_balance, R.drawable.filter_edge, R.drawable.filter_emboss,
            R.drawable.filter_halftone, R.drawable.filter_hatch, R.drawable.filter_sketch,
            R.drawable.filter_haze, R.drawable.filter_glow, R.drawable.filter_ink, R.drawable.filter_noir
    };
}
