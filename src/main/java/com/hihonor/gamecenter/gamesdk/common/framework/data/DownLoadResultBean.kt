/*
 * Parcelable carrier of a state string, an integer progress and a file path, which default to
 * empty, zero and empty.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DownLoadResultBean(
    val downLoadState: String = "",
    val progress: Int = 0,
    val filePath: String=""
): Parcelable{
    /**
     * Wraps both string fields in single quotes, so an empty state or path still shows as ''.
     */
    override fun toString(): String {
        return "DownLoadResultBean(downLoadState='$downLoadState', progress=$progress, filePath='$filePath')"
    }
}
