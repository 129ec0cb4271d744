/*
 * A Parcelable snapshot of one download's status, sent between processes through Parcelize. equals
 * and hashCode compare the name, package, version, progress, state and total size. They ignore the
 * current size, speed, error code and extra.
 */
package com.hihonor.gamecenter.externalservice.downloader

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
class ExDownloadInfoTransfer constructor(
    val appName: String = "",
    val pkgName: String = "",
    private val versionCode: Int = 0,
    val progress: Int = 0,
    val state: Int = 0,
    private val totalSize: Long = 0L,
    private val curSize: Long = 0L,
    private val speed: Float = 0f,
    private val errorCode: String = "",
    private val extra: String? = null
) : Parcelable {

    /**
     * For example, pkgName "com.example.game" with versionCode 105 gives "com.example.game_105".
     */
    val pkgVerName: String
        get() = "${pkgName}_${versionCode}"

    override fun equals(other: Any?): Boolean {
        // For any object that is not an ExDownloadInfoTransfer, this falls back to identity
        // equality, which is false.
        if (other !is ExDownloadInfoTransfer) return super.equals(other)
        return (TextUtils.equals(appName, other.appName) && TextUtils.equals(pkgName, other.pkgName)
                && versionCode == other.versionCode
                && progress == other.progress
                && state == other.state
                && totalSize == other.totalSize)
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + pkgName.hashCode()
        result = 31 * result + versionCode
        result = 31 * result + progress
        result = 31 * result + state
        result = 31 * result + totalSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExDownloadInfoTransfer(pkgVerName='$pkgVerName', progress=$progress, state=$state," +
                " speed=$speed ,errorCode=$errorCode ,curSize=$curSize)"
    }
}
