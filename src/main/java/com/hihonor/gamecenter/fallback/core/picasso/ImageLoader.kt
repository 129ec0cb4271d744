/*
 * Loads an image from a URL into an ImageView through a small builder. load, placeholder and error
 * set fields, and into shows the placeholder and downloads and decodes the image on a cached
 * background thread. It then sets the bitmap, or the error image, on the main thread.
 */
package com.hihonor.gamecenter.fallback.core.picasso

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import java.net.URL

/**
 * Loads a picture from a URL into an image view: the placeholder first, the picture or the error
 * image once the download ends.
 */
class ImageLoader private constructor() {
    private var url: String? = null
    private var placeholder = 0
    private var error = 0

    fun load(context: Context, url: String?) = apply { this.url = url }

    fun placeholder(resId: Int) = apply { placeholder = resId }

    fun error(resId: Int) = apply { error = resId }

    fun into(view: ImageView) {
        if (placeholder != 0) view.setImageResource(placeholder)
        val source = url
        if (source.isNullOrEmpty()) {
            if (error != 0) view.setImageResource(error)
            return
        }
        // The view's tag marks the URL the view now waits for; a result whose URL no longer
        // matches the tag, because the view was given another load, is dropped.
        view.tag = source
        TaskExecutor.executeCached {
            // Any failure to open or decode the stream yields null, which shows the error image if
            // one was set.
            val bitmap = runCatching { URL(source).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            TaskExecutor.runOnMain {
                if (view.tag != source) return@runOnMain
                if (bitmap != null) view.setImageBitmap(bitmap) else if (error != 0) view.setImageResource(error)
            }
        }
    }

    companion object {
        val DEFAULT_IMAGE: Int
            get() = ResourceUtil.getDrawableId(
                com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider.sAppContext, "game_sdk_default_image", R.drawable.game_sdk_default_image
            )

        fun with(context: Context) = ImageLoader()
    }
}
