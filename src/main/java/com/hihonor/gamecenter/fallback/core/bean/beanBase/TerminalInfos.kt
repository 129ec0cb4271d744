/*
 * Holds the terminal fields sent with requests, which SenderDataProviders.createTerminalInfo fills
 * in. When Gson serializes it, the fields marked @Expose are written under the short keys given by
 * @SerializedName, such as chId, hman and pName. toString builds a separate JSON string that nests
 * a subset of these fields under the key tInfo. The JvmName annotations rename the Java getter and
 * setter for openId and the Java getter for randomId.
 */
package com.hihonor.gamecenter.fallback.core.bean.beanBase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class TerminalInfos {
    /**
     * app当前是否为夜间模式
     */
    @Expose
    @SerializedName("isDark")
    var isDark: Boolean = false

    /**
     * 当前app使用的用户OpenId
     */
    @Expose
    @SerializedName("openId")
    @get:JvmName("getOpenid")
    @set:JvmName("setOpenid")
    var openId: String? = null

    /**
     * 当前app使用的AccessToken
     */
    @Expose
    @SerializedName("accessToken")
    var accessToken: String? = null

    /**
     * 当前app的渠道标识
     */
    @Expose
    @SerializedName("chId")
    var channelId: String? = null

    /**
     * 当前app所在设备的随机标识
     */
    @Expose
    @SerializedName("randomId")
    @get:JvmName("isRandomId")
    var randomId: String? = null

    /**
     * 当前app所在设备OAID
     */
    @Expose
    @SerializedName("oaid")
    var oaid : String? = null

    /**
     *  Android系统的OAID
     */
    @Expose
    @SerializedName("aid")
    var aid: String? = null

    /**
     * 当前app所在设备的硬件厂商名称
     */
    @Expose
    @SerializedName("hman")
    var hsman: String? = null

    /**
     * 当前app所在设备的硬件型号
     */
    @Expose
    @SerializedName("htype")
    var hstype: String? = null

    /**
     * 当前app所在设备的系统版本
     */
    @Expose
    @SerializedName("osVer")
    var osVer: String? = null

    /**
     * 当前app所在定制项目的包名
     */
    @Expose
    @SerializedName("pName")
    var packageName: String? = null

    /**
     * 当前app的版本号
     */
    @Expose
    @SerializedName("apkVer")
    var apkVersion: Int = 0

    /**
     * 当前app的版本名称
     */
    @Expose
    @SerializedName("apkVerName")
    var apkVerName: String? = null

    /**
     * 当前app的设备语言码
     */
    @Expose
    @SerializedName("language")
    var language: String? = null

    /**
     * 当前app所在设备的网络类型
     */
    @Expose
    @SerializedName("netType")
    var networkType:Byte = 0

    /**
     * 当前app所在设备的信息
     */
    @Expose
    @SerializedName("deviceInfo")
    var deviceInfo: String? = null

    /**
     * toString leaves out openId, accessToken and deviceInfo, so the result carries only device,
     * app and locale data. JSONObject.put drops keys whose value is null, and a JSONException
     * yields an empty string.
     */
    override fun toString(): String {
        val tinfo = JSONObject()
        val obj = JSONObject()
        return try {
            tinfo.put("hman", hsman)
            tinfo.put("htype", hstype)
            // createTerminalInfo never sets networkType, so objects it builds report 0 here.
            tinfo.put("netType", networkType)
            tinfo.put("chId", channelId)
            tinfo.put("osVer", osVer)
            tinfo.put("apkVer", apkVersion)
            tinfo.put("pName", packageName)
            tinfo.put("apkVerName", apkVerName)
            tinfo.put("language", language)
            tinfo.put("isDark", isDark)
            tinfo.put("randomId",randomId)
            tinfo.put("oaid",oaid)
            tinfo.put("aid",aid)
            // The result looks like {"tInfo":{"hman":...,"apkVer":0,...}}. Primitive fields such
            // as apkVersion, networkType and isDark always appear, even at their defaults.
            obj.put("tInfo",tinfo)
            obj.toString()
        } catch (e: JSONException) {
            ""
        }
    }
}
