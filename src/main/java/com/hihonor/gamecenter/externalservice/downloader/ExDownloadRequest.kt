/*
 * A Parcelable download request whose identity is its package name plus version code. equals and
 * hashCode use only pkgVerName, so requests that differ in the silent flag, ids, JSON or download
 * type count as equal.
 */
package com.hihonor.gamecenter.externalservice.downloader

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ExDownloadRequest constructor(
    var pkgName: String = "",
    private val versionCode: Int = 0,
    var silent: Boolean = false,
    var externalId: String = "",
    var externalJson: String = "",
    private val downloadType: String? = ""
) : Parcelable {
    /**
     * pkgName is a var, so changing it after the object is put in a hashed collection changes its
     * hash.
     */
    val pkgVerName: String
        get() = "${pkgName}_$versionCode"

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != ExDownloadRequest::class.java) {
            return false
        }
        return pkgVerName == (other as ExDownloadRequest).pkgVerName
    }

    override fun hashCode(): Int {
        return pkgVerName.hashCode()
    }

    override fun toString(): String {
        return "ExDownloadRequest(pkgVerName='$pkgVerName', downloadType='$downloadType')"
    }
}
