/*
 * Base for table helpers. A subclass supplies the table name. This class gets the read or write
 * database from DBManager, counts rows, and builds SQL selection fragments from keys and values.
 * The held context serves both the content resolver and the database lookups.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * 
 * ATable Table基类
 * 
 */
public abstract class ATable {
	// 单个Table的上下文信息
	private Context mContext;

	public ATable(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 数据库Table名称
	 */
	abstract public String getTableName();

	public ContentResolver getContentResolver() {
		if (mContext == null) {
			return null;
		}
		return mContext.getContentResolver();
	}

	public Context getContext() {
		return mContext;
	}

	public SupportSQLiteDatabase getSqliteDB() {
		// This uses the application context, so the context must be set. getContentResolver is the
		// only accessor that returns null for a missing context instead of using it.
		return DBManager.getWriteDB(mContext.getApplicationContext());
	}
	
	public SupportSQLiteDatabase getSqliteReadDB() {
		return DBManager.getReadDB(mContext.getApplicationContext());
	}
	
	public int getTotalCount() {
		// The count runs on the write database. It stays -1 when there is no database or the query
		// throws, so 0 means an empty table.
		int ret = -1;

		Cursor c = null;
		try {
			SupportSQLiteDatabase db = getSqliteDB();
			if (db != null) {
				String countSql = "select count(*) from " + getTableName();
				c = db.query(countSql, null);
				if (c != null && c.moveToFirst()) {
					ret = c.getInt(0);
				}
			}
		} catch (Exception e) {
			// 查询失败时返回-1
			ret = -1;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return ret;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public static String kv(String key, int value) {
		// For example, kv("uin", 12345) gives "uin=12345". Several of these are joined with AND
		// from DBStaticDef.
		return key + "=" + value;
	}

	public static String kv(String key, long value) {
		return key + "=" + value;
	}

	public static String kv(String key, String value) {
		return key + "=" + value;
	}

	public static String in(String key, List<Long> values) {
		// For example, in("id", [1, 2, 3]) gives "id in (1,2,3)".
		return key + " in (" + TextUtils.join(",", values) + ")";
	}
}
