package util;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * Whether ads are shown at all (setting adEnabled).
 */
public final class AdPolicy {

    public static boolean isAdEnabled() {
        return AdConfigHolder.adEnabled;
    }
}
