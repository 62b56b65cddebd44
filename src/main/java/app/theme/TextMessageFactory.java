/*
 * Turns a plain string, or a string resource looked up through Resource, into LyricData holding
 * one line that starts at time 0 and carries the text unchanged.
 */
package app.theme;

import com.tencent.qqmusiccommon.appconfig.Resource;

import lyric.engine.data.LyricLine;
import lyric.engine.data.LyricData;

import java.util.concurrent.CopyOnWriteArrayList;

public class TextMessageFactory {

    public static LyricData createTextMessage(int resId) {
        final String string = Resource.getString(resId);
        return buildMessage(string);
    }

    public static LyricData buildMessage(String text) {
        final LyricData lyricData = new LyricData(30, 0, null);
        LyricLine line = new LyricLine();
        line.startTime = (long) 0;
        line.duration = (long) 9999;
        line.text = text;
        // Creates the list only if the LyricData constructor left it null; a copy-on-write list
        // lets readers iterate while lines are added.
        if (lyricData.lines == null) {
            lyricData.lines = new CopyOnWriteArrayList<>();
        }
        lyricData.lines.add(line);
        return lyricData;
    }

}
