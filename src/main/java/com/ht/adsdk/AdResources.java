/*
 * Holds hard-coded integer ids for the ad module, grouped by kind: drawables, view ids, layouts
 * and an XML file. HTTestActivity passes Layout and Id values to setContentView and findViewById.
 * Each value therefore has to equal the id the build assigns to that resource, otherwise the
 * lookup fails or finds a different view. The values carry no meaning beyond that match, so they
 * must be updated whenever the generated resource ids change.
 */
package com.ht.adsdk;

/**
 * Ad Module Resources
 */
public final class AdResources {
    public static final class Drawable {
        //close img ad
        public static final int com_ad_adsdk_ads_close_img = 2131165546;
        public static final int com_ht_adsdk_bg_border_gradient = 2131165548;
    }

    /**
     * View ids for the test screen's buttons and for the ad containers and their close buttons.
     */
    public static final class Id {
        public static final int patch_content = 2131297143;
        public static final int patch_reward = 2131297146;
        public static final int patch_ad_view = 2131297142;
        public static final int patch_linear_layout = 2131297145;
        public static final int patch_title = 2131297147;
        public static final int patch_frame_layout = 2131297144;
        public static final int btn_reward_video = 2131296901;
        public static final int btn_full_video = 2131296892;
        public static final int btn_insert = 2131296894;
        public static final int btn_xxl = 2131296903;
        public static final int btn_chest = 2131296884;
        public static final int customizedshow = 2131296981;
        public static final int customizedhide = 2131296980;
        public static final int dingshiguanggaoshow = 2131296991;
        public static final int btn_banner = 2131296881;
        public static final int btn_claim = 2131296885;
        public static final int btn_rest_close = 2131296899;

        //banner container
        public static final int com_ht_adsdk_banner_container = 2131296933;
        public static final int com_ht_adsdk_banner_close = 2131296932;
        // native express container
        public static final int com_ht_adsdk_native_express_container = 2131296944;

        public static final int com_ht_adsdk_native_express_close = 2131296943;

    }

    /**
     * com_ht_adsdk_activity_test is the content view that HTTestActivity sets in onCreate.
     */
    public static final class Layout {
        public static final int com_ht_adsdk_activity_test = 2131427446;
        // native ad layout
        public static final int com_ht_adsdk_layout_native = 2131427458;
        public static final int com_ht_adsdk_layout_native_patch = 2131427460;
        // banner
        public static final int com_ht_adsdk_layout_banner = 2131427456;
        // native express container
        public static final int com_ht_adsdk_layout_native_express = 2131427459;
    }

    public static final class Xml {
        // network_security_config
        public static final int network_security_config = 2131951621;
    }


}
