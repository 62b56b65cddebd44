/*
 * Holds one song's scan result: its MediaStore id, file path, duration and an ID3 tag carrying
 * title, artist and album. Title and artist pass through QQMusicUtil.adjustNameToLegalFileName
 * before being stored in the tag, while album is stored as given.
 */
package app.media.scan;

import com.tencent.qqmusic.core.song.ID3;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;

public class SongScanInfo {
	
	public int id = 0;

	public ID3 tag = new ID3();
	public String filePath = "";
	public long duration = 0;
	public int extraFlags = 0;
	
	public long getDuration() {
		return duration;
	}

	public String getFilePath() {
		return filePath;
	}

	public ID3 getTag() {
		return tag;
	}

	public void setAlbum(String album) {
		tag.setAlbum(album);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		title = QQMusicUtil.adjustNameToLegalFileName(title);
		tag.setTitle(title);
	}

	public void setArtist(String artist) {
		artist = QQMusicUtil.adjustNameToLegalFileName(artist);
		tag.setArtist(artist);
	}
}
