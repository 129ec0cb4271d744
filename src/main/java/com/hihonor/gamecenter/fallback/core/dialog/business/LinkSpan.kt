package com.hihonor.gamecenter.fallback.core.dialog.business

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A clickable link in a dialog's text, without underline. */
class LinkSpan(private val onClick: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
