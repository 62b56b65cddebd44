/*
 * Holds one song folder as a mutable, serializable record: its identity numbers (uin, id, disstId
 * and mUserQq), display data such as name, nickname and picture URL, and offline-download state.
 * The constructor and clear set sentinel defaults, and isFolderByUserSelf decides ownership by
 * comparing uin with mUserQq. equals builds on that ownership test and on disstId, while hashCode
 * uses only uin and dirType. clone makes a field-by-field copy, and copyFromFolderInfo takes over
 * display fields from another instance.
 */
package com.tencent.qqmusic.core.folder;

import android.text.TextUtils;

import java.io.Serializable;

public class FolderInfo implements Serializable, Cloneable {
    public static final int DIR_TYPE_CLOUD_COLLECTION = 2;
    public static final int DIR_TYPE_CLOUD_DELETED = 10;
    public static final int DIR_TYPE_CLOUD_USERSELF = 1;
    /**
     * DIR_TYPE_LOCAL is the constructor default for mDirType.
     */
    public static final int DIR_TYPE_LOCAL = -1;
    public static final int FOLDER_AUTO_DOWNLOAD_OFF = 0;
    public static final int FOLDER_AUTO_DOWNLOAD_ON = 1;
    public static final int FOLDER_FLAG_ADD = 1;
    public static final int FOLDER_FLAG_NOMAL = 0;
    /**
     * getOfflineState maps any negative stored value to FOLDER_OFFLINESTATE_NULL.
     */
    public static final int FOLDER_OFFLINESTATE_DOWNLOADING = 2;
    public static final int FOLDER_OFFLINESTATE_FINISH = 3;
    public static final int FOLDER_OFFLINESTATE_NEED = 1;
    public static final int FOLDER_OFFLINESTATE_NULL = 0;
    private static final String TAG = "FolderInfo";
    /**
     * TYPE_VARIABLE is the default mType, while the special-folder factories set 100, which is
     * TYPE_CONSTANT.
     */
    public static final int TYPE_CONSTANT = 100;
    public static final int TYPE_VARIABLE = 101;
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1242855438959426794L;
    private int autodownstate;
    private int count;
    private String description;
    private long id;
    private boolean isOnline;
    private int mDirType;
    private long mDisstId;
    private int mListennum;
    private boolean mIsShow;
    private String mNickName;
    private String mPicUrl;
    private int mType;
    private long mUserQq;
    private String singerMId;
    private String name;
    private int offlinenmu;
    private int order;
    private String pmid;
    private long postion;
    private long timeTag;
    private long uin;
    /**
     * Stores the offline state that is read back through getOfflineState.
     */
    private int update;
    private long crtv;
    private int tips;

    public FolderInfo() {
        this.crtv = 0;
        this.tips = 0;
        this.mType = 101;
        this.mDirType = -1;
        // mDisstId and mUserQq start at -1, so a new folder is not self-created until setUserQq
        // matches its uin.
        this.mDisstId = -1L;
        this.mUserQq = -1L;
        this.mNickName = "";
        this.mPicUrl = "";
        this.mIsShow = true;
        this.isOnline = false;
        this.singerMId = "";
    }

    /**
     * Resets identity, counts and display fields. crtv, mType, mDirType, mListennum, singerMId and
     * pmid keep their values. name becomes null, while description and nickname become empty
     * strings. Putting order back to 0 lets setOrder write again.
     */
    public void clear() {
        this.uin = 0;
        this.id = 0;
        this.name = null;
        this.description = "";
        this.timeTag = 0;
        this.count = 0;
        this.autodownstate = 0;
        this.update = 0;
        this.order = 0;
        this.postion = 0;
        this.offlinenmu = 0;
        this.tips = 0;
        this.mDisstId = -1L;
        this.mUserQq = -1L;
        this.mNickName = "";
        this.mPicUrl = "";
        this.mIsShow = true;
        this.isOnline = false;
    }

    public Object clone() {
        try {
            // Makes a shallow copy. The class implements Cloneable, so the catch branch is not
            // reached for this class.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Copies display-related fields only; uin, id, dirType and position stay as they were, so
     * equals against the source can still be false. A null source returns false and changes
     * nothing.
     */
    public boolean copyFromFolderInfo(FolderInfo folderInfo) {
        if (folderInfo != null) {
            this.name = folderInfo.name;
            this.count = folderInfo.count;
            this.offlinenmu = folderInfo.offlinenmu;
            setPicUrl(folderInfo.getPicUrl());
            this.description = folderInfo.description;
            setNickName(folderInfo.mNickName);
            setDisstId(folderInfo.mDisstId);
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object info) {
        try {
            // A null or non-FolderInfo argument throws here and is caught below, which gives
            // false.
            FolderInfo folderInfo = (FolderInfo) info;
            // uin and dirType must match before any of three rules applies: the same id when both
            // are self-created, the same disstId in any case, or, when both are self-created, the
            // same position and an equal non-null name. Example: uin 5, dirType 1 and disstId -1
            // on both sides compare equal even when the ids differ.
            if (getUin() == folderInfo.getUin() && getDirType() == folderInfo.getDirType()) {
                if (isFolderByUserSelf() && folderInfo.isFolderByUserSelf() && getId() == folderInfo.getId()) {
                    return true;
                } else if (getDisstId() == folderInfo.getDisstId()) {
                    return true;
                } else if (isFolderByUserSelf() && folderInfo.isFolderByUserSelf() && getPostion() == folderInfo.getPostion() && this.name != null && this.name.equals(folderInfo.name)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Built only from uin and dirType, the fields that every equal pair shares.
     */
    @Override
    public int hashCode() {
        long uin = getUin();
        // Example: uin 5 and dirType 1 give 5 * 31 + 1 = 156. The XOR folds the high 32 bits of
        // uin into the int.
        return ((int) (uin ^ (uin >>> 32))) * 31 + getDirType();
    }

    public FolderInfo getFolderInfo() {
        return this;
    }

    public int getCount() {
        return this.count;
    }

    public long getCrtv() {
        return this.crtv;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDirType() {
        return this.mDirType;
    }

    public long getDisstId() {
        return this.mDisstId;
    }

    public long getId() {
        return this.id;
    }

    public int getListennum() {
        return this.mListennum;
    }

    public String getName() {
        return this.name;
    }

    public String getNickName() {
        if (TextUtils.isEmpty(this.mNickName)) {
            if (isFolderByUserSelf()) {
            }
        }
        return this.mNickName;
    }

    public int getOffLineFileCount() {
        return this.offlinenmu;
    }

    public int getOfflineState() {
        // Negative stored values read as 0, so update -1 gives 0, while 2 stays 2
        // (FOLDER_OFFLINESTATE_DOWNLOADING).
        if (this.update < 0) {
            return 0;
        }
        return this.update;
    }

    public int getOrder() {
        return this.order;
    }

    public String getPicUrl() {
        return this.mPicUrl;
    }

    public String getPmid() {
        return this.pmid;
    }

    public long getPostion() {
        return this.postion;
    }

    public String getSingerMid() {
        return this.singerMId;
    }

    public long getTimeTag() {
        return this.timeTag;
    }

    public int getTips() {
        return this.tips;
    }

    public int getType() {
        return this.mType;
    }

    public long getUin() {
        return this.uin;
    }

    public long getUserQq() {
        return this.mUserQq;
    }

    public boolean isAutoDownNewSong() {
        // Only the value 1 (FOLDER_AUTO_DOWNLOAD_ON) counts as on; any other stored state is off.
        return this.autodownstate == 1;
    }

    public boolean isFolderByUserSelf() {
        // A uin of 0 or below never counts as self-created, even when mUserQq holds the same
        // value; for example, uin 0 and mUserQq 0 give false.
        if (this.uin <= 0) {
            return false;
        }
        return this.uin == this.mUserQq;
    }

    public boolean isFolderInBill() {
        return false;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    public boolean isShow() {
        return this.mIsShow;
    }

    public void setAutoDownNewSongState(int state) {
        this.autodownstate = state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCrtv(long crtv) {
        this.crtv = crtv;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirType(int dirType) {
        this.mDirType = dirType;
    }

    public void setDisstId(long disstId) {
        this.mDisstId = disstId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListennum(int listennum) {
        this.mListennum = listennum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        // Null is ignored, so the field keeps its previous value.
        if (nickName != null) {
            this.mNickName = nickName;
        }
    }

    public void setOffLineFileCount(int count) {
        this.offlinenmu = count;
    }

    public void setOfflineState(int update) {
        this.update = update;
    }

    public void setOnlineState(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOrder(int order) {
        // Writes only while order is 0, so the first nonzero value sticks until clear resets it.
        if (this.order == 0) {
            this.order = order;
        }
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public void setPmid(String pmid) {
        // Null and empty values are ignored, so pmid cannot be cleared through this setter.
        if (!TextUtils.isEmpty(pmid)) {
            this.pmid = pmid;
        }
    }

    public void setPostion(long postion) {
        this.postion = postion;
    }

    public void setShowFlag(boolean isShow) {
        this.mIsShow = isShow;
    }

    public void setSingerMid(String singerMId) {
        this.singerMId = singerMId;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setUserQq(long userQq) {
        this.mUserQq = userQq;
    }
}
