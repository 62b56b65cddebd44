/*
 * Wraps java.io.File so most operations return false, "" or null instead of throwing, and retries
 * creation of files and directories. createNewFile and mkdirs try twice, then, for a non-blank
 * path with backup allowed, call changeFileToBackUpStorage, which returns false here, so that step
 * ends in false. mIsBackup and mTryToChangeBackup carry this state across calls on one instance.
 */
package com.tencent.qqmusic.core;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;

public class QFile {
	
	private static final int MAX_TRY = 2;
	
	/**
	 * Backup switches allowed over one instance's life, counted by mTryToChangeBackup.
	 */
	private static final int MAX_TRY_CHANGE_TO_BACKUP = 3;

	public static final String separator = "/";

	private static final String TAG = "QFile";

	private File mFile;

	private boolean mIsBackup = false;
	
	private int mTryToChangeBackup = 0;
	
	/**
	 * Set by constructors when the path is blank; such paths skip the backup step.
	 */
	private boolean mIsErrorPath = false;

	public QFile(QFile dir, String name) {
		this(dir.getFile(), name);
	}

	public QFile(URI uri) {
		mFile = new File(uri);
	}

	public QFile(File dir, String name) {
		mFile = new File(dir, name);
		mIsErrorPath = isTextEmpty(mFile.getPath());
	}

	public QFile(String dirPath, String name) {
		mFile = new File(dirPath, name);
		// Only dirPath is checked, so a blank dirPath marks an error even when name is set.
		mIsErrorPath = isTextEmpty(dirPath);
	}

	public QFile(File dir) {
		mFile = dir;
		mIsErrorPath = isTextEmpty(mFile.getPath());
	}

	public QFile(String pathName) {
		// A null path leaves mFile null; methods catching Exception, such as exists, then return
		// false.
		if(pathName != null) {
			try {
				mFile = new File(pathName);
			} catch (Throwable e) {
			}
		}
		mIsErrorPath = isTextEmpty(pathName);
	}
	
	public static String addPathEndSeparator(String path) {
		String sepName = File.separator;
		String result = path;
		if (!isTextEmpty(path)) {
			if (!path.endsWith(sepName)) {
				result = path + sepName;
			}
		}
		return result;
	}

	/**
	 * Null from File.listFiles, as for a non-directory, is passed on as null.
	 */
	private QFile[] copyFromFiles(File[] fs) {
		if (fs != null) {
			QFile[] qfs = new QFile[fs.length];
			for (int i = 0; i < fs.length; i++) {
				qfs[i] = new QFile(fs[i]);
			}
			return qfs;
		} else {
			return null;
		}
	}

	
	public static boolean isTextEmpty(String txt) {
		return txt == null || txt.trim().length()<=0;
	}
	
    public boolean canRead() {
        return mFile.canRead();
    }


    public boolean canWrite() {
        return mFile.canWrite();
    }

    public boolean createNewFile() {
    	return createNewFile(true);
    }

    public boolean delete() {
        try {
			return mFile.delete();
		} catch (Exception e) {
		}
		return false;
    }

    public boolean exists() {
        try {
			return mFile.exists();
		} catch (Exception e) {
		}
		return false;
    }

    /**
     * Directories get a trailing separator, so a directory "/data/music" gives "/data/music/".
     */
    public String getAbsolutePath() {
    	if (mFile.isDirectory()) {
    		return addPathEndSeparator(mFile.getAbsolutePath());
    	} else {
    		return mFile.getAbsolutePath(); 
    	}
    }

    public String getCanonicalPath() {
        try {
			return mFile.getCanonicalPath();
		} catch (Exception e) {
		}
		return "";
    }

    public File getFile() {
    	return mFile;
    }

    public String getName() {
        return mFile.getName();
    }

    public String getParent() {
    	// A null parent stays null, since addPathEndSeparator returns blank input unchanged.
    	return addPathEndSeparator(mFile.getParent());
    }

    public QFile getParentFile() {
        File parent = mFile.getParentFile();
        return parent != null ? new QFile(parent) : null;
    }

    public String getPath() {
    	if (mFile.isDirectory()) {
    		return addPathEndSeparator(mFile.getPath());
    	} else {
    		return mFile.getPath();
    	}
    }

    public boolean isDirectory() {
    	try {
			return mFile.isDirectory();
		} catch (Exception e) {
		}
		return false;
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

    public QFile[] listFiles() {
        return copyFromFiles(mFile.listFiles());
    }

    public boolean mkdir() {
        // Delegates to mkdirs, so parents are created too, but with the backup step disabled;
        // mkdirs() enables it.
        return mkdir(false);
    }

    public boolean mkdirs() {
    	return mkdirs(true);
    }
    
    public boolean renameTo(QFile dest) {
    	if (dest != null) {
    		QFile parent = dest.getParentFile();
    		if (parent != null) {
    			// Destination parents are created first, without the backup step, so renaming into
    			// a new folder can succeed.
    			parent.mkdirs(false);
    		}
    		return mFile.renameTo(dest.getFile());
    	}
    	return false;
    }

    @Override
    public String toString() {
        return mFile.toString();
    }

	public boolean createNewFile(boolean allowBackup) {
		// An existing directory goes to mkdirs, which returns true because it exists.
		if (mFile.isDirectory()) {
    		return mkdirs(allowBackup);
    	} else {
    		for (int i = 0; i < MAX_TRY; i++) {
    			boolean readyToCreate = false;
    			boolean created = false;
        		try {
        			if (mFile.exists()) {
        				try {
        					// An existing file is deleted so createNewFile recreates it empty; a
        					// failed delete makes this try create nothing.
        					readyToCreate =  mFile.delete();
        				} catch (Exception e) {}
        				
        			} else {
                        try {
                            // getParentFile is null for a bare name; that exception is swallowed
                            // and creation still proceeds.
                            mFile.getParentFile().mkdirs();
                        } catch (Exception e) {}
        				readyToCreate = true;
        			}
        			
        			if (readyToCreate) {
        				created = mFile.createNewFile();
        			}
        		} catch (IOException e) {}
        		if (!created) {
        			continue;
        		} else {
        			return true;
        		}
        	}
    		if (mIsErrorPath) {
    			return false;
    		}
    		// Counted against the per-instance limit of three; the nested call passes false so it
    		// cannot enter this branch again.
    		if (allowBackup && !mIsBackup && mTryToChangeBackup < MAX_TRY_CHANGE_TO_BACKUP) {
    			mTryToChangeBackup++;
    			File file = mFile;
    			boolean isChangeBackUpOk = changeFileToBackUpStorage();
    			if (isChangeBackUpOk) {
    				mIsBackup = true;
    				if (createNewFile(false)) {
    					return true;
    				}
    				mFile = file;
    			} else {
    				return false;
    			}
    		}
    	}
    	return false;
	}

	public QFile[] listFiles(FileFilter filter) {
		return copyFromFiles(mFile.listFiles(filter));
	}

	public boolean mkdir(boolean allowBackup) {
		return mkdirs(allowBackup);
	}
	
	public boolean mkdirs(boolean allowBackup) {
		for (int i = 0; i < MAX_TRY; i++) {
        	try {
        		if (!mFile.exists()) {
        			// The mkdirs result is ignored; the exists check afterwards decides success.
        			mFile.mkdirs();
        			if (mFile.exists()) {
        				return true;
        			}
        		} else {
        			return true;
        		}
        	} catch (Exception e) {
        	}
        }
		if (mIsErrorPath) {
			return false;
		}
		// Same backup step as createNewFile: counted, limited per instance, retried once with
		// backup disabled.
		if (allowBackup && !mIsBackup && mTryToChangeBackup < MAX_TRY_CHANGE_TO_BACKUP) {
			mTryToChangeBackup++;
			File file = mFile;
			boolean isChangeBackUpOk = changeFileToBackUpStorage();
			if (isChangeBackUpOk) {
				mIsBackup = true;
				if (mkdirs(false)) {
					return true;
				}
				mFile = file;
			} else {
				return false;
			}
		}
        return false;
	}

	public QFile[] listFiles(FilenameFilter filter) {
		return copyFromFiles(mFile.listFiles(filter));
	}
	
	private boolean changeFileToBackUpStorage() {
		// Returns false, so both callers return false at this point.
		return false;
	}
}
