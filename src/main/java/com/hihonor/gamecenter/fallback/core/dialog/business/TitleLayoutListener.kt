package com.hihonor.gamecenter.fallback.core.dialog.business

import android.view.ViewTreeObserver
import android.widget.TextView

/** Gives the update dialog its title's line count and height once it is laid out. */
class TitleLayoutListener(private val titleTv: TextView, private val dialog: CnPrivacyUpdateDialog) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        titleTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dialog.mTitleLineCount = titleTv.lineCount
        dialog.setScrollViewMaxHeight(titleTv.height.toFloat())
    }
}
