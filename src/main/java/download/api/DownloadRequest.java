/*
 * Mutable description of one download: source URL, target path, resume flag, headers.
 */
package download.api;

import java.util.HashMap;

public class DownloadRequest {
    public String url;
    public String savePath;
    public boolean resumable;
    public HashMap<String, String> headers;
}
