/*
 * A singleton that holds fixed configuration strings: key names in the gamesdk, mcs and iap
 * namespaces, plus a constant environment name. It also offers one check that tells whether that
 * environment is a test environment.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public final class SdkConfig {

    /**
     * The only instance, because the constructor is private; call isTestEnvironment through it.
     */
    @NotNull
    public static final SdkConfig INSTANCE = new SdkConfig();

    @NotNull
    private static final String IAP_TAG = "IAP";

    @NotNull
    private static final String VERSION_NAME_KEY = "com.hihonor.gamecenter.gamesdk.version_name";

    @NotNull
    private static final String VERSION_CODE_KEY = "com.hihonor.gamecenter.gamesdk.version_code";

    @NotNull
    private static final String APP_ID_KEY = "com.hihonor.gamecenter.gamesdk.appid";

    @NotNull
    private static final String CP_ID_KEY = "com.hihonor.gamecenter.gamesdk.cpid";

    /**
     * The environment is fixed at "prod". isTestEnvironment reads this constant rather than
     * cachedEnvironment.
     */
    @NotNull
    private static final String ENVIRONMENT = "prod";

    @NotNull
    private static final String MCS_APP_ID_KEY = "com.hihonor.mcs.client.appid";

    @NotNull
    private static final String MCS_DEVELOPER_ID_KEY = "com.hihonor.mcs.client.developerid";

    @NotNull
    private static final String IAP_VERSION_CODE_KEY = "com.hihonor.iap.core.version_code";

    @NotNull
    private static String cachedEnvironment = "";

    private SdkConfig() {}

    /**
     * Returns true only when ENVIRONMENT equals "qa" or "dev", using null-safe TextUtils.equals.
     * With ENVIRONMENT set to "prod", both comparisons fail, so the method returns false.
     */
    public final boolean isTestEnvironment() {
        String environment = ENVIRONMENT;
        return TextUtils.equals("qa", environment) || TextUtils.equals("dev", environment);
    }

}
