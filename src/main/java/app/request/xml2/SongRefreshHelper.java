/*
 * Writes changed song records to storage and to the current playlist. The storage write happens
 * only in the main process; other processes skip it and log the call stack, but the playlist
 * update is still attempted. Any exception is printed and swallowed, so a caller is never told
 * that a refresh failed.
 */
package app.request.xml2;

import app.res.InstanceManager;
import music.folder.manager.SpecialFolderManager;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.api.GlobalContext;

import java.util.ArrayList;
import java.util.List;

public class SongRefreshHelper {

	/**
	 * A single song is saved through the folder manager's saveSongInfo and then wrapped in a
	 * one-element list for the playlist update.
	 */
	public static void refreshSong(SongInfo song) {
		if (song == null)
			return;

		MLog.i("SongRefreshHelper", "[update] id=" + song.getId() + " name="
				+ song.getName() + " " + song.getSwitch()
				+ " fromMain="
				+ ProcessUtil.inMainProcess(GlobalContext.context));

         try {
             if (ProcessUtil.inMainProcess(GlobalContext.context)) {
				 SpecialFolderManager specialFolderManager = (SpecialFolderManager) InstanceManager.getInstance(39);
				 specialFolderManager.saveSongInfo(song);
             } else {
                 MLog.i("SongRefreshHelper", "[update] not int main process:"
                         + QQMusicUEConfig.callStack());
             }

             ArrayList<SongInfo> songSet = new ArrayList<SongInfo>();
             songSet.add(song);
             MusicPlayerHelper.getInstance().updateSongInPlaylist(songSet);

         } catch (Exception exception) {
             exception.printStackTrace();
         }
     }


    public static void refreshSongs(List<SongInfo> songSet) {
        // A null or empty list returns before any logging or writing.
        if (songSet == null || songSet.size() == 0) {
            return;
        }
        MLog.i("SongRefreshHelper", "[update] size:" + songSet.size());
        try {

            if (ProcessUtil.inMainProcess(GlobalContext.context)) {
				SpecialFolderManager specialFolderManager = (SpecialFolderManager) InstanceManager.getInstance(39);
				// Writes through the database in one upsertSongs call rather than saving each
				// song.
				specialFolderManager.getDatabase().upsertSongs(songSet);
            } else {
                MLog.i("SongRefreshHelper", "[update] not int main process:"
                        + QQMusicUEConfig.callStack());
            }

            // songSet must be an ArrayList for this cast, and matchList passes one. Any other list
            // type throws ClassCastException after the database write, and the catch swallows it.
            MusicPlayerHelper.getInstance().updateSongInPlaylist((ArrayList) songSet);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
