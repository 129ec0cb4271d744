/*
 * Copies resource ids from the package's generated R into static int fields, grouped in nested
 * classes by kind. Each field holds exactly the R value it names, and none is computed here.
 * Layout and Id hold the splash layout and its views, and Color holds two colours. CoreLayouts,
 * CoreIds and CoreColors hold the privacy layout, a button id and a white colour.
 */
package com.ht.adsdk.core;

import com.ht.adsdk.R;

/**
 * Resource ids of the launcher's own screens, taken from the generated R so they always match the
 * packaged resources.
 */
public final class CoreResources {

    public static final class Layout {
        public static final int com_ht_adsdk_activity_splash = R.layout.com_ht_adsdk_activity_splash;
    }

    /**
     * Adding a field here needs the matching resource in the package, or the R reference will not
     * compile.
     */
    public static final class Id {
        public static final int com_ht_adsdk_splash_container = R.id.com_ht_adsdk_splash_container;
        public static final int com_ht_adsdk_splash_progressbar_container = R.id.com_ht_adsdk_splash_progressbar_container;
        public static final int privacy_sltx = R.id.privacy_sltx;
        public static final int splash_rz = R.id.splash_rz;
    }

    public static final class Color {
        public static final int com_ht_adsdk_black = R.color.com_ht_adsdk_black;
        public static final int com_ht_adsdk_blue = R.color.com_ht_adsdk_blue;
    }

    public static final class CoreLayouts {
        public static final int com_ht_adsdk_layout_privacy = R.layout.com_ht_adsdk_layout_privacy;
    }

    public static final class CoreIds {
        public static final int com_ht_adsdk_btn_introduce = R.id.com_ht_adsdk_btn_introduce;
    }

    public static final class CoreColors {
        public static final int com_ht_adsdk_white = R.color.com_ht_adsdk_white;
    }
}
