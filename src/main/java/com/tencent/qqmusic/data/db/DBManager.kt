package com.tencent.qqmusic.data.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Hands out the app database ([QMDatabase], file [DBConfig.DATABASE_FILE]) to the table classes,
 * which run their own SQL on it.
 */
object DBManager {

    /** Opens the database once, so its schema is created or migrated before the tables use it. */
    @JvmStatic
    fun InitDB(context: Context) {
        getWriteDB(context)
    }

    @JvmStatic
    fun getWriteDB(context: Context): SupportSQLiteDatabase {
        return QMDatabase.getDatabase(context).openHelper.writableDatabase
    }

    @JvmStatic
    fun getReadDB(context: Context): SupportSQLiteDatabase {
        return QMDatabase.getDatabase(context).openHelper.readableDatabase
    }
}
