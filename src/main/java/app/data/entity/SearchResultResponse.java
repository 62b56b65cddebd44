/*
 * Parses a search response through a fixed list of paths installed into the inherited reader.
 * Single values and lists are then read back by their position in that list.
 */
package app.data.entity;

import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response2;

import java.util.Vector;

public class SearchResultResponse extends JsonResponse {
    public static final String[] parsePaths = new String[]{
            "code",
            "data.totalsong",
            "data.totalalbum",
            "data.totaldiss",
            "data.songlist",
            "data.albumlist",
            "data.cdlist"
    };

    public SearchResultResponse() {
        reader.setParsePath(parsePaths);
    }

    /**
     * Reads the multi-valued result at position 5 of parsePaths.
     */
    public Vector<String> getSongList() {
        return reader.getMultiResult(5);
    }

    public Vector<String> getAlbumList() {
        return reader.getMultiResult(6);
    }

    @Override
    public int getCode() {
        // The response code comes from position 0, with -100 passed as the default value for the
        // decode.
        return Response2.decodeInteger(reader.getResult(0), -100);
    }
}
