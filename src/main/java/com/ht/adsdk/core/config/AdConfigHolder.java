package com.ht.adsdk.core.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.core.model.Position;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import util.AdLog;

/**
 * The launcher's ad and start settings, read from the asset CONFIG_FILE.
 */
public final class AdConfigHolder {
    private static final String TAG = "HT_AD_AdConfigHolder";
    public static final String CONFIG_FILE = "ad_config.properties";

    /** 0: no game data to unzip; 1 and 4: unzip after asking for storage; others: unzip. */
    public static int unzipMode;
    public static String copyrightOwner;
    public static String registrationNumber;
    /** Where the ad tracker posts its reports. */
    public static String adServerUrl;
    public static boolean adEnabled = true;
    public static boolean privacyDisabled;
    public static Integer privacyMargin;
    public static String privacyPosition;
    public static String privacyAlign;
    public static Position patchPosition = new Position("BOTTOM", "CENTER", 0, 0);
    public static Config config = new Config();
    /** Scene reply counts an explicit reward show as rewarded. */
    public static boolean sceneRewards;
    /** Show a patch ad before a dispatched ad type. */
    public static boolean patchFirst;
    /** Follow-up delay after scene "3", in ms. */
    public static long sceneDelay3;
    /** Follow-up delay after other scenes, in ms. */
    public static long sceneDelay;
    public static final Map<String, Integer> sceneAdTypes = new HashMap<>();
    private static boolean privacyAgreed;

    /**
     * Reads the settings, then runs onLoaded (when given) on the UI thread. A missing or broken
     * file keeps the values held so far.
     */
    public static void loadConfig(Context context, Runnable onLoaded) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            unzipMode = Integer.parseInt(p.getProperty("unzipMode", "0"));
            copyrightOwner = p.getProperty("copyrightOwner");
            registrationNumber = p.getProperty("registrationNumber");
            adServerUrl = p.getProperty("adServerUrl");
            adEnabled = Boolean.parseBoolean(p.getProperty("adEnabled", "true"));
            privacyDisabled = Boolean.parseBoolean(p.getProperty("privacyDisabled"));
            privacyMargin = p.containsKey("privacyMargin") ? Integer.valueOf(p.getProperty("privacyMargin")) : null;
            privacyPosition = p.getProperty("privacyPosition");
            privacyAlign = p.getProperty("privacyAlign");
            patchPosition = new Position(p.getProperty("patchPosition", "BOTTOM"), p.getProperty("patchAlign", "CENTER"),
                    Integer.valueOf(p.getProperty("patchMarginTop", "0")), Integer.valueOf(p.getProperty("patchMarginLeft", "0")));
            sceneRewards = Boolean.parseBoolean(p.getProperty("sceneRewards"));
            patchFirst = Boolean.parseBoolean(p.getProperty("patchFirst"));
            sceneDelay3 = Long.parseLong(p.getProperty("sceneDelay3", "0"));
            sceneDelay = Long.parseLong(p.getProperty("sceneDelay", "0"));
            config = new Config(p);
            sceneAdTypes.clear();
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith("scene.")) {
                    sceneAdTypes.put(key.substring(6), Integer.valueOf(p.getProperty(key)));
                }
            }
        } catch (IOException | RuntimeException e) {
            AdLog.log(TAG, "loadConfig failed: " + e);
        }
        if (onLoaded != null) {
            new Handler(Looper.getMainLooper()).post(onLoaded);
        }
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    /** A background reward show is skipped until privacy is agreed at launch. */
    public static boolean isPrivacyNotAgreed() {
        return !privacyAgreed;
    }

    /** Ad slots and the patch layout. */
    public static final class Config {
        private final Properties p;

        Config() {
            this(new Properties());
        }

        Config(Properties p) {
            this.p = p;
        }

        /** Slot of the patch ad. */
        public String getSlotId() {
            return p.getProperty("slotId");
        }

        /** 1: the reward panel goes under the patch; other values: beside it. */
        public Integer getOrientation() {
            return Integer.valueOf(p.getProperty("orientation", "1"));
        }

        public String getSlotId(String format) {
            return p.getProperty(format + "SlotId");
        }
    }
}
