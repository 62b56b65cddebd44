/*
 * Builds the three fixed FolderInfo presets, each with type 100, setAutoDownNewSongState 0, and a
 * uin equal to its id: 1 for the download folder, 0 for local music and -4 for imported songs.
 * Only the download folder stamps the current time, while the other two use 0. Only the import
 * folder also sets disstId.
 */
package app.folder.presets;

import com.tencent.qqmusic.core.folder.FolderInfo;

/**
 * 模块 - 工厂类
 * [获取三个默认歌单]
 */
public class FolderPresets {
    //创建下载文件夹
    public static FolderInfo createDownloadFolder(){
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setUin(1L);
        folderInfo.setId(1L);
        folderInfo.setName("\u6211\u7684\u4e0b\u8f7d");
        folderInfo.setTimeTag(System.currentTimeMillis());
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        return folderInfo;
    }

    //创建本地音乐文件夹
    public static FolderInfo createLocalFolder() {
        FolderInfo localFolderInfo = new FolderInfo();
        localFolderInfo.setUin(0L);
        localFolderInfo.setId(0L);
        localFolderInfo.setName("localmusic");
        localFolderInfo.setTimeTag(0);
        localFolderInfo.setType(100);
        localFolderInfo.setAutoDownNewSongState(0);

        return localFolderInfo;
    }

    //导入歌曲文件夹
    public static FolderInfo createImportFolder() {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setUin(-4L);
        folderInfo.setId(-4L);
        folderInfo.setDisstId(-4L);
        folderInfo.setName("\u5bfc\u5165\u6b4c\u66f2");
        folderInfo.setTimeTag(0);
        folderInfo.setType(100);
        folderInfo.setAutoDownNewSongState(0);
        return folderInfo;
    }
}
