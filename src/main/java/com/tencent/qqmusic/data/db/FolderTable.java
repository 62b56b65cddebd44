/*
 * Reads and writes user folder rows in the "folders" table through a database the caller passes
 * in. insertOrUpdate first checks for a row with the folder's uin and id. It then updates that row
 * or inserts a new one, filled from UserFolderTable.transFolder. Failures are logged and give -1
 * or false.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.BaseColumns;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

public class FolderTable extends ATable implements DBStaticDef {
	private static final String TAG = "FolderTable";
	public static final String TABLE_NAME = "folders";

	public FolderTable(Context ctx) {
		super(ctx);
	}

	/**
	 * 判断用户文件夹是否存在
	 * 
	 * @param uin
	 * @param folderId
	 * @return true 如果数据库中存在这个用户文件夹
	 */
	public static boolean checkFolderTableExist(SupportSQLiteDatabase db, long uin, long folderId) {
		boolean bRet = false;
		Cursor c = null;
		try {
			SupportSQLiteQueryBuilder qb = SupportSQLiteQueryBuilder.builder(TABLE_NAME);
			// For example, uin 12345 and folder 7 give the selection "uin=12345 and folderid=7".
			// Any row found makes the result true.
			qb.distinct().columns(getAllFolderKey()).selection(kv(KEY_USER_UIN, uin) + AND + kv(KEY_USER_FOLDER_ID, folderId), null);
			c = db.query(qb.create());
			if (c != null && c.moveToFirst()) {
				bRet = true;
			}
		} catch (Exception e) {
			bRet = false;
			MLog.e(TAG, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bRet;
	}

	/**
	 * 文件夹表的查询列
	 */
	public static String[] getAllFolderKey() {
		// folderid is aliased to BaseColumns._ID, so the cursor exposes it as "_id".
		String[] columns = new String[] { KEY_USER_UIN, KEY_USER_FOLDER_ID + " as " + BaseColumns._ID,
				KEY_USER_FOLDER_NAME, KEY_USER_FOLDER_TIMETAG, KEY_USER_FOLDER_COUNT, KEY_USER_FOLDER_POSITION,
				KEY_USER_FOLDER_OFFLINE_STATE, KEY_USER_FOLDER_TYPE, KEY_USER_FOLDER_CRTV, KEY_USER_FOLDER_OFFLINE_NUM,
				KEY_USER_FOLDER_ADD_SONG_FLAG, KEY_USER_FOLDER_DIRTYPE, KEY_USER_FOLDER_DISSTID,
				KEY_USER_FOLDER_USERQQ, KEY_USER_FOLDER_NICKNAME, KEY_USER_FOLDER_PICURL, KEY_USER_FOLDER_ISSHOW,
				KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE };
		return columns;
	}

	/**
	 * -1表示失败
	 */
	
	public static long insertOrUpdate(SupportSQLiteDatabase db, FolderInfo folderInfo){
		if(folderInfo==null || db==null){
			return -1;
		}
		// On update this returns the number of rows changed. On insert it returns the new row id.
		if ( checkFolderTableExist(db, folderInfo.getUin(), folderInfo.getId())) {
			return updateUserFolder(db, folderInfo, UserFolderTable.transFolder(folderInfo));
		} else {
			return insertUserFolder(db, folderInfo);
		}
	}

	public static long insertUserFolder(SupportSQLiteDatabase db, FolderInfo folderInfo) {
		long lRet = -1;
		try {
			// CONFLICT_REPLACE replaces a row that breaks a uniqueness rule. A result of 0 or less
			// is only logged.
			lRet = db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, UserFolderTable.transFolder(folderInfo));
			if (lRet <= 0) {
				MLog.i(TAG, "[FolderDBAdapter]insert file {" + folderInfo.toString() + "}fail!");
			} 
		}
		 catch (Exception e) {
			MLog.e(TAG, e);
		}
		return lRet;

	}

	public static long updateUserFolder(SupportSQLiteDatabase db, FolderInfo folderInfo,ContentValues values) {
		long lRet = -1;
		try {
			// When values is null, the row data is rebuilt from folderInfo. A null folderInfo
			// throws inside the try block, so the method returns -1.
			if (values == null)
				values = UserFolderTable.transFolder(folderInfo);
			// Matches the same uin and id pair as the existence check. The result is the count of
			// changed rows.
			lRet = db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values, KEY_USER_UIN + "=" + folderInfo.getUin() + AND + KEY_USER_FOLDER_ID + "=" + folderInfo.getId(), null);
			if (lRet <= 0) {
				MLog.i(TAG, "[FolderDBAdapter]update file {" + folderInfo.toString() + "}fail!");
			}
		} catch (SQLiteDiskIOException e) {
			MLog.e(TAG, e);
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		return lRet;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;

	}
}
