/*
 * Holds a reply that is matched to its request by an integer id, carrying raw response bytes, an
 * optional extra Bundle and an error text, and can be passed between processes as a Parcelable.
 * Both readFromParcel and writeToParcel follow one order: id, byte length with the bytes, extra
 * marker with the Bundle, then the error text. Equality and hashing use the id alone.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：应答消息
 */
public class ResponseMsg implements Parcelable {
    private static final String TAG = "ResponseMsg";
    /**
     * 错误文字信息
     */
    private String mErrorText = "";

    /**
     * ID号，用于区分请求
     */
    private int mId;

    /**
     * 应答的扩展字段
     */
    private Bundle mExtra;

    /**
     * 应答业务数据
     */
    public byte[] mRespData;

    public static final Creator<ResponseMsg> CREATOR = new Creator<ResponseMsg>() {
        public ResponseMsg createFromParcel(Parcel source) {
            return new ResponseMsg(source);
        }

        public ResponseMsg[] newArray(int size) {
            return new ResponseMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ResponseMsg() {

    }

    public ResponseMsg(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 获取扩展字段
     */
    public Bundle getExtra() {
        return mExtra;
    }

    /**
     * 设置扩展字段
     */
    public void setExtra(Bundle extra) {
        this.mExtra = extra;
    }

    /**
     * 获取ID号
     */
    public int getId() {
        return mId;
    }

    /**
     * 设置ID号
     */
    public void setId(int mId) {
        this.mId = mId;
    }

    /*
     * 获取应答业务数据块
     */
    public byte[] getResponseData() {
        return mRespData;
    }

    /**
     * 设置应答业务数据块
     */
    public void setResponseData(byte[] data) {
        this.mRespData = data;
    }

    public String getErrorText() {
        return mErrorText;
    }

    /**
     * Null is stored as "", so getErrorText never returns null; readFromParcel also goes through
     * this setter.
     */
    public void setErrorText(String error) {
        this.mErrorText = error != null ? error : "";
    }

    /**
     * 读取消息
     */
    public void readFromParcel(Parcel in) {
        mId = in.readInt();

        try {
            // A length of 0 stands for both a null and an empty array, and in that case mRespData
            // keeps its current value, which is null for a fresh instance. Exceptions are
            // swallowed so the read still goes on to the extra and the error text.
            int length = in.readInt();
            if (length > 0) {
                mRespData = new byte[length];
                in.readByteArray(mRespData);
            }
        } catch (Exception e) {

        }
        try {
            int isExit = in.readInt();
            //isExit为1时，表示extra中有数据
            if (isExit == 1) {
                mExtra = in.readBundle();
            }
        } catch (Exception e) {

        }
        setErrorText(in.readString());
    }

    /**
     * 写入消息
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);

        if (mRespData != null && mRespData.length > 0) {
            dest.writeInt(mRespData.length);
            dest.writeByteArray(mRespData);
        } else {
            dest.writeInt(0);
        }
        // 1 is written ahead of a present Bundle and 0 for none, the pair readFromParcel checks
        // for.
        if (mExtra != null) {
            dest.writeInt(1);
            dest.writeBundle(mExtra);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(mErrorText);
    }

    @Override
    public int hashCode() {
        // Depends only on mId to match equals, so any two replies with id 5 hash to 296 whatever
        // data they carry.
        return 291 + mId;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ResponseMsg) {
            return mId == ((ResponseMsg) o).getId();
        }
        return false;
    }

    @Override
    public String toString() {
        // The body is decoded with the platform default charset.
        return "ResponseMsg{" +
                "data=" + (mRespData != null ? new String(mRespData) : "") +
                ", mExtra=" + mExtra +
                ", mId=" + mId +
                ", mErrorText='" + mErrorText + '\'' +
                '}';
    }
}
