/* Stand-in for the SDK's relocated copy of androidx ViewCompat (see AccessibilityDelegateCompat). */
package com.hihonor.gamecenter.gcjointsdk.androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        view.setAccessibilityDelegate(delegate == null ? null : delegate.platform);
    }
}
