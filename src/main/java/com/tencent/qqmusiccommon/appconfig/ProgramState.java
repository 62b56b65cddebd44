/*
 * Process-wide static flags for startup, init stages, database updates and exit state, read and
 * written directly by other code.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;

public class ProgramState {
	static public boolean mIsStarted = false;
	static public boolean mIsInit1 = false;
	static public boolean mIsInit2 = false;
	static public boolean mIsInit2double = false;
	static public boolean mIsUpdatingDB = false;
	static public boolean mIsGotoNextFromGuide = false;
	public static boolean mIsInitPlayerProcess = false;
	/** 是否正在退出 */
	public static boolean mExiting = false;
	static public final boolean testFlag = false;

	static public boolean from3rdParty = false; // 第三方创建

	public static boolean mIsLite = false;

	public static boolean mIsShowShortCutDialog = false;

	/**
	 * Held by programStart only while writing mIsGotoNextFromGuide; the other flags are written
	 * without it.
	 */
	public final static Object mLock = new Object();

	/**
	 * Resets the lifecycle flags to false for a fresh start, while mIsLite and from3rdParty keep
	 * their values.
	 */
	public static void programStart(Context c) {
		ProgramState.mIsStarted = false;
		ProgramState.mExiting = false;
		ProgramState.mIsInit1 = false;
		ProgramState.mIsInit2 = false;
		ProgramState.mIsInit2double = false;
		ProgramState.mIsUpdatingDB = false;
		ProgramState.mIsInitPlayerProcess = false;
		ProgramState.mIsShowShortCutDialog = false;
		synchronized (ProgramState.mLock) {
			ProgramState.mIsGotoNextFromGuide = false;
		}
	}
}
