/*
 * A Toast whose view is a wrap-content FrameLayout. showRemoteViews inflates the given RemoteViews
 * into that frame and shows the toast.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.Toast

class CustomToast(context: Context) : Toast(context) {
    private val container = FrameLayout(context)

    init {
        container.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view = container
    }

    fun showRemoteViews(remoteViews: RemoteViews) {
        // Reads the lateinit context in AppContextProvider, so it must already be set; each call
        // adds another child to the same frame.
        val view = remoteViews.apply(AppContextProvider.sAppContext, container)
        container.addView(view)
        super.show()
    }
}
