package privacy;

import android.app.Activity;

import app.resource.DialogManager;

public final class PrivacyHelper {
    /** Tag the privacy badge is shown under. */
    public static final String TAG = "shiling";

    public static void dismiss(Activity activity) {
        DialogManager.dismiss(activity, TAG);
    }
}
