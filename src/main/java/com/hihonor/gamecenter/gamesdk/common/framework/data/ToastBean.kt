/*
 * Parcelable toast description: an Int type plus optional text or RemoteViews, each defaulting to
 * null.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import android.widget.RemoteViews
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ToastBean(
    val toastType: Int,
    val remoteView: RemoteViews? = null,
    val content:String? = null
):Parcelable {
    /**
     * Values for toastType; nothing here checks them against which fields are set.
     */
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_CUSTOM_LAYOUT = 1
    }
}
