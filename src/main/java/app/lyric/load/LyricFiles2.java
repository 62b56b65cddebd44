/*
 * Builds lyric file names and full paths under FileConfig.getLyricPath(), either as a readable
 * title-artist name or as the String hash of title, artist and album, with .lrc appended and a
 * .trans suffix for the translation path.
 */
package app.lyric.load;

import com.tencent.config.FileConfig;

/**
 * 
 * 歌词文件命名工具，歌名-演唱者.lrc
 * 
 */
public class LyricFiles2
{
	/**
	 * Empty or null parts are skipped together with their dash; title "A", artist null and album
	 * "B" hash the text "A-B".
	 */
	public static String hashedLrcName(String title, String artist, String album)
	{
		StringBuffer sbf = new StringBuffer();
		if (title != null && title.length() > 0)
		{
			sbf.append(title);
		}
		if (artist != null && artist.length() > 0)
		{
			sbf.append("-");
			sbf.append(artist);
		}
		if (album != null && album.length() > 0)
		{
			sbf.append("-");
			sbf.append(album);
		}
		String name = sbf.toString();
		// hashCode can be negative, giving a name such as "-42.lrc".
		return name.hashCode() + ".lrc";
	}

	public static String lrcFileName(String song, String singer)
	{
		StringBuffer sbf = new StringBuffer();
		if (song != null && song.length() > 0)
		{
			sbf.append(song);
		}
		if (singer != null && singer.length() > 0)
		{
			sbf.append("-");
			sbf.append(singer);
		}

		// Both parts empty yields just ".lrc".
		return sbf.append(".lrc").toString();
	}
	public static String lrcFilePath(String song, String singer)
	{
		String name = lrcFileName(song, singer);
		// A length above 4 means more than ".lrc", so at least one part was present; otherwise
		// null is returned.
		if (name != null && name.length() > 4)
		{
			return FileConfig.getLyricPath() + name;
		}
		return null;
	}
	
	/**
	 * 以歌名、歌手、专辑拼接后的hashCode为文件名，带.lrc后缀
	 */
	public static String hashedLrcPath(String song, String singer, String album)
	{
		String name = hashedLrcName(song, singer, album);
		if (name != null && name.length() > 4)
		{
			return FileConfig.getLyricPath() + name;
		}
		return null;
	}

	/**
	 * 翻译文件路径
	 */
	public static String transLrcPath(String song, String singer, String album)
	{
		String base = hashedLrcPath(song, singer, album);
		if (base != null)
		{
			// A null base path stays null.
			return base + ".trans";
		}
		return null;
	}
}
