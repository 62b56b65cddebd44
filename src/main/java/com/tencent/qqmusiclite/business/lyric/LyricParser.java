/*
 * Keeps a list of lyric lines with a position index, plus shared helpers for parsing and ordering
 * them: lazy lookaround patterns that pull out bracketed and parenthesized text, and a comparator
 * that sorts lines by start time.
 */
package com.tencent.qqmusiclite.business.lyric;

import com.tencent.qqmusiclite.business.lyric.data.LineLyric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;

public class LyricParser implements Serializable {

    /**
     * Lookarounds exclude the brackets and the lazy match stops at the first ']', so
     * "[00:12][00:15]" gives "00:12" and "00:15".
     */
    public static final Pattern TIME_TAG_PATTERN = Pattern.compile("(?<=\\[).*?(?=\\])");
    /**
     * Same lazy extraction for text inside parentheses.
     */
    public static final Pattern PAREN_PATTERN = Pattern.compile("(?<=\\().*?(?=\\))");
    public static final TimeComparator TIME_COMPARATOR = new TimeComparator();

    public static final Object LOCK = new Object();
    public ArrayList<LineLyric> lines = new ArrayList<>();
    public int index;

    public LyricParser() {
        lines = new ArrayList<>();
        index = 0;
    }

    public static class TimeComparator implements Comparator<LineLyric> {

        public TimeComparator() {
        }

        /**
         * Direct comparison avoids the overflow a long subtraction cast to int could cause.
         */
        @Override
        public int compare(LineLyric o1, LineLyric o2) {
            // Ascending by time. Equal times compare as 0.
            return o1.getTime() > o2.getTime() ? 1 : (o1.getTime() < o2.getTime() ? -1 : 0);
        }
    }


}
