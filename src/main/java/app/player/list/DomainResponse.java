/*
 * Unpacks the decrypted configuration in two passes: the constructor uses DomainInfoResponse to
 * pull out the list of per-domain JSON strings and the report rate, and getDomainInfos parses each
 * string with this object's own reader into a DomainEntry for CgiManager.loadConfig.
 */
package app.player.list;

import com.tencent.qqmusiccommon.util.parser.JsonResponse;

import java.util.ArrayList;
import java.util.Vector;

public class DomainResponse extends JsonResponse {
    public Vector<String> domains;
    public int reportRate;
    public static String[] parsePath = {
            "Domain",
            "DomainEx",
            "IP"
    };

    public DomainResponse(byte[] bytes) {
        reader.setParsePath(parsePath);
        DomainInfoResponse response = new DomainInfoResponse();
        response.parse(bytes);
        this.domains = response.getDomains();
        this.reportRate = response.getReportRate();
    }

    /**
     * Returns null when the outer parse yielded no list and an empty list when it yielded no
     * entries.
     */
    public ArrayList<DomainEntry> getDomainInfos() {
        if (domains == null) {
            return null;
        }
        ArrayList<DomainEntry> arrayList = new ArrayList<>();
        if (domains.size() > 0) {
            for (int i = 0; i < domains.size(); i++) {
                String domain = domains.get(i);
                DomainEntry domainEntry = new DomainEntry();
                // Each parse replaces the reader's results, so the three fields must be read
                // before the next string is parsed.
                parse(domain);
                domainEntry.setDomain(reader.getResult(0));
                domainEntry.setDomainEx(reader.getResult(1));
                domainEntry.setIp(reader.getResult(2));
                arrayList.add(domainEntry);
            }
        }
        return arrayList;
    }
}
