/*
 * Base request holding the URL, priority, HTTP method, blockless flag and request type. It offers
 * no-op hooks such as checkRequest, cacheData, report and parseResponse for subclasses to
 * override. writeToParcel writes four fields in the order the Parcel constructor reads them.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult;

/**
 * 请求类,用户传递数据
 */
public class CommonRequest implements IRequest, Parcelable {

    /**
     * Public constant; nothing in this class uses it.
     */
    public static final String BUNDLE_KEY_CGI_EXTRA = "cgiextra";

    private final String TAG = "CommonRequest";

    public String mUrl = "";

    /**
     * Returned by getPriority; requests default to 1.
     */
    public int mPriority = 1;

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_DOWNLOAD = 2;

    public static final int TYPE_CGI = 0;
    public static final int TYPE_OTHER = 9;

    /**
     * Requests default to POST.
     */
    public int mHttpMethod = METHOD_POST;

    public boolean mIsBlockless = false;

    public boolean isBlockless() {
        return mIsBlockless;
    }

    public int getHttpMethod() {
        return mHttpMethod;
    }

    /**
     * 设置cgi请求使用的METHOD
     */
    public void setHttpMethod(int httpMethod) {
        this.mHttpMethod = httpMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置cgi请求的url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    public int getRequestType() {
        return mRequestType;
    }

    /**
     * Not parceled, so a request rebuilt from a Parcel gets TYPE_CGI from this initializer.
     */
    public int mRequestType = TYPE_CGI;


    public CommonRequest() {
    }

    public void checkRequest() {
    }

    public void checkRetryStrategy(){

    }

    public void cacheData(CommonResponse response) {
    }

    public void report() {
    }

    /**
     * Default returns null; BaseCgiRequest replaces it with real body parsing.
     */
    public CommonResponse parseResponse(ResponseProcessResult result) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Subclasses must call this first and write their own fields afterwards, because their
        // Parcel constructors read these four fields through super(in) before their own.
        out.writeString(mUrl);
        out.writeInt(mPriority);
        out.writeInt(mHttpMethod);
        out.writeByte((byte) (mIsBlockless ? 1 : 0));
    }

    public static final Creator<CommonRequest> CREATOR = new Creator<CommonRequest>() {

        @Override
        public CommonRequest createFromParcel(Parcel in) {
            return new CommonRequest(in);
        }

        @Override
        public CommonRequest[] newArray(int size) {
            return new CommonRequest[size];
        }
    };

    public CommonRequest(Parcel in) {
        mUrl = in.readString();
        mPriority = in.readInt();
        mHttpMethod = in.readInt();
        mIsBlockless = in.readByte() != 0;
    }
}
