/*
 * Resolves Android resource ids in one of two ways, chosen by a single process-wide flag: it
 * either looks up a name in the context's own package through Resources.getIdentifier, or returns
 * the id the caller passed in. setResourceIdMode sets that flag once for every getter. It should
 * therefore be called before any lookup it is meant to affect. Each getter checks the flag first
 * and only otherwise queries getIdentifier with its own fixed resource type. A name lookup that
 * finds nothing returns 0.
 */
package com.hihonor.gamecenter.gamesdk.sdk.resource

import android.content.Context

/**
 * 资源 id 工具.
 */
object ResourceUtil {

    /**
     * 获取Resource Id Mode：通过 getIdentifier 方法获取 id
     */
    const val MODE_GET_ID_BY_NAME = 0

    /**
     * 获取Resource Id Mode：直接获取传入的 id
     */
    const val MODE_GET_ID_DIRECTLY = 1

    /**
     * 自定义属性或xml布局文件里的属性的命名空间
     */
    const val NAMESPACE = "http://schemas.android.com/apk/res-auto"

    // 是否直接使用传入的资源 id
    private var useDefaultResId = false

    /**
     * 设置获取资源 id 的方式
     */
    fun setResourceIdMode(resourceMode: Int) {
        // Only MODE_GET_ID_DIRECTLY turns on direct ids. Any other value, such as
        // MODE_GET_ID_BY_NAME or an unknown 5, resets the flag to name lookup.
        if (resourceMode == MODE_GET_ID_DIRECTLY) {
            useDefaultResId = true
            return
        }
        useDefaultResId = false
    }

    /**
     * Returns true only after setResourceIdMode(MODE_GET_ID_DIRECTLY) and before the next call
     * with any other mode.
     */
    fun isUseDefaultResId(): Boolean {
        return useDefaultResId
    }

    fun getArrayId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        // In direct mode the name is ignored. For example, getArrayId(ctx, "x", 0x7f030001)
        // returns 0x7f030001 whether or not an array called "x" exists.
        if (useDefaultResId) return attrsDefaultId
        // The search is limited to context.packageName, so a context from another package misses
        // these resources and gets 0.
        return context.resources.getIdentifier(
            str,
            "array", context.packageName
        )
    }

    fun getAttrId(
        context: Context,
        str: String,
        attrDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrDefaultId
        return context.resources.getIdentifier(
            str,
            "attr", context.packageName
        )
    }

    fun getBoolId(
        context: Context,
        str: String,
        attrsBookDefaultValue: Int
    ): Int {
        if (useDefaultResId) return attrsBookDefaultValue
        return context.resources.getIdentifier(
            str,
            "bool", context.packageName
        )
    }

    fun getColorId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "color", context.packageName
        )
    }

    fun getDimenId(
        context: Context, str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "dimen", context.packageName
        )
    }

    fun getDrawableId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "drawable", context.packageName
        )
    }

    /**
     * Finds view ids declared with the "id" resource type, the kind used with findViewById.
     */
    fun getIdId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "id", context.packageName
        )
    }

    fun getLayoutId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "layout", context.packageName
        )
    }

    fun getPluralsId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "plurals", context.packageName
        )
    }

    fun getRawId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "raw", context.packageName
        )
    }


    fun getStringId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "string", context.packageName
        )
    }

    /**
     * Like every getter above, a missing style name returns 0 in name mode. It does not fall back
     * to the third parameter.
     */
    fun getStyleId(
        context: Context,
        str: String,
        attrsDefaultId: Int
    ): Int {
        if (useDefaultResId) return attrsDefaultId
        return context.resources.getIdentifier(
            str,
            "style", context.packageName
        )
    }
}
