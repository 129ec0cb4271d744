/*
 * Response bean that carries optional APK info on top of the base response fields.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class ApkDownloadInfoBean(
    var data: NewApkInfoBean?
) : BaseRespBean()
