/*
 * Groups orientation, device type and folding-screen full status as strings, each empty by
 * default.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class H5DeviceInfoRspDataBean (
    var orientation:String ="",
    var deviceType:String ="",
    var foldingScreenFullStatus:String ="",
)
