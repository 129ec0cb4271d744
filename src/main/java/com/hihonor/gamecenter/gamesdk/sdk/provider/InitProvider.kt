/*
 * Uses ContentProvider start-up, which Android runs before Application.onCreate, to hand the
 * application object to GCJointSdk without any call from the host app. Every data operation does
 * nothing and returns null or zero.
 */
package com.hihonor.gamecenter.gamesdk.sdk.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk

class InitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The context is cast straight to Application, so any other Context type would throw
        // ClassCastException here.
        GCJointSdk.setApplication(context as Application)
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?,
        selection: String?, selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
