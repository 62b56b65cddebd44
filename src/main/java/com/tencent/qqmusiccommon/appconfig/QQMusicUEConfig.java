/*
 * Static helpers that append text to a size-capped log file on external storage and later rename
 * it with a timestamp. They also check an account against a fixed list, format the current
 * thread's stack, and read or write one boolean flag in SharedPreferences. programStart must store
 * a Context first; without one, the preference methods do nothing or report false. renameLogFile
 * acts on the path recorded by the last SavePlayLogToFile call.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import lite.common.util.types.SupportedTypes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * QQ音乐用户体验相关的配置文件, 除了用户体验计划，还包括一些测试和日志文件
 */
public final class QQMusicUEConfig {
    /**
     * Public and writable, and part of the preferences file name, so changing it makes later reads
     * and writes use a different file.
     */
    public static int UIREQUESTCODE = 10231;
    public static final int INVALIDCODE = -105105;
    private static String QQMUSICUE = "QQMUSICUE";
    private static int mRet = INVALIDCODE;
    private static final String TAG = "QQMusicUEConfig";
    public static final int VALIDCODE = 0;
    /**
     * Null until the first SavePlayLogToFile call; each save overwrites it with the current file
     * name.
     */
    private static String mPath;
    /**
     * 524288 bytes, checked before each append. A file can therefore pass the limit by one write
     * before the next call deletes it: for example, 524000 bytes plus a 1000-byte write leaves
     * 525000.
     */
    private static final long MAXLEN = 1024 * 512;
    private static final String BREAK = "\n";
    private static final String BLANK = " ";
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusiclite/UE/";
    private static Context mContext = null;

    private static final String[] mUserAccounts = {"10000001", "10000002", "10000003", "10000004", "10000005",
                                             "10000006", "10000007", "10000008", "10000009", "10000010",
                                             "10000011", "10000012", "10000013", "10000014", "10000001",
                                             "10000015", "10000016", "10000017", "10000018", "10000019",
                                             "10000020", "10000021", "10000022", "10000023", "10000024",
                                             "10000018", "10000019", "10000020", "10000021", "10000025",
                                             "10000026", "10000027", "10000028", "10000029", "10000017",
                                             "10000030", "10000031", "10000032"};


    private static final boolean mUEVersion = false; // 是否用户体验计划版

    /**
     * Creates the directory, records the file name, drops the file if it has reached MAXLEN, then
     * appends the text. Exceptions are logged, not rethrown.
     */
    public static void SavePlayLogToFile(String s) {
        String path = PATH;
        mkDir(path);
        String fileName = path + SupportedTypes.getFileNamePrefix() + "_.txt";
        mPath = fileName;
        checkFileToDelete(fileName);
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(fileName, "rw");
            // Seeking to the current length makes the write an append. Mode "rw" creates the file
            // if it is missing, so a deleted file starts again from empty.
            file.seek(file.length());
            file.write(s.getBytes());
        } catch (Exception e) {
            MLog.e(TAG, e);
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * Needs an exact, case-sensitive match; null or an empty string returns false without
     * scanning.
     */
    public static boolean accountInUElist(String s) {
        if (s != null && s.length() > 0) {
            for (String account : mUserAccounts) {
                if (s.equals(account)) {
                    return true;
                }
            }
        }
        return false;

    }

    public static String callSimpleStack(int i) {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // An index outside 0..length-1 falls back to the last element. For example, a
            // 10-element trace with i = 12 or i = -1 returns element 9.
            if (i < stackTrace.length && i > -1) {
                return stackTrace[i].toString();
            }
            return stackTrace[stackTrace.length - 1].toString();
        } catch (Exception e) {
            return "<callStackException>";
        }
    }

    public static String callStack() {
        try {
            // If the current thread is missing from the map, elements is null, the loop throws,
            // and the catch returns the placeholder text.
            StackTraceElement[] elements = Thread.getAllStackTraces().get(Thread.currentThread());
            String s = BREAK;
            for (StackTraceElement element : elements) {
                s = s + element.toString() + BREAK;
            }
            return s;
        } catch (Exception e) {
            return "<callStackException>";
        }
    }

    private static void checkFileToDelete(String s) {
        File file = new File(s);
        if (file.length() >= MAXLEN) {
            file.delete();
        }
    }

    public static int getRet() {
        return mRet;
    }

    private static String getUESharedPreferencesName() {
        // With the default UIREQUESTCODE this is the app version followed by "UE10231", so each
        // app version reads and writes its own preferences file.
        return QQMusicConfig.getAppVersion() + "UE" + UIREQUESTCODE;
    }

    public static boolean isUEVersion() {
        return mUEVersion;
    }

    public static void mkDir(String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        try {
            File file = new File(s);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public static void programStart(Context context) {
        mContext = context;
    }

    public static byte[] readFile(String s) {
        return null;
    }

    public static void renameLogFile() {
        try {
            // If no save has run yet, mPath is null; new File(null) then throws and the empty
            // catch absorbs it.
            File file = new File(mPath);
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            String newPath = PATH + SupportedTypes.getFileNamePrefix() + "_" + time + ".txt";
            file.renameTo(new File(newPath));
        } catch (Exception e) {
        }
    }

    public static void setRet(int i) {
        mRet = i;
    }

    public static boolean showUELoginActivity() {
        return false;
    }

    public static void setUserExperience(boolean isPlatInvaild) {
        try {
            Context context = mContext;
            if (context != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences(getUESharedPreferencesName(),
                        Context.MODE_MULTI_PROCESS).edit();
                // The flag is stored under the key QQMUSICUE; commit() writes before returning.
                // Any exception is absorbed.
                editor.putBoolean(QQMUSICUE, isPlatInvaild);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否在白名单上
     */
    private static boolean mWhiteListSupport = false;

    public static boolean supportWhiteList() {
        return mWhiteListSupport;
    }

    private static boolean validUserExperience() {
        boolean result = false;
        try {
            Context context = mContext;
            if (context != null) {
                // Returns false when no Context is stored, when the key was never written, or when
                // reading throws.
                result = context.getSharedPreferences(getUESharedPreferencesName(), Context.MODE_MULTI_PROCESS)
                        .getBoolean(QQMUSICUE, false);
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static final boolean mServerExp = true;

    public static boolean useServerExp() {
        return mServerExp;
    }
}
