/*
 * Parses a lyric search reply in XML. The outer response reads the return code, sum, count and the
 * list of item blocks, and parseItems turns each item block into a SongItem by parsing it again
 * with SongItemResponse. The song, singer and album texts are Base64-decoded, and number fields
 * use -100 as their fallback.
 */
package app.lyric.tips;

import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;

import java.util.ArrayList;
import java.util.Vector;

public class LyricSearchResponse extends XmlResponse {
    /**
     * Shared by all instances and filled only once; result index 0 is the return code and index 3
     * the item list.
     */
    public static String[] parsePaths;
    public ArrayList<SongItem> items;

    public LyricSearchResponse() {
        items = new ArrayList<>();
        if (parsePaths == null) {
            parsePaths = new String[] {"root.meta.ret", "root.meta.sum", "root.meta.num", "root.body.item"};
        }

        // Setting the paths in the constructor puts them in place before any parse call.
        reader.setParsePath(parsePaths);
    }


    public Vector<String> getResultStrings() {
        return reader.getMultiResult(3);
    }

    public ArrayList<SongItem> getItems() {
        return items;
    }

    public void parseItems() {
        Vector<String> strings = getResultStrings();
        // Must run after the outer reply has been parsed; with no item list it returns and leaves
        // items empty, and each call appends again, so calling it twice duplicates every item.
        if (strings == null) {
            return;
        }
        for (int i = 0; i < strings.size(); i++) {
            SongItem item = new SongItem();
            String xml = strings.elementAt(i);
            SongItemResponse response = new SongItemResponse();
            response.parse(xml);

            item.type = response.getType();
            item.lyric = response.getLyric();
            item.qrc = response.getQrc();
            item.trans = response.getTrans();
            item.album = response.getAlbum();
            item.docId = response.getDocId();
            item.singer = response.getSinger();
            item.songId = response.getSongId();
            item.songName = response.getSongName();
            item.songType = response.getSongType();
            item.duration = response.getDuration();
            items.add(item);
        }
    }

    @Override
    public int getCode() {
        // Reads "root.meta.ret"; -100 is the fallback passed to decodeInteger.
        return Response2.decodeInteger(reader.getResult(0), -100);
    }

    public class SongItem {

        public int type;
        public int songType;
        public int duration;
        public String songId;
        public String songName;
        public String singer;
        public String album;
        public String docId;
        public String lyric;
        public String qrc;
        public String trans;
    }

    public class SongItemResponse extends XmlResponse {
        public String[] parsePaths;

        public SongItemResponse() {
            if (parsePaths == null) {
                // The getters index into this order, so docid is 0, lrc is 7, qrc is 8 and
                // duration is 10.
                parsePaths = new String[] {"docid", "songid", "songtype", "song", "singer",
                        "album", "type", "lrc", "qrc", "trans", "duration"};
            }
            reader.setParsePath(parsePaths);
        }

        public String getQrc() {
            return reader.getResult(8);
        }

        public String getTrans() {
            return reader.getResult(9);
        }


        public int getType() {
            return Response2.decodeInteger(reader.getResult(6), -100);
        }

        public String getDocId() {
            return reader.getResult(0);
        }

        public int getSongType() {
            return Response2.decodeInteger(reader.getResult(2), -100);
        }

        public String getSongId() {
            return reader.getResult(1);
        }

        public String getSongName() {
            // Song name, singer and album arrive Base64-encoded and are decoded here; the lyric,
            // qrc and trans fields are returned as raw text.
            return Response2.decodeBase64(reader.getResult(3));
        }

        public String getSinger() {
            return Response2.decodeBase64(reader.getResult(4));
        }

        public String getAlbum() {
            return Response2.decodeBase64(reader.getResult(5));
        }

        public String getLyric() {
            return reader.getResult(7);
        }

        public int getDuration() {
            return Response2.decodeInteger(reader.getResult(10), -100);
        }
    }
}
