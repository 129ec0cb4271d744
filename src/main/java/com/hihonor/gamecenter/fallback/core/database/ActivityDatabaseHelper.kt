/*
 * Keeps one SQLite file, at version 3, that caches activity, announcement, exit-config and
 * exit-reminder rows. A single helper, built from the context held by AppContextProvider, hands it
 * out. Callers take a connection from the open methods. The platform's SQLiteOpenHelper builds the
 * four tables through onCreate on the first open of a new file and calls onUpgrade when the file
 * on disk has an older version.
 */
package com.hihonor.gamecenter.fallback.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 活动缓存数据库
 */
class ActivityDatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(
    context,
    "acme_gcjoint_sdk_activity.db",
    null,
    3
) {
    /**
     * Reading readableDatabase opens the file if it is not open yet, so this call may open the
     * file only to close it. It closes the shared connection that every user of the singleton
     * gets.
     */
    fun closeReadableDatabase() {
        this.readableDatabase.close()
    }

    fun closeWritableDatabase() {
        this.writableDatabase.close()
    }

    /**
     * Both open methods return the helper's cached connection rather than a new one, so closing it
     * through either close method affects every holder.
     */
    fun openReadableDatabase(): SQLiteDatabase {
        return this.readableDatabase
    }

    fun openWritableDatabase(): SQLiteDatabase {
        return this.writableDatabase
    }

    /**
     * Runs on the first open of a new file and is also called by onUpgrade. IF NOT EXISTS lets it
     * skip any table that survived the upgrade.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS UnionActivities"
                    + "(autoGrowthId INTEGER PRIMARY KEY NOT NULL,"
                    + "id VARCHAR(50),"
                    + "shieldLogic INTEGER,"
                    + "lastCheckDay VARCHAR(50),"
                    + "gamePackageName VARCHAR(200),"
                    + "openId VARCHAR(200),"
                    + "countryCode VARCHAR(50),"
                    + "totalLimit INTEGER,"
                    + "dailyLimit INTEGER,"
                    + "endTime BIGINT,"
                    + "lastShowDay VARCHAR(50),"
                    + "totalTimes INTEGER,"
                    + "dailyTimes INTEGER);"
        )

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS UnionAnnouncementInfo"
                    + "(autoGrowthId INTEGER PRIMARY KEY NOT NULL,"
                    + "id VARCHAR(50),"
                    + "shieldLogic INTEGER,"
                    + "lastCheckDay VARCHAR(50),"
                    + "gamePackageName VARCHAR(200),"
                    + "countryCode VARCHAR(50),"
                    + "endTime BIGINT);"
        )

        // The two exit tables use AUTOINCREMENT, so SQLite never reuses the id of a deleted row in
        // them, unlike the two tables above.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS UnionExitConfigInfo"
                    + "(autoGrowthId INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "id VARCHAR(50),"
                    + "configIndex INTEGER,"
                    + "backgroundImage TEXT,"
                    + "link TEXT,"
                    + "exposeCount INTEGER,"
                    + "remainCount INTEGER,"
                    + "buttons TEXT,"
                    + "gamePackageName VARCHAR(200),"
                    + "openId VARCHAR(200),"
                    + "validTime INTEGER,"
                    + "version VARCHAR(50),"
                    + "extendData TEXT,"
                    + "jumpType INTEGER DEFAULT 0);"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS UnionExitReminder"
                    + "(autoGrowthId INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "gamePackageName VARCHAR(200),"
                    + "openId VARCHAR(200),"
                    + "isCheckBoxChecked INTEGER,"
                    + "exitDialogLastShowTime INTEGER);"
        )
        SDKLog.d("SQLOH", "created")
    }

    /**
     * Acts only when the target is version 3. From version 2 it rebuilds just the exit tables and
     * leaves activity and announcement rows in place. From version 1 or lower it drops and
     * rebuilds all four tables. Any other pair of versions changes nothing.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            if (oldVersion == 2 && newVersion == 3) {
                //当前版本是2
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionExitConfigInfo")
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionExitReminder")
                // After the two drops, only the exit tables are missing, so onCreate recreates
                // just those and leaves the other two tables with their rows.
                onCreate(sqLiteDatabase)
                SDKLog.i("SQLOH", "upgraded v2 to v3")
            } else if (oldVersion < 2 && newVersion == 3) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionActivities")
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionAnnouncementInfo")
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionExitConfigInfo")
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS UnionExitReminder")
                onCreate(sqLiteDatabase)
                SDKLog.i("SQLOH", "upgraded to v3")
            }
        } catch (e: Throwable) {
            // Any failure is logged and swallowed, so the open goes on and the file is still
            // marked version 3 even if a table was not rebuilt.
            SDKLog.e("SQLOH", "onUpgrade failed:" + e.message)
        }
    }

    companion object {
        /**
         * Built on first use of the companion, so AppContextProvider must already hold a context.
         * The file itself opens only on the first get call.
         */
        private val instance: ActivityDatabaseHelper =
            ActivityDatabaseHelper(AppContextProvider.sAppContext)
        /**
         * Every caller gets the same helper, so all open and close calls act on one shared
         * connection.
         */
        fun getInstance(): ActivityDatabaseHelper {
            return instance
        }
    }
}
