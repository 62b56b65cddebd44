/*
 * Reads one folder record out of a JSON response by position. The constructor installs a shared
 * list of field paths into the inherited reader. Each getter fetches the raw string at a fixed
 * index in that list and decodes it: numbers default to 0, and names are Base64-decoded.
 * toFolderInfo runs several of these getters and copies the results into a new FolderInfo. Each
 * index constant must equal the position of its field in parsePaths.
 */
package app.data.entity;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response2;

/**
 * 歌单信息.
 */
public class FolderInfoResponse extends JsonResponse {

    /**
     * Built lazily by the first constructor call and then reused by every instance, so its order
     * fixes the meaning of each index below.
     */
    public static String[] parsePaths;
    /**
     * Each value is a position in parsePaths; for example dirIdIndex 5 selects "dirid" and
     * dissIdIndex 0 selects "dissid".
     */
    public final int uinIndex = 8;
    public final int typeIndex = 13;
    public final int dirTypeIndex = 6;
    public final int logoIndex = 4;
    public final int dissNameIndex = 1;
    public final int showFlagIndex = 7;
    public final int dissIdIndex = 0;
    public final int dirIdIndex = 5;
    public final int songNumIndex = 2;
    public final int nickNameIndex = 9;
    public final int listenNumIndex = 3;
    public final int subheadIndex = 10;
    public final int createTimeIndex = 11;
    public final int modifyTimeIndex = 12;

    public FolderInfoResponse() {
        if (parsePaths == null) {
            parsePaths = new String[]{
                    "dissid",
                    "dissname",
                    "songnum",
                    "listennum",
                    "logo",
                    "dirid",
                    "dirtype",
                    "isshow",
                    "uin",
                    "nickname",
                    "subhead",
                    "createtime",
                    "modifytime",
                    "type",
            };
        }
        // This must happen before any getter runs, because getResult looks fields up by their
        // position in this path list.
        reader.setParsePath(parsePaths);
    }

    /**
     * 获取文件夹ID
     */
    public long getDirId() {
        // 0 is the default passed to the decode, returned in place of a usable number.
        return Response2.decodeLong(reader.getResult(dirIdIndex), 0);
    }

    /**
     * 获取文件夹类型
     */
    public int getDirType() {
        return Response2.decodeInteger(reader.getResult(dirTypeIndex), 0);
    }

    /**
     * 获取disstId
     */
    public long getDissId() {
        return Response2.decodeLong(reader.getResult(dissIdIndex), 0);
    }

    /**
     * 获取Name
     */
    public String getDissName() {
        // The display name is Base64-decoded, while the logo below is returned as the raw string.
        return Response2.decodeBase64(reader.getResult(dissNameIndex));
    }

    /**
     * 获取是否显示
     */
    public int getShowFlag() {
        return Response2.decodeInteger(reader.getResult(showFlagIndex), 0);
    }

    /**
     * 获取logo
     */
    public String getLogo() {
        return reader.getResult(logoIndex);
    }

    /**
     * 获取nickName
     */
    public String getNickName() {
        return Response2.decodeBase64(reader.getResult(nickNameIndex));
    }

    /**
     * 获取songNum
     */
    public int getSongNum() {
        return Response2.decodeInteger(reader.getResult(songNumIndex), 0);
    }

    public FolderInfo toFolderInfo() {
        FolderInfo info = new FolderInfo();
        info.setCount(getSongNum());
        info.setDisstId(getDissId());
        info.setDirType(getDirType());
        info.setId(getDirId());
        info.setName(getDissName());
        info.setNickName(getNickName());
        info.setPicUrl(getLogo());
        // Only the value 1 counts as shown; 0 or any other value sets the flag to false.
        info.setShowFlag(getShowFlag() == 1);
        return info;
    }
}
