/*
 * Posts a lyric request built from a LyricLoadObjectXmlBody to the lyric CGI with cid 111,
 * compressed and without WNS. checkRequest serializes the body under a root element and sets it as
 * the post content. getDataObject escapes every ampersand in the reply, then parses it with
 * XmlUtils below API 26 and with LyricLoadXmlBody.parse on newer systems.
 */
package com.tencent.qqmusiclite.network.request;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusic.innovation.common.util.XmlUtils;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiclite.network.request.xmlbody.LyricLoadObjectXmlBody;
import com.tencent.qqmusiclite.network.response.LyricLoadXmlBody;

public class LyricLoadObjectRequest extends BaseCgiRequest implements Parcelable {

    private static final String TAG = "LyricLoadObjectRequest";

    private String query = "";
    /**
     * This default body is the one used by a request rebuilt from a Parcel, since only the base
     * fields are parceled.
     */
    private LyricLoadObjectXmlBody xmlBody = new LyricLoadObjectXmlBody();

    public LyricLoadObjectRequest(LyricLoadObjectXmlBody xmlBody) {
        this.xmlBody = xmlBody;
    }

    @Override
    public void checkRequest() {
        query = Util.encodeQuery(query);

        try {
            String content = XmlUtils.toXmlString(xmlBody, "root");
            MLog.i(TAG, "search content : " + content.trim());
            MLog.i(TAG, "checkRequest ");
            setPostContent(content);
        } catch (Exception e) {
            MLog.e(TAG, " E : ", e);
        }
    }

    /**
     * Escapes every '&', so "&amp;" turns into "&amp;amp;". Null gives an empty string.
     */
    private String encodeXMLString(String xml) {
        if (xml == null) {
            return "";
        }
        return Util4Common.replaceString(xml, "&", "&amp;");
    }

    @Override
    public BaseInfo getDataObject(byte[] bytes) throws Exception {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String xml = new String(bytes);
        LyricLoadXmlBody lyricLoadXmlBody = new LyricLoadXmlBody();
        // Below API 26 the reflective XmlUtils parser replaces the empty body; otherwise the
        // existing body fills itself from the escaped bytes.
        if (Build.VERSION.SDK_INT < 26) {
            lyricLoadXmlBody = XmlUtils.fromXmlString(LyricLoadXmlBody.class, encodeXMLString(xml), "root");
        } else {
            MLog.d(TAG, "Use new XML parser");
            lyricLoadXmlBody.parse(encodeXMLString(xml).getBytes());
        }
        return lyricLoadXmlBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void initParams() {
        mUrl = QQMusicCGIConfig.CGI_GET_LRC_URL.getProxyUrl();
        // Sent directly to the proxy URL rather than through WNS, with the body compressed.
        isRelyWns = false;
        isCompressed = true;

        setCid(111);
        super.initParams();
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base fields, so xmlBody and query do not survive parceling.
        super.writeToParcel(dest, flags);
    }

    public static final Creator<LyricLoadObjectRequest> CREATOR =
            new Creator<LyricLoadObjectRequest>() {

                @Override
                public LyricLoadObjectRequest createFromParcel(Parcel source) {
                    return new LyricLoadObjectRequest(source);
                }

                @Override
                public LyricLoadObjectRequest[] newArray(int size) {
                    return new LyricLoadObjectRequest[size];
                }
            };

    private LyricLoadObjectRequest(Parcel in) {
        super(in);
    }
}
