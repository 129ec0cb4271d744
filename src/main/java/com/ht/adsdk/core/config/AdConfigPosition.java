package com.ht.adsdk.core.config;

/**
 * Placement values of the ad settings, compared by name().
 */
public final class AdConfigPosition {

    public enum VerticalAlign {
        TOP, CENTER, BOTTOM
    }

    public enum HorizontalAlign {
        LEFT, CENTER, RIGHT
    }
}
