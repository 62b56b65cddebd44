/*
 * Holds the result code, service message, uin and uid shared by JSON responses, and lets them be
 * written to and rebuilt from a Parcel.
 */
package com.tencent.qqmusiccommon.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

public class BaseJsonInfo extends BaseInfo implements Parcelable {
    private int code;         // resp code
    private String msg = "";  // service msg
    private long uin;
    private long uid;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getUid() {
        return uid;
    }

    public long getUin() {
        return uin;
    }

    public void setCode(int mCode) {
        this.code = mCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order code, msg, uin, uid. The Parcel constructor reads them back
     * in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeLong(uin);
        dest.writeLong(uid);
    }

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<BaseJsonInfo> CREATOR = new Creator<BaseJsonInfo>() {
        @Override
        public BaseJsonInfo createFromParcel(Parcel source) {
            return new BaseJsonInfo(source);
        }

        @Override
        public BaseJsonInfo[] newArray(int size) {
            return new BaseJsonInfo[size];
        }
    };

    public BaseJsonInfo() {
        super();
    }

    /**
     * msg read here is null if null was written, replacing the field's default.
     */
    public BaseJsonInfo(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.uin = in.readLong();
        this.uid = in.readLong();
    }
}
