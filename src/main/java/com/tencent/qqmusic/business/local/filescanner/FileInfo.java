package com.tencent.qqmusic.business.local.filescanner;

/**
 * One file or folder found by the local scan: its path, size, last change time, how many files
 * it holds (folders) and its type (for folders, 1 when it has entries).
 */
public class FileInfo {

    private String filePath;
    private long fileSize;
    private long modTime;
    private int fileCount;
    private int type;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getLastModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
