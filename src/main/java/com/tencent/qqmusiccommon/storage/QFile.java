/*
 * Wraps java.io.File and adds retries and a fallback to backup storage when creating files and
 * directories. createNewFile and mkdirs each try MAX_TRY times. If that fails and the path was not
 * empty, they ask BaseStorageHelper's StorageManager for a backup location, point mFile at it and
 * try once more with the fallback disabled. If that retry fails, the original File is put back.
 * Each instance switches successfully at most once and attempts a switch at most
 * MAX_TRY_CHANGE_TO_BACKUP times. Most other methods pass straight to mFile, some turning
 * exceptions into false or "", and path getters add a trailing separator for existing directories.
 */
package com.tencent.qqmusiccommon.storage;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusiccommon.util.Util4Common;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;

public class QFile {

    public static final String separator = "/";
    private boolean mIsBackup = false;// 是否已切换到备用存储盘
    private int mTryToChangeBackup = 0;// 为该file实例化备用存储盘的次数
    /**
     * True when the path is empty; it blocks the backup-storage fallback in createNewFile and
     * mkdirs.
     */
    private boolean mIsErrorPath = false;

    private static final String TAG = "QFile";
    private static final int MAX_TRY = 2;
    private static final int MAX_TRY_CHANGE_TO_BACKUP = 3;

    private File mFile;

    public QFile(File file) {
        mFile = file;
        mIsErrorPath = Util4Common.isTextEmpty(mFile.getPath());
    }

    public QFile(QFile parent, String child) {
        mFile = new File(parent.getFile(), child);
        mIsErrorPath = Util4Common.isTextEmpty(mFile.getPath());
    }

    public QFile(File parent, String child) {
        mFile = new File(parent, child);
        mIsErrorPath = Util4Common.isTextEmpty(mFile.getPath());
    }

    public QFile(URI uri) {
        // This constructor never sets mIsErrorPath, so it stays false.
        mFile = new File(uri);
    }

    public QFile(String filename) {
        // With a null filename mFile stays null and mIsErrorPath becomes true.
        if (filename != null) {
            try {
                mFile = new File(filename);
            } catch (Throwable e) {
                MLog.e(TAG, e);
            }
        }
        mIsErrorPath = Util4Common.isTextEmpty(filename);
    }

    public QFile(String dirPath, String fileName) {
        mFile = new File(dirPath, fileName);
        // Only dirPath is checked for emptiness here, not fileName.
        mIsErrorPath = Util4Common.isTextEmpty(dirPath);
    }

    public boolean canRead() {
        return mFile.canRead();
    }

    public boolean canWrite() {
        return mFile.canWrite();
    }

    public boolean createNewFile() {
        return this.createNewFile(true);
    }

    public boolean createNewFile(boolean tryBackupStorage) {
        // An existing directory is never turned into a file; the request becomes a directory
        // creation with the same fallback setting.
        if (mFile.isDirectory()) {
            return mkdirs(tryBackupStorage);
        } else {
            boolean success = false;
            for (int i = 0; i < MAX_TRY; i++) {
                boolean isFileExist = false;
                if (mFile.exists()) {
                    try {
                        // An existing file is deleted first, because File.createNewFile returns
                        // false when the file already exists; a failed delete skips creation for
                        // this round.
                        isFileExist = mFile.delete();
                    } catch (Exception e) {
                        isFileExist = false;
                        MLog.e(TAG, e);
                    }
                } else {
                    try {
                        // Parent directories are created first so createNewFile does not fail on a
                        // missing directory.
                        mFile.getParentFile().mkdirs();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                    isFileExist = true;// 文件不存在，所以是真的
                }
                if (isFileExist) {
                    try {
                        success = mFile.createNewFile();
                    } catch (IOException e) {
                        success = false;
                        MLog.e(TAG, e);
                    }
                }
                if (success) {
                    break;
                }
            }
            // The fallback needs a non-empty path, permission from the caller, no earlier
            // successful switch, and fewer than MAX_TRY_CHANGE_TO_BACKUP attempts so far.
            if (!success && !mIsErrorPath && tryBackupStorage && !mIsBackup && mTryToChangeBackup < MAX_TRY_CHANGE_TO_BACKUP) {
                mTryToChangeBackup++;
                // Kept so the instance can point back at the original location if creation on
                // backup storage also fails.
                File saveFile = mFile;
                success = changeFileToBackUpStorage();
                if (success) {
                    mIsBackup = true;
                    // Passing false stops the nested call from switching storage again, so there
                    // is at most one level of recursion.
                    if (createNewFile(false)) {
                        return true;
                    }
                    // mIsBackup stays true after this restore, so this instance does not switch
                    // again.
                    mFile = saveFile;
                }
                return false;
            }
            return success;
        }
    }

    private boolean changeFileToBackUpStorage() {
        // The create flag is passed as true; a null result means no backup location was found and
        // mFile is left unchanged.
        String path = BaseStorageHelper.getStorageManager().getBackupLocationPath(mFile.getAbsolutePath(), true);
        if (path != null) {
            mFile = new File(path);
            return true;
        }
        return false;
    }

    public boolean delete() {
        try {
            return mFile.delete();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean exists() {
        try {
            return mFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public String getAbsolutePath() {
        // Only a path that exists as a directory gets a trailing separator, for example "/a/b"
        // becomes "/a/b/"; files and missing paths are returned as they are.
        if (mFile.isDirectory()) {
            return FileUtils.addPathEndSeparator(mFile.getAbsolutePath());
        } else {
            return mFile.getAbsolutePath();
        }
    }

    public String getCanonicalPath() {
        try {
            // Returns "" instead of throwing when canonical resolution fails.
            return mFile.getCanonicalPath();
        } catch (Exception e) {
            return "";
        }
    }

    public File getFile() {
        return mFile;
    }

    public String getName() {
        return mFile.getName();
    }

    public String getParent() {
        return FileUtils.addPathEndSeparator(mFile.getParent());
    }

    public QFile getParentFile() {
        File file = mFile.getParentFile();
        // Null for a root or for a relative path with no parent, as with File.getParentFile.
        if (file == null) {
            return null;
        } else {
            return new QFile(file);
        }
    }

    public String getPath() {
        if (mFile.isDirectory()) {
            return FileUtils.addPathEndSeparator(mFile.getPath());
        }
        return mFile.getPath();
    }

    public boolean isDirectory() {
        try {
            return mFile.isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isFile() {
        return mFile.isFile();
    }

    public boolean isHidden() {
        return mFile.isHidden();
    }

    public long lastModified() {
        return mFile.lastModified();
    }

    public long length() {
        return mFile.length();
    }

    public String[] list() {
        return mFile.list();
    }

    public QFile[] listFiles(FileFilter filter) {
        return copyFromFiles(mFile.listFiles(filter));
    }

    public QFile[] listFiles() {
        return copyFromFiles(mFile.listFiles());
    }

    public QFile[] listFiles(FilenameFilter filter) {
        return copyFromFiles(mFile.listFiles(filter));
    }

    private QFile[] copyFromFiles(File[] files) {
        // File.listFiles returns null when mFile is not a directory or listing fails; that null is
        // passed on rather than turned into an empty array.
        if (files != null) {
            QFile[] qfiles = new QFile[files.length];
            for (int i = 0; i < files.length; i++) {
                qfiles[i] = new QFile(files[i]);
            }
            return qfiles;
        }
        return null;
    }

    public boolean mkdir() {
        // Unlike mkdirs(), the no-argument mkdir does not fall back to backup storage.
        return this.mkdir(false);
    }

    public boolean mkdir(boolean tryBackupStorage) {
        return this.mkdirs(tryBackupStorage);
    }

    public boolean mkdirs() {
        return this.mkdirs(true);
    }

    public boolean mkdirs(boolean tryBackupStorage) {
        boolean success = false;
        for (int i = 0; i < MAX_TRY; i++) {
            try {
                // An already existing path counts as success, so calling this on an existing
                // directory returns true without creating anything.
                if (mFile.exists()) {
                    success = true;
                    break;
                }
                mFile.mkdirs();
                if (mFile.exists()) {
                    success = true;
                    break;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        if (!success && !mIsErrorPath && tryBackupStorage && !mIsBackup && mTryToChangeBackup < MAX_TRY_CHANGE_TO_BACKUP) {
            mTryToChangeBackup++;
            File saveFile = mFile;
            success = changeFileToBackUpStorage();
            if (success) {
                mIsBackup = true;
                if (mkdirs(false)) {
                    return true;
                }
                mFile = saveFile;
            }
            return false;
        }
        return success;
    }

    public boolean renameTo(QFile dest) {
        if (dest != null) {
            // Parent directories of the destination are created without the backup fallback,
            // because File.renameTo does not create them and the destination path must stay as
            // given.
            dest.getParentFile().mkdirs(false);
            return mFile.renameTo(dest.getFile());
        } else {
            return false;
        }

    }

    @Override
    public String toString() {
        return mFile.toString();
    }

}
