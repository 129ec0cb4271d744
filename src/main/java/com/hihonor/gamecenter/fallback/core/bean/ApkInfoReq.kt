/*
 * Request body that adds a version number and an area string to the base request fields.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class ApkInfoReq(
    var version: Int,
    var area: String
) : BaseReqs()
