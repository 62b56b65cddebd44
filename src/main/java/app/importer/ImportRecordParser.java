/*
 * Reads the fields of one import record's XML and returns each through a typed getter. The
 * constructor registers FIELD_NAMES as the parse path, so each getter reads the result at that
 * name's position in the array, from SongType at 0 to SongFmtRate at 8. The numeric getters pass 0
 * as the fallback to the Response2 decoders, and the text getters return the raw result.
 */
package app.importer;

import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;

public class ImportRecordParser extends XmlResponse {

	public static String[] FIELD_NAMES;
	public ImportRecordParser() {
		// The array is static and filled only by the first constructor call, so every later parser
		// reuses it; reordering it would shift every getter's index.
		if (FIELD_NAMES == null) {
			FIELD_NAMES = new String[] { "SongType", "SongID", "Title",
					"Author", "Album", "Duration", "FileName", "Rate",
					"SongFmtRate" };
		}
		reader.setParsePath(FIELD_NAMES);
	}

	public int getSongFmtRate() {
		return Response2.decodeInteger(reader.getResult(8), 0);
	}

	public int getRate() {
		return Response2.decodeInteger(reader.getResult(7), 0);
	}

	public String getAlbum() {
		return reader.getResult(4);
	}

	public int getDuration() {
		return Response2.decodeInteger(reader.getResult(5), 0);
	}

	public String getFileName() {
		return reader.getResult(6);
	}

	public long getSongId() {
		return Response2.decodeLong(reader.getResult(1), 0);
	}

	public String getAuthor() {
		return reader.getResult(3);
	}

	public String getTitle() {
		return reader.getResult(2);
	}

	/**
	 * 记录在XML上的SongType值。
	 * 
	 * @return 歌曲类型。
	 */
	public int getSongTypeValue() {
		return Response2.decodeInteger(reader.getResult(0), 0);
	}
}
