package com.tencent.qqmusic.data.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.qqmusic.data.mymusic.ContextManager

/**
 * Hands out the app database ([QMDatabase], file [DBConfig.DATABASE_FILE]) to the table classes,
 * which run their own SQL on it.
 */
object DBManager {

    /**
     * Keeps the application context for the data sources that reach the database through
     * [ContextManager], then opens the database once, so its schema is created or migrated before
     * the tables use it.
     */
    @JvmStatic
    fun InitDB(context: Context) {
        ContextManager.context = context.applicationContext
        getWriteDB(context)
    }

    @JvmStatic
    fun getWriteDB(context: Context?): SupportSQLiteDatabase {
        return QMDatabase.getDatabase(context!!).openHelper.writableDatabase
    }

    @JvmStatic
    fun getReadDB(context: Context?): SupportSQLiteDatabase {
        return QMDatabase.getDatabase(context!!).openHelper.readableDatabase
    }
}
