/*
 * Wraps a caller's XML fragment in a root element, together with the user, device, OS, carrier and
 * client version fields, and prefixes it with the XML declaration. The result is returned as one
 * string.
 */
package com.tencent.qqmusiclite.network;

import android.content.Context;
import android.os.Build;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.util.Util4Phone;

import device.hardware.info.util.SupportedTypes;

public class XmlProtocolConfig {

    private static final String TAG = "XmlProtocolConfig";
    
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Returns 0 for null, empty or non-numeric input, e.g. "abc" gives 0 and "12345" gives 12345.
     */
    private static long getQQNum(String qqNum) {
        if (qqNum == null) {
            return 0;
        }
        if (qqNum.length() == 0) {
            return 0;
        }

        long res = 0;
        try {
            res = Long.parseLong(qqNum);
        } catch (Exception e) {
            return res;
        }
        return res;
    }

    public static String getXmlPack(final Context context, final String xml, String masterQQ, String sid,
            String openUdid, int cVersion) {
        StringBuffer sb = new StringBuffer();
        sb.append(XML_HEADER);

        sb.append("<root>");
        sb.append("<uid>");
        // masterQQ, openUdid and sid are appended unescaped; StringBuffer writes a null one as the
        // text "null".
        sb.append(masterQQ);
        sb.append("</uid>");
        sb.append("<OpenUDID2>");
        sb.append(openUdid);
        sb.append("</OpenUDID2>");
        sb.append("<sid>");
        sb.append(sid);
        sb.append("</sid>");
        sb.append("<v>");
        // The same cVersion is written under both v and cv.
        sb.append(cVersion);
        sb.append("</v>");
        sb.append("<cv>");
        sb.append(cVersion);
        sb.append("</cv>");
        sb.append("<ct>");
        sb.append(QQMusicConfig.getCt());
        sb.append("</ct>");
        sb.append("<os_ver>");
        sb.append(Build.VERSION.RELEASE);
        sb.append("</os_ver>");
        sb.append("<phonetype>");
        // Only the phone type goes through encodeXMLString before it is appended.
        sb.append(Util.encodeXMLString(SupportedTypes.getPhoneType()));
        sb.append("</phonetype>");
        sb.append("<mcc>");
        String mcc = Util4Phone.getDeviceMCC(context);
        // A null MCC or MNC becomes an empty string, so the tag is still written, just empty.
        if (mcc == null) {
            mcc = "";
        }
        sb.append(mcc);
        sb.append("</mcc>");
        sb.append("<mnc>");
        String mnc = Util4Phone.getDeviceMNC(context);
        if (mnc == null) {
            mnc = "";
        }
        sb.append(mnc);
        sb.append("</mnc>");

        // The fragment is inserted raw just before the closing root tag, and a null fragment is
        // skipped.
        if (xml != null) {
            sb.append(xml);
        }
        sb.append("</root>");
        return sb.toString();
    }
}
