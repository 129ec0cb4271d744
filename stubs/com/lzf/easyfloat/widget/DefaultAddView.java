/* Stand-in for the EasyFloat library's add-window widget (com.lzf.easyfloat, not served here): the root of its layout. */
package com.lzf.easyfloat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultAddView extends FrameLayout {
    public DefaultAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
