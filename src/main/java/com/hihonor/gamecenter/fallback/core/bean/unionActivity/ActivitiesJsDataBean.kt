/*
 * Holds a single checked string value, empty unless the caller supplies one.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class ActivitiesJsDataBean(var checked:String = "")
