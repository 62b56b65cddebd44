/*
 * A CGI request that carries GET and POST parameters, a POST body, cookies, extra headers and
 * cache and compression flags. Its constructors fill every map with an empty map and then call the
 * initParams hook. initRetryStrategy picks a shuffled pair of retry hosts from the URL, and
 * retryParam uses that strategy and the response's Area header to swap in a new URL. parseResponse
 * hands the body bytes to the overridable getDataObject and maps failures to error codes. Its
 * Parcel form appends its own fields after those of CommonRequest.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.CgiRetryStrategy;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class BaseCgiRequest extends CommonRequest implements Parcelable {

    public boolean isNeedCache;
    public boolean isCompressed;
    public String mWnsUrl = "";
    public HashMap<String, String> mGetParams;
    public HashMap<String, String> mPostParams;
    public byte[] mPostContent;
    public String cid;
    /**
     * mCookie and mMyExtraHeads start as empty maps. mMyExtraHeads is not parceled, so a copy
     * rebuilt from a Parcel has no extra headers.
     */
    public Map<String, String> mCookie;
    public Map<String, String> mMyExtraHeads;

    //是否使用wns通道
    public boolean isRelyWns = true;

    public boolean isRelyWns() {
        return isRelyWns;
    }

    public void setRelyWns(boolean relyWns) {
        isRelyWns = relyWns;
    }

    private static final String TAG = "BaseCgiRequest";

    /**
     * Not parceled. checkRetryStrategy replaces it, including any value given through
     * setRetryStrategy.
     */
    private CgiRetryStrategy mRetryStrategy;

    /**
     * Starts true. It is cleared when checkRetryStrategy finds no strategy and is never set back
     * to true automatically.
     */
    private boolean isRetry = true;//是否可以进行多服重试

    /**
     * Referer HTTP_HEAD
     */
    public static final String HEADER_REFERER = "Referer";

    /**
     * Hook that runs at the end of both non-Parcel constructors, after the maps exist. Because it
     * runs inside the superclass constructor, an override sees subclass fields before their own
     * initializers run. The Parcel constructor does not call it.
     */
    public void initParams() {
    }

    public void checkRetryStrategy() {
        mRetryStrategy = initRetryStrategy();
        if (mRetryStrategy == null) {
            isRetry = false;
        }
    }

    /**
     * The first URL substring test that matches wins, and each match yields two candidate hosts in
     * random order together with its own area map. A null URL or no match gives null.
     */
    public CgiRetryStrategy initRetryStrategy() {
        List<String> hosts = new ArrayList<String>();
        if (mUrl != null && mUrl.contains("upload.media.example/")) {
            MLog.d(TAG, "initRetryStrategy---->1");
            hosts.add("sz.upload.media.example");
            hosts.add("sh.upload.media.example");
            Collections.shuffle(hosts);
            return new CgiRetryStrategy(hosts, CgiRetryStrategy.mUGCAreaMap);
        }
        if (mUrl != null && (mUrl.contains("cgi.media.example") || mUrl.contains("cgi6.media.example"))) {
            MLog.d(TAG, "initRetryStrategy---->2");
            hosts.add("sz.cgi6.media.example");
            hosts.add("sh.cgi6.media.example");
            Collections.shuffle(hosts);
            return new CgiRetryStrategy(hosts, CgiRetryStrategy.mNormalAreaMap);
        }
        MLog.d(TAG, "initRetryStrategy---->3");
        return null;
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public String getWnsUrl() {
        return mWnsUrl;
    }

    public BaseCgiRequest() {
        mGetParams = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
        mCookie = new HashMap<String, String>();
        mMyExtraHeads = new HashMap<String, String>();
        mRequestType = TYPE_CGI;
        initParams();
    }

    /**
     * 构造方法
     *
     * @param params Get参数列表
     */
    public BaseCgiRequest(HashMap<String, String> params) {
        // Keeps the caller's map itself, so later changes to that map show up in this request.
        mGetParams = params;
        mPostParams = new HashMap<String, String>();
        mCookie = new HashMap<String, String>();
        mMyExtraHeads = new HashMap<String, String>();
        mRequestType = TYPE_CGI;
        initParams();
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    public boolean isRetry() {
        return isRetry;
    }

    /**
     * 解析数据
     *
     * @param b
     * @return
     * @throws Exception 如果解析出现异常
     */
    public BaseInfo getDataObject(byte[] b) throws Exception {
        // Subclasses override this; the default null becomes the response data without any error
        // code.
        return null;
    }

    /**
     * 设置Get参数
     *
     * @param params
     */
    public void setGetParams(HashMap<String, String> params) {
        mGetParams = params;
    }

    /**
     * 设置Post参数
     *
     * @param params
     */
    public void setPostParams(HashMap<String, String> params) {
        mPostParams = params;
    }

    /**
     * 设置http request的Post内容
     *
     * @param content
     */
    public void setPostContent(byte[] content) {
        mPostContent = content;
    }

    /**
     * 设置http request的Post内容
     *
     * @param content
     */
    public void setPostContent(String content) {
        // Encodes with the platform default charset.
        mPostContent = content.getBytes();
    }

    /**
     * 返回Get参数列表
     */
    public HashMap<String, String> getGetParams() {
        return mGetParams;
    }

    /**
     * reports to beacon or not
     */
    public boolean reportToBeacon() {
        return NetworkEngineManager.get().getEngine().reportToBeacon();
    }

    /**
     * 返回Post参数列表
     */
    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    /**
     * http request's content.
     */
    public byte[] getPostContent() {
        // Never returns null: an unset body gives an empty array.
        byte[] result = new byte[0];
        if (mPostContent != null)
            result = mPostContent;

        return result;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = "" + cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * @param wnsurl 设置wnsurl
     */
    public void setWnsUrl(String wnsurl) {
        mWnsUrl = wnsurl;
    }

    /**
     * 设置cookie
     */
    public void setCookie(HashMap<String, String> cookie) {
        mCookie = cookie;
    }

    /**
     * 设置HTTP协议头
     *
     * @param myExtraHeads 要设置的http协议头
     */
    public void setHeads(Map<String, String> myExtraHeads) {
        mMyExtraHeads = myExtraHeads;
    }

    /**
     * 获取cookie
     */
    public Map<String, String> getCookie() {
        // Each call merges the shared cookies into mCookie, overwriting keys that match. When no
        // shared cookies exist, a login-type entry of -1 is added instead. Entries are never
        // removed, so values from earlier calls remain.
        if (NetworkEngineManager.sCookie != null && !NetworkEngineManager.sCookie.isEmpty()) {
            for (String key : NetworkEngineManager.sCookie.keySet()) {
                mCookie.put(key, NetworkEngineManager.sCookie.get(key));
            }
        } else {
            mCookie.put("tmeLoginType", "-1");
        }

        return mCookie;
    }

    /**
     * 获取HTTP协议头
     */
    public Map<String, String> getHeads() {
        return mMyExtraHeads;
    }

    public void setCompressed(boolean isCompress) {
        isCompressed = isCompress;
    }

    public void setNeedCache(boolean isneedCache) {
        isNeedCache = isneedCache;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setRetryStrategy(CgiRetryStrategy retryStrategy) {
        this.mRetryStrategy = retryStrategy;
    }

    public CgiRetryStrategy getRetryStrategy() {
        return mRetryStrategy;
    }

    /**
     * 重选url
     *
     * @param oldQuest
     * @param response
     * @return
     */
    public BaseCgiRequest retryParam(BaseCgiRequest oldQuest, Response response) {
        // Only the first Area header value is used; a null response leaves the area null.
        String area = null;
        if (response != null) {
            List<String> areaList = response.headers().values("Area");
            if (areaList != null && !areaList.isEmpty()) {
                area = areaList.get(0);
            }
        }

        if (oldQuest.mRetryStrategy != null) {
            MLog.d(TAG, "area : " + area);
            // The update and the lookup go through the strategy of oldQuest. The new URL is
            // applied to this instance and is returned only when oldQuest is this.
            oldQuest.mRetryStrategy.updateRetryMap(oldQuest.getUrl(), area);
            String newUrl = oldQuest.mRetryStrategy.getRetryUrl(mUrl);
            MLog.d(TAG, "retryUrl : " + newUrl);
            MLog.d(TAG, "mUrl : " + mUrl);

            // An empty result keeps the current URL and channel.
            if (!TextUtils.isEmpty(newUrl)) {
                isRelyWns = false;
                mUrl = newUrl;
            }
        }
        return oldQuest;
    }

    /**
     * 用于子类的数据解析
     */
    @Override
    public CommonResponse parseResponse(ResponseProcessResult processResult) {
        CommonResponse response = new CommonResponse();
        // A missing result and an empty body both give code 1000006. A parse exception gives code
        // 1 with error code 1100012.
        if (processResult == null) {
            response.setCode(1000006);
            return response;
        }
        byte[] dataBytes = processResult.body;
        if (null != dataBytes && dataBytes.length != 0) {
            try {
                BaseInfo dataInfo = getDataObject(dataBytes);
                response.setData(dataInfo);
            } catch (Exception e) {
                response.setCode(1);
                response.setErrorCode(1100012);
                MLog.e(TAG, this.getClass().getSimpleName() + " error : " + e.getMessage());
            }
            return response;
        } else {
            response.setCode(1000006);
            return response;
        }
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // 写入顺序须与BaseCgiRequest(Parcel)的读取顺序一致
        super.writeToParcel(out, flags);
        out.writeInt(isNeedCache ? 1 : 0);
        out.writeInt(isCompressed ? 1 : 0);
        out.writeString(mWnsUrl);
        // A null body is written as a null array and comes back as null from createByteArray.
        out.writeByteArray(mPostContent);
        out.writeMap(mGetParams);
        out.writeMap(mPostParams);
        out.writeMap(mCookie);
        out.writeString(cid);
        out.writeByte((byte) (isRetry ? 1 : 0));
    }

    public static Parcelable.Creator<BaseCgiRequest> CREATOR = new Parcelable.Creator<BaseCgiRequest>() {

        @Override
        //从Parcel中读取值时,顺序一定要和写进去的时候一致.
        public BaseCgiRequest createFromParcel(Parcel in) {
            return new BaseCgiRequest(in);
        }

        @Override
        public BaseCgiRequest[] newArray(int size) {
            return new BaseCgiRequest[size];
        }
    };

    public BaseCgiRequest(Parcel in) {
        super(in);
        // readMap fills an existing map, so the maps have to exist before the reads below.
        mGetParams = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
        mCookie = new HashMap<String, String>();
        mMyExtraHeads = new HashMap<String, String>();
        isNeedCache = in.readInt() == 1 ? true : false;
        isCompressed = in.readInt() == 1 ? true : false;
        mWnsUrl = in.readString();
        mPostContent = in.createByteArray();
        // 读取HashMap保存的数据
        in.readMap(mGetParams, HashMap.class.getClassLoader());
        in.readMap(mPostParams, HashMap.class.getClassLoader());
        in.readMap(mCookie, HashMap.class.getClassLoader());
        cid = in.readString();
        isRetry = in.readByte() != 0;
    }
}
