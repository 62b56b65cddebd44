/*
 * Creates FolderInfo instances for the app's built-in folders and holds the numeric codes that
 * identify them. Each factory sets uin and id to the same code, sets type 100 (TYPE_CONSTANT) and
 * turns automatic download off, and every call returns a new object.
 */
package com.tencent.qqmusic.core.folder;

public class SpecialFolderConfig {
    public static final int GET_FOLDER_ALL = -1;
    public static final int GET_FOLDER_BYDIR = -5;
    public static final int GET_FOLDER_LOCAL = -2;
    public static final int RECENT_FOLDER_ALBUMS = -8;
    public static final int RECENT_FOLDER_FOLDERS = -7;
    public static final int SIN_CUSTOM = -1;
    public static final int SIN_DOWNLOAD = 1;
    public static final int SIN_LASTFOLDER = -3;
    public static final int SIN_LOCAL = 0;
    public static final int SIN_QQMUSIC_IMPORT = -4;
    public static final int SIN_RECENTFOLDER = -6;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_DIR = 3;
    public static final int TYPE_SINGER = 2;

    public static FolderInfo createDownloadFolder() {
        FolderInfo folderInfo = new FolderInfo();
        // Uses SIN_DOWNLOAD's value 1 as a literal.
        folderInfo.setUin(1);
        folderInfo.setId(1);
        folderInfo.setName("我的下载");
        // The time tag records the moment of creation, so two calls give different values, though
        // equals ignores timeTag.
        folderInfo.setTimeTag(System.currentTimeMillis());
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        return folderInfo;
    }

    public static FolderInfo createLastPlayingFolder() {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setUin(SIN_LASTFOLDER);
        folderInfo.setId(SIN_LASTFOLDER);
        folderInfo.setName("播放记录");
        folderInfo.setTimeTag(System.currentTimeMillis());
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        folderInfo.setCrtv(0);
        return folderInfo;
    }

    public static FolderInfo createLocalFolder() {
        FolderInfo folderInfo = new FolderInfo();
        // uin and id 0 match SIN_LOCAL, and the time tag is 0 rather than the current time.
        folderInfo.setUin(0);
        folderInfo.setId(0);
        folderInfo.setName("localmusic");
        folderInfo.setTimeTag(0);
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        return folderInfo;
    }

    public static FolderInfo createQQMusicImportFolder() {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setUin(SIN_QQMUSIC_IMPORT);
        folderInfo.setId(SIN_QQMUSIC_IMPORT);
        // disstId is also set to the code, so two import folders compare equal, and their uin
        // keeps them apart from the other built-in folders.
        folderInfo.setDisstId(SIN_QQMUSIC_IMPORT);
        folderInfo.setName("导入歌曲");
        folderInfo.setTimeTag(0);
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        return folderInfo;
    }

    public static FolderInfo createRecentyPlayingFolder() {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setUin(SIN_RECENTFOLDER);
        folderInfo.setId(SIN_RECENTFOLDER);
        folderInfo.setName("最近播放");
        folderInfo.setTimeTag(System.currentTimeMillis());
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        folderInfo.setCrtv(0);
        // Like the import folder, disstId carries the same code as uin and id.
        folderInfo.setDisstId(SIN_RECENTFOLDER);
        return folderInfo;
    }
}
