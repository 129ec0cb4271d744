package com.hihonor.honorid;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Checks of the core-app helpers.
 */
public final class HonorIdChecks {

    /** Whether the text is a UUID in its usual 36-character form. */
    public static boolean isValidUuid(String uuid) {
        try {
            return uuid != null && uuid.length() == 36 && UUID.fromString(uuid).toString().equalsIgnoreCase(uuid);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Whether the core app (com.hihonor.id) is installed. */
    public static boolean isHonorIdInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.hihonor.id", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
