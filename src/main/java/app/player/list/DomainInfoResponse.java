/*
 * Parses the outer JSON of the configuration, giving the list of per-domain JSON strings under
 * "ExInfo" and the report rate, for DomainResponse to unpack.
 */
package app.player.list;

import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response2;

import java.util.Vector;

public class DomainInfoResponse extends JsonResponse {
    public static String[] parsePath = {
            "DomainNum",
            "ExInfo",
            "reportRate"
    };

    public DomainInfoResponse() {
        reader.setParsePath(parsePath);
    }

    public Vector<String> getDomains() {
        return reader.getMultiResult(1);
    }

    public int getReportRate() {
        // Passes -100 to decodeInteger as the fallback value for the report rate.
        return Response2.decodeInteger(reader.getResult(2), -100);
    }
}
