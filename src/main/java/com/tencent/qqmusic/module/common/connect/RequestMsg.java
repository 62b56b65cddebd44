/*
 * Carries an outgoing request's target URL, headers, extra Bundle, play state and transfer
 * options, and moves part of it between processes as a Parcelable. writeToParcel and
 * readFromParcel must keep the same field order: destUrl, mUrlWns, an extra marker with an
 * optional Bundle, a header count with key/value pairs, then the nested PlayStatus. Timeouts,
 * range, retryStrategy, requestType and the boolean flags are not written to that stream, so a
 * copy made through CREATOR holds their declared defaults. The header map and the extra Bundle are
 * created lazily by addHeader and by the Bundle helpers.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 描述：请求数据
 */
public class RequestMsg implements Parcelable {
    /**
     * Rebuilds a request through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<RequestMsg> CREATOR = new Creator<RequestMsg>() {

        public RequestMsg createFromParcel(Parcel source) {
            return new RequestMsg(source);
        }

        public RequestMsg[] newArray(int size) {
            return new RequestMsg[size];
        }
    };

    /**
     * 压缩
     */
    public static final String IS_COMPRESS = "isCompress";

    /**
     * 请求地址
     */
    public String destUrl = null;

    /**
     * 通过wns发送请求的URL
     */
    public String mUrlWns;
    /**
     * 播放状态
     */
    public PlayStatus mPlayStatus = null;

    /**
     * 请求扩展字段
     */
    private Bundle mExtra;
    /**
     * 是否以流的方式下载
     */
    public boolean isStreamMode = false;
    /**
     * headers
     */
    public HashMap<String, String> header;
    /**
     * 根据Url创建的key
     */
    public String urlKey;
    /**
     * 最小下载速度
     */
    public int minSpeed = 0;
    //是否继承range参数
    public boolean rangeInherited = false;
    //HTTP请求的下载文件大小
    public long downloadSize = 0;
    //是否等待获取下载文件大小
    public boolean waitForDownloadSize = false;
    //是否判断hash
    public boolean checkHash = false;
    //请求中range
    public long range = 0L;

    public boolean freeFlow = true;

    public int requestType = 2;

    /**
     * 连接超时
     */
    public int conTimeout = -1;

    /**
     * Socket读取超时
     */
    public int soTimeout = -1;

    /**
     *  重试策略
     */
    public RetryStrategy retryStrategy = RetryStrategy.def();

    /**
     * Play state nested inside the request parcel; its four values travel as four ints in a fixed
     * order, with isPlay stored as 1 or 0.
     */
    public static class PlayStatus implements Parcelable {
        public boolean isPlay; //是否在播放
        public int url;
        public int songType; //歌曲类型
        public int playType; // 播放类型

        public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {

            public PlayStatus createFromParcel(Parcel source) {
                return new PlayStatus(source);
            }

            public PlayStatus[] newArray(int size) {
                return new PlayStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel in) {
            isPlay = in.readInt() == 1 ? true : false;
            url = in.readInt();
            songType = in.readInt();
            playType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (isPlay)
                dest.writeInt(1);
            else
                dest.writeInt(0);
            dest.writeInt(url);
            dest.writeInt(songType);
            dest.writeInt(playType);
        }

        public PlayStatus(Parcel in) {
            readFromParcel(in);
        }

        public PlayStatus() {

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only destUrl is set here; headers and the extra Bundle stay null until they are added.
     */
    public RequestMsg(String url) {
        this.destUrl = url;
    }

    public RequestMsg(Parcel in) {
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
     * 获取请求URL地址
     */
    public String getDestUrl() {
        return destUrl;
    }

    /**
     * 设置请求URL地址
     */
    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    /**
     * 获取HTTP请求HEADER
     */
    public HashMap<String, String> getHeader() {
        return header;
    }

    /**
     * 添加HTTP请求HEADER <requestKey><requestValue>
     */
    public void addHeader(String requestKey, String requestValue) {
        // The map is made on first use, so getHeader returns null until a header is added or the
        // request is read from a parcel; adding a key that already exists replaces its earlier
        // value.
        if (header == null) {
            header = new HashMap<>();
        }
        header.put(requestKey, requestValue);
    }

    /**
     * 读取消息
     */
    public void readFromParcel(Parcel in) {
        destUrl = in.readString();
        mUrlWns = in.readString();
        try {
            // Marker 0 means a Bundle follows, and writeToParcel writes -1 when there is none;
            // ResponseMsg uses 1 and 0 for the same purpose instead.
            int isExit = in.readInt();
            if (isExit == 0) {
                mExtra = in.readBundle();
            }
        } catch (Exception e) {

        }

        try {
            // The map is created even when the count is -1 (no headers written) or 0, so a
            // parcelled copy always has a non-null header map; an exception here is swallowed,
            // keeping the pairs read so far.
            header = new HashMap<>();
            int length = in.readInt();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    String key = in.readString();
                    String value = in.readString();
                    header.put(key, value);
                }
            }

        } catch (Exception e) {

        }
        // Uses PlayStatus's class loader to rebuild the nested object; a null mPlayStatus on the
        // writing side comes back as null.
        mPlayStatus = in.readParcelable(PlayStatus.class.getClassLoader());
    }

    /**
     * 写入消息
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destUrl);
        dest.writeString(mUrlWns);
        if (mExtra != null) {
            dest.writeInt(0);
            dest.writeBundle(mExtra);
        } else {
            dest.writeInt(-1);
        }

        // -1 marks a null map, which the reader turns into an empty one; with two headers the
        // stream holds 2, key1, value1, key2, value2.
        if (header != null) {
            //存放header长度
            dest.writeInt(header.size());
            //存放header数据
            for (String key : header.keySet()) {
                dest.writeString(key);
                dest.writeString(header.get(key));
            }
        } else {
            //存放header长度
            dest.writeInt(-1);
        }
        dest.writeParcelable(mPlayStatus, flags);
    }

    /**
     * Creates an empty Bundle even for a lookup, so getExtra is non-null afterwards and the extra
     * will then be parcelled with marker 0.
     */
    public Parcelable getBundleParcelable(String key) {
        if (null == mExtra) {
            mExtra = new Bundle();
        }
        return mExtra.getParcelable(key);
    }

    public void putBundleParcelable(String key, Parcelable parcelable)  {
        if (null == mExtra) {
            mExtra = new Bundle();
        }
        mExtra.putParcelable(key, parcelable);
    }

}
