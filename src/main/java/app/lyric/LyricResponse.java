/*
 * Parses a lyric XML reply. The constructor registers six element paths under root.meta and
 * root.body, and the getters read values by the indexes saved in the int fields. Every numeric
 * getter falls back to -100: the match score is decoded as a float, gl as a long, and the rest as
 * ints. getLyric returns the raw text.
 */
package app.lyric;

import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;

public class LyricResponse extends XmlResponse {

	public int retCode;
	public int gl;
	public int matchScore;
	public int lyric;
	public int qrc;
	public int songType;

	public LyricResponse() {
		// These fields hold parse-path indexes, not the parsed values; the getters use them to
		// fetch results.
		retCode = reader.setParsePath("root.meta.ret");
		gl = reader.setParsePath("root.body.gl");
		matchScore = reader.setParsePath("root.body.match");
		lyric = reader.setParsePath("root.body.lyric");
		qrc = reader.setParsePath("root.body.qrc");
		songType = reader.setParsePath("root.body.songtype");
	}

	/**
	 * 获取Lyric信息
	 * 
	 * @return 歌词
	 */
	public String getLyric() {
		return reader.getResult(lyric);
	}

	public float getMatchScore() {
		return Response2.decodeFloat(reader.getResult(matchScore), -100f);
	}

	public int getQrc() {
		return Response2.decodeInteger(reader.getResult(qrc), -100);
	}

	/**
	 * 获取返回码
	 * 
	 * @return 返回码
	 */
	public int getResult() {
		return Response2.decodeInteger(reader.getResult(retCode), -100);
	}

	public long getGl() {
		return Response2.decodeLong(reader.getResult(gl), -100);
	}
	
	public int getSongType() {
		return Response2.decodeInteger(reader.getResult(songType), -100);
	}
}
