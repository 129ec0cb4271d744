/* Stand-in for the billing SDK's country lookup (see IapMessage): the device locale's country. */
package com.hihonor.iap.sdk.utils;

import java.util.Locale;

public final class CountryUtils {
    public static String grsCountryCode = Locale.getDefault().getCountry();

    private CountryUtils() {
    }
}
