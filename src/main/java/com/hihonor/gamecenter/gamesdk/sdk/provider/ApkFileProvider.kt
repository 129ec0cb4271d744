/*
 * Serves read-only descriptors for files under this app's own external storage directory. Files
 * are addressed by content URIs whose path is the absolute file path, as uriFor builds them.
 */
package com.hihonor.gamecenter.gamesdk.sdk.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Hands the installer read access to a downloaded package file of this app.
 */
class ApkFileProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Canonicalizing resolves .. segments and symlinks, so the prefix check below tests the
        // file's real location.
        val file = File(uri.path.orEmpty()).canonicalFile
        // The parent of the external files directory, for example
        // /storage/emulated/0/Android/data/<package>. It is null when external storage is
        // unavailable, which rejects every request.
        val own = context!!.getExternalFilesDir(null)?.parentFile?.canonicalPath
        if (own == null || !file.path.startsWith(own) || !file.isFile) throw FileNotFoundException(uri.toString())
        // Opened read-only, whatever mode the caller asks for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String = MIME_APK

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int = 0

    companion object {
        const val MIME_APK = "application/vnd.android.package-archive"

        fun uriFor(context: Context, file: File): Uri =
            Uri.Builder().scheme("content").authority(context.packageName + ".apkfiles").path(file.absolutePath).build()
    }
}
