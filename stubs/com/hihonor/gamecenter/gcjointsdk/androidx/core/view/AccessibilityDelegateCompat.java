/* Stand-in for the SDK's relocated copy of androidx AccessibilityDelegateCompat (an outside library no registry serves in this package). */
package com.hihonor.gamecenter.gcjointsdk.androidx.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {
    final View.AccessibilityDelegate platform = new View.AccessibilityDelegate() {
        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateCompat.this.onRequestSendAccessibilityEvent(host, child, event);
        }
    };

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return true;
    }
}
