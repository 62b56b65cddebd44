/*
 * Carries a response's result code, optional body, extras, speed statistics and message between
 * processes as a Parcelable. writeToParcel and readFromParcel must stay in lockstep: the code,
 * then the body length and its bytes, then a 0/1 flag and the bundle, then a 0/1 flag and the
 * statistics, then the message. Equality and hashing look only at the result code.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.statistics.VelocityStatistics;

/**
 * 底层返回的响应包 包括返回的 数据内容、错误码、错误消息
 * 
 */
public class ResponseMsg implements Parcelable {
    public int resultCode;
    /**
     * Stays null after reading when the sender had no body or an empty one, since neither is
     * written as an array.
     */
    public byte[] body; // 默认为null
    public Bundle extras;
    public String message = "";
    public VelocityStatistics statistics;

    public ResponseMsg() {
    }

    public VelocityStatistics getStatistics() {
        return statistics;
    }

    public Bundle getExtras() {

        return extras;
    }

    public int getResultCode() {
        return resultCode;
    }

    public byte[] getBody() {
        return body;
    }

    public void readFromParcel(Parcel in) {
        resultCode = in.readInt();
        try {
            // Length prefix; a 0 leaves body null, which matches what writeToParcel writes for
            // null and empty bodies.
            int parcelable = in.readInt();
            if (parcelable > 0) {
                body = new byte[parcelable];
                in.readByteArray(body);
            }
        } catch (Exception e) {
        }

        // Failures here are swallowed, which leaves extras or statistics null and still goes on to
        // read the message.
        try {
            int parcelable = in.readInt();
            if (1 == parcelable)
                extras = in.readBundle();

            // 读取速率对象
            parcelable = in.readInt();
            if (1 == parcelable) {
                // Uses the statistics class's own loader so the parcelable can be rebuilt in the
                // receiving process.
                statistics = (VelocityStatistics) in
                        .readParcelable(VelocityStatistics.class
                                .getClassLoader());
            }
        } catch (Exception e) {
        }
        // setMessage turns a null string into an empty one, so message is never null after
        // reading.
        setMessage(in.readString());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof ResponseMsg) {
            ResponseMsg msg = (ResponseMsg) o;

            // Two responses with different bodies but the same result code compare equal.
            return this.getResultCode() == msg.getResultCode();
        }

        return false;
    }

    public void setMessage(String mMsg) {
        if (null == mMsg)
            mMsg = "";
        message = mMsg;
    }

    @Override
    public int hashCode() {
        // Depends only on resultCode so that it agrees with equals; for example, a code of 5 gives
        // a hash of 296.
        int hashcode = 291;
        hashcode += resultCode;
        return hashcode;
    }

    public void setExtras(Bundle mBundle) {

        extras = mBundle;
    }

    public void setResultCode(int mCode) {
        resultCode = mCode;
    }

    public void setBody(byte[] in) {
        body = in;
    }

    public void setStatistics(VelocityStatistics mStat) {
        statistics = mStat;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // A null or empty body writes length 0 and no array, so it reads back as null.
        if (null != body && body.length > 0) {
            dest.writeInt(body.length);
            dest.writeByteArray(body);
        } else
            dest.writeInt(null == body ? 0 : body.length); // body 默认为null

        if (null != extras) {
            dest.writeInt(1);
            dest.writeBundle(extras);
        } else
            dest.writeInt(0);

        if (null != statistics) {
            dest.writeInt(1);
            dest.writeParcelable(statistics, flags);
        } else
            dest.writeInt(0);
        // A null message field is written as it is, and the reading side turns it into an empty
        // string.
        dest.writeString(message);
    }

    public static final Parcelable.Creator<ResponseMsg> CREATOR = new Parcelable.Creator<ResponseMsg>() {
        public ResponseMsg createFromParcel(Parcel in) {
            return new ResponseMsg(in);
        }

        public ResponseMsg[] newArray(int size) {
            return new ResponseMsg[size];
        }
    };

    /**
     * Used by CREATOR; the fields start at their defaults and are then filled in wire order.
     */
    public ResponseMsg(Parcel in) {
        this();
        readFromParcel(in);
    }
}
