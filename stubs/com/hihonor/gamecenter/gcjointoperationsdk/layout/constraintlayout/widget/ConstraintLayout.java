/* Stand-in for the SDK's relocated copy of ConstraintLayout (an outside library no registry serves in this package): only plain ViewGroup use, so a FrameLayout. */
package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
