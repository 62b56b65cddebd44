/*
 * Parses a JSON group-list reply by giving the inherited reader a fixed list of field paths and
 * reading values back by their position in that list. The path array is shared static state, built
 * by the first instance and reused by later ones. getCode, getAllNum and getSongList read
 * positions 0, 22 and 23, so reordering the array would change what they return.
 */
package app.response;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response2;

import java.util.Vector;

public class RadioListResponse extends JsonResponse implements Cloneable {

    public static String[] parsePaths = null;

    public RadioListResponse( ) {
        super();
        if (parsePaths == null) {
            parsePaths = new String[] {
                    "code", "msg", "uin", "uid", "isvip", "picUrl", "smallPicUrl",
                    "title", "type", "id", "subtitle", "introduction",
                    "introurl", "language", "date", "listennum", "nexturl",
                    "ordertype", "orderid", "expired", "sin", "ein", "allnum",
                    "songlist",};
        }
        reader.setParsePath(parsePaths);
    }

    // index 0: "code"
    @Override
    public int getCode() {
        // -100 is the fallback passed to decodeInteger for this field.
        return Response2.decodeInteger(reader.getResult(0), -100);
    }

    // index 22: "allnum"
    public int getAllNum() {
        return Response2.decodeInteger(reader.getResult(22), 0);
    }

    // index 23: "songlist"
    public Vector<String> getSongList() {
        // songlist can hold several entries, so it is read with the multi-value accessor.
        return reader.getMultiResult(23);
    }

    @Override
    public void clearResult() {
        reader.clearResult();
    }

    @Override
    public Object clone() {
        RadioListResponse res = null;
        try {
            res = (RadioListResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            MLog.e("RadioListRespJson", e);
        }
        return res;
    }

}
