/* Stand-in for the EasyFloat library's close-window widget (com.lzf.easyfloat, not served here): the root of its layout. */
package com.lzf.easyfloat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultCloseView extends FrameLayout {
    public DefaultCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
