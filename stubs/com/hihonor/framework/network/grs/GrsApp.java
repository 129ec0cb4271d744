/* Stand-in for the route service (com.hihonor.framework.network.grs): the issue country is the SIM's, else the locale's. */
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getIssueCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? null : telephony.getSimCountryIso();
        String country = sim == null || sim.isEmpty() ? Locale.getDefault().getCountry() : sim;
        return country.toUpperCase(Locale.ROOT);
    }
}
