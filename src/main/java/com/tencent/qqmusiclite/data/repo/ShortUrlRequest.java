/*
 * CGI request that posts xmlBody serialized as XML and parses the reply as JSON into a
 * ShortUrlResponseBody. initParams points it at the CGI_URL_CONVERT proxy URL with compression on
 * and WNS reliance off. checkRequest builds the post content. Parceling carries only what
 * BaseCgiRequest writes.
 */
package com.tencent.qqmusiclite.data.repo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusic.innovation.common.util.XmlUtils;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiclite.network.request.xmlbody.ShortUrlRequestXmlBody;
import com.tencent.qqmusiclite.network.response.ShortUrlResponse;
import com.tencent.qqmusiclite.network.response.ShortUrlResponseBody;

public class ShortUrlRequest extends BaseCgiRequest implements Parcelable {
    /**
     * Replaced in place by its encoded form each time checkRequest runs.
     */
    public String query = "";

    public ShortUrlRequestXmlBody xmlBody = new ShortUrlRequestXmlBody();

    /**
     * The argument replaces the default body created by the field initializer.
     */
    public ShortUrlRequest(ShortUrlRequestXmlBody xmlBody) {
        this.xmlBody = xmlBody;
    }

    @Override
    public void checkRequest() {
        query = Util.encodeQuery(query);
        try {
            // The XML root element is named "root". If serialization throws, the error is logged
            // and setPostContent is not called.
            String content = XmlUtils.toXmlString(xmlBody, "root");
            MLog.i("ShortUrlRequest", "search content : " + content.trim());
            MLog.i("ShortUrlRequest", "checkRequest ");
            setPostContent(content);
        } catch (Exception e) {
            MLog.e("ShortUrlRequest", " E : ", e);
        }

    }

    @Override
    public BaseInfo getDataObject(byte[] buffer) throws Exception {
        // The bytes are decoded with the platform default charset before Gson parses them.
        String content = new String(buffer);
        ShortUrlResponseBody body = new ShortUrlResponseBody();
        ShortUrlResponse response = GsonUtils.fromJson(content,
                ShortUrlResponse.class);
        body.setResponse(response);
        return body;
    }

    @Override
    public void initParams() {
        // These fields are set before the call is delegated to super.initParams().
        mUrl = QQMusicCGIConfig.CGI_URL_CONVERT.getProxyUrl();
        isRelyWns = false;
        isCompressed = true;
        setCid(205361801);
        super.initParams();
    }


    /**
     * Restores only the state that BaseCgiRequest reads; query and xmlBody keep their initial
     * values, an empty string and a new ShortUrlRequestXmlBody.
     */
    public ShortUrlRequest(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing beyond the base class, which matches the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    public static final Creator<ShortUrlRequest> CREATOR = new Creator<ShortUrlRequest>() {
        @Override
        public ShortUrlRequest createFromParcel(Parcel parcel) {
            return new ShortUrlRequest(parcel);
        }

        @Override
        public ShortUrlRequest[] newArray(int size) {
            return new ShortUrlRequest[size];
        }
    };

}
