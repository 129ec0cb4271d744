/*
 * Wraps a single url string, which stays empty unless a caller supplies it.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class ActivitiesJsOpenBrowserDataBean(var url:String="")
