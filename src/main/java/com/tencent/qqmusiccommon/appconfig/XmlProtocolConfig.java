/*
 * Builds one XML document describing the caller's session, this device and build, and the
 * signed-in account, wrapped in a root element after a fixed UTF-8 declaration. getXmlPack does
 * the assembly at call time; getQQNum only converts the stored uin text into a number so
 * getXmlPack can decide whether to include it.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.os.Build;

import com.tencent.config.ChannelConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.util.Util4Phone;

import device.hardware.info.util.SupportedTypes;

public class XmlProtocolConfig
{
    private static final String TAG = "XmlProtocolConfig";
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text because parse failures are
     * swallowed, so a bad uin cannot be told from zero: "12345" gives 12345, "12a" gives 0.
     */
    private static long getQQNum(String uinString)
    {
        long qqNum = 0L;
        if (uinString == null) {
            return 0L;
        }
        if (uinString.length() == 0) {
            return 0L;
        }
        try
        {
            qqNum = Long.parseLong(uinString);
        }
        catch (Exception ignored)
        {
        }
        return qqNum;
    }
    
    /**
     * Only phonetype is XML-encoded; uid, sid, openUdid2 and extraXml are written as given, so
     * they must already be valid XML text, and a null one is written as the text "null" by
     * StringBuffer.
     */
    public static String getXmlPack(Context context, String extraXml, String uid, String sid, String openUdid2, int version)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<root>");
        buffer.append("<uid>");
        buffer.append(uid);
        buffer.append("</uid>");
        buffer.append("<udid>");
        buffer.append(Util4Phone.getUUID(context));
        buffer.append("</udid>");
        buffer.append("<OpenUDID>");
        // The same device id fills both udid and OpenUDID.
        buffer.append(Util4Phone.getUUID(context));
        buffer.append("</OpenUDID>");
        buffer.append("<OpenUDID2>");
        buffer.append(openUdid2);
        buffer.append("</OpenUDID2>");
        buffer.append("<sid>");
        buffer.append(sid);
        buffer.append("</sid>");
        buffer.append("<v>");
        buffer.append(version);
        buffer.append("</v>");
        buffer.append("<cv>");
        buffer.append(version);
        buffer.append("</cv>");
        buffer.append("<ct>");
        buffer.append(QQMusicConfig.getCt());
        buffer.append("</ct>");
        buffer.append("<os_ver>");
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("</os_ver>");
        buffer.append("<phonetype>");
        buffer.append(Util.encodeXMLString(SupportedTypes.getPhoneType()));
        buffer.append("</phonetype>");
        buffer.append("<chid>");
        buffer.append(ChannelConfig.getChannelId());
        buffer.append("</chid>");
        buffer.append("<mcc>");
        String deviceMCC = Util4Phone.getDeviceMCC(context);
        // A null MCC or MNC becomes an empty element instead of the text "null".
        buffer.append(deviceMCC == null ? "" : deviceMCC);
        buffer.append("</mcc>");
        buffer.append("<mnc>");
        String deviceMNC = Util4Phone.getDeviceMNC(context);
        buffer.append(deviceMNC != null ? deviceMNC : "");
        buffer.append("</mnc>");
        String musicUin = null;
        // A failed lookup is logged and leaves musicUin null, which getQQNum maps to 0, so the qq
        // element is omitted instead of the build failing; this uses the global context, not the
        // passed one.
        try
        {
            musicUin = UserManager.Companion.getInstance(Global.getContext()).getMusicUin();
        }
        catch (Exception e)
        {
            MLog.e("XmlProtocolConfig", e);
        }
        // Only uins above 9999 are sent as the QQ number.
        long qqNum = getQQNum(musicUin);
        // A missing uin (0) or 1234 is dropped, while 10000 is written.
        if (qqNum > 9999L)
        {
            buffer.append("<qq>");
            buffer.append(qqNum);
            buffer.append("</qq>");
        }
        // Inserted raw just before the closing root tag; null adds nothing.
        if (extraXml != null) {
            buffer.append(extraXml);
        }
        return buffer.append("</root>").toString();
    }
}
