/*
 * Holds the lite database's file name and its version number.
 */
package com.tencent.qqmusic.data.db;

public final class DBConfig {
	// / 表示Qqmusiclite数据库的名称
	public static final String DATABASE_FILE = "qqmusiclite";

	public static final int DB_VER = 8;
}
