/*
 * Turns LRC-style lyric text, optionally decrypted first, into a LyricData of timed lines. parse
 * reads the text line by line and hands each line to parseLine, which splits out the bracket tags:
 * time tags become LyricLine entries in lines, and an offset tag sets offset. parse then sorts the
 * lines and derives each duration. Fractions are read as centiseconds until a three-digit fraction
 * throws TimeUnitException, which makes parse reset and rerun in millisecond mode. Text with no
 * usable lines goes to parsePlainText. lines and offset build up on the instance across calls, and
 * only reset() clears them.
 */
package com.bribetro.lrc;

import android.text.TextUtils;

import lyric.engine.data.LyricData;
import lyric.engine.data.LyricDecryptor;
import lyric.engine.data.LyricLine;
import lyric.engine.data.LyricSource;
import lyric.engine.util.ColorUtils;
import lyric.engine.util.LyricLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser extends LyricSource {
    /**
     * Lookbehind and lookahead keep the brackets out of the match, so "[01:02.50]" yields
     * "01:02.50". The lazy match stops at the first closing bracket, so adjacent tags are found
     * one at a time.
     */
    public static final Pattern TIME_TAG_PATTERN = Pattern.compile("(?<=\\[).*?(?=\\])");
    /**
     * Shared stateless comparator used by parse to order lines by start time.
     */
    public static final TimeComparator TIME_COMPARATOR = new TimeComparator();

    /**
     * Set by the first nonzero offset tag only, because both parseLine and parseTimeStamp check
     * that it is still 0. It is passed unchanged into the LyricData that parse builds.
     */
    public int offset;

    /**
     * Set only by the retry in parse() after a three-digit fraction. reset() clears it, so later
     * parses on this instance start again reading fractions as centiseconds.
     */
    public boolean millisFormat = false;


    /**
     * Accumulates every parsed line. parse sorts it in place and passes it to the returned
     * LyricData.
     */
    public ArrayList<LyricLine> lines;

    public LrcParser(String text, LyricDecryptor decrypt) {
        super(text, decrypt);
        this.lines = new ArrayList<>();
    }

    /**
     * Returns the parser to its starting state. The millisecond retry in parse calls it so the
     * second pass does not hold duplicate lines from the first.
     */
    public final void reset() {
        this.offset = 0;
        this.millisFormat = false;
        this.lines.clear();
    }

    /**
     * Returns null when the first three lines look tagged, so parse can tell "not plain text"
     * apart from an empty result.
     */
    public final LyricData parsePlainText(String lyric) {
        if (hasTimeTags(lyric)) {
            return null;
        }
        try {
            if (!ColorUtils.isBlank(lyric)) {
                // Each line, blank ones included, becomes a trimmed entry with start time 0. A
                // read failure is swallowed and whatever was collected so far is returned.
                BufferedReader bufferedReader = new BufferedReader(new StringReader(lyric));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    LyricLine lyricLine = new LyricLine();
                    lyricLine.text = readLine.trim();
                    lyricLine.startTime = 0L;
                    this.lines.add(lyricLine);
                }
            }
        } catch (Exception e) {
        }
        return new LyricData(30, 0, this.lines);
    }

    // Treated as timed lyrics only when each of the first three lines carries a bracket tag
    public final boolean hasTimeTags(String lyric) {
        try {
            if (!ColorUtils.isBlank(lyric)) {
                BufferedReader bufferedReader = new BufferedReader(new StringReader(lyric));
                int matchCount = 0;
                int lineCount = 0;
                do {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null && TIME_TAG_PATTERN.matcher(readLine).find()) {
                        matchCount++;
                    }
                } while (++lineCount < 3);
                if (matchCount == 3) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public LyricData parse(boolean encrypted) {
        // Starts from this.text on every call, so the millisecond retry also runs the decryptor
        // again.
        String decrypt = this.text;
        if (decrypt == null) {
            LyricLog.warn("LrcParser", " [parse] mString == null");
            return null;
        }
        if (encrypted) {
            if (this.decryptor == null) {
                LyricLog.warn("LrcParser", " [parse] mLyricDecryptImpl == null");
                return null;
            }
            decrypt = this.decryptor.decrypt(decrypt);
        }
        if (decrypt != null) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new StringReader(decrypt));
                String readLine = bufferedReader.readLine();
                // The next line is read before the current one is parsed. A TimeUnitException from
                // parseLine therefore leaves the reader mid-text, and the retry starts from the
                // full string instead.
                while (readLine != null) {
                    String trim = readLine.trim();
                    readLine = bufferedReader.readLine();
                    parseLine(trim);
                }
                // Collections.sort is stable, so lines that share a start time keep the order in
                // which they were parsed.
                Collections.sort(this.lines, TIME_COMPARATOR);
                for (int i = 0; i < this.lines.size(); i++) {
                    if (i < this.lines.size() - 1) {
                        this.lines.get(i).duration = this.lines.get(i + 1).startTime - this.lines.get(i).startTime;
                    } else {
                        this.lines.get(i).duration = 999999L;
                    }
                }
                // When no timed lines were found, the text is tried as plain lyrics. If the first
                // lines do look tagged, parsePlainText returns null and an empty type-10 result is
                // returned instead.
                if (this.lines.isEmpty()) {
                    LyricData parsePlainText = parsePlainText(decrypt);
                    if (parsePlainText != null) {
                        return parsePlainText;
                    }
                }
                return new LyricData(10, this.offset, this.lines);
            } catch (TimeUnitException e) {
                // Three-digit fractions: parse again reading them as milliseconds
                reset();
                // The flag must be set after reset(), because reset clears it. In millisecond mode
                // parseTimeStamp never throws TimeUnitException, so this recursion goes at most
                // one level deep.
                this.millisFormat = true;
                return parse(encrypted);
            } catch (Exception e) {
                LyricData parsePlainText = parsePlainText(decrypt);
                if (parsePlainText != null) {
                    return parsePlainText;
                }
                LyricLog.warn("LrcParser", " [parse] text lyric error.");
                LyricLog.error("LrcParser", e);
                return null;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        LyricLog.error("LrcParser", e);
                    }
                }
            }
        }
        LyricLog.warn("LrcParser", " [parse] content == null");
        return null;
    }

    /**
     * Empty or null lines add nothing. A line can carry several tags that all share one text, and
     * it can hold several tagged segments.
     */
    public final void parseLine(String line) throws TimeUnitException {
        if (!(line == null || line.equals(""))) {
            Matcher matcher = TIME_TAG_PATTERN.matcher(line);
            // tagIndex and tagLength record where the previous tag sits. The text after that tag
            // starts at tagIndex + tagLength + 2, which skips both brackets.
            int tagLength = -1;
            int tagIndex = -1;
            ArrayList<String> arrayList = new ArrayList<>();
            while (matcher.find()) {
                String group = matcher.group();
                if (group == null) {
                    group = "";
                }
                int indexOf = line.indexOf("[" + group + "]");
                // Text between the previous tag and this one belongs to the tags collected so far
                if (tagIndex != -1 && indexOf - tagIndex > tagLength + 2) {
                    String substring = line.substring(tagIndex + tagLength + 2, indexOf);
                    Iterator<String> it = arrayList.iterator();
                    while (it.hasNext()) {
                        long parseTimeStamp = parseTimeStamp(it.next());
                        if (parseTimeStamp != -1) {
                            LyricLine lyricLine = new LyricLine();
                            lyricLine.text = substring;
                            lyricLine.startTime = parseTimeStamp;
                            if (!TextUtils.isEmpty(substring)) {
                                this.lines.add(lyricLine);
                            }
                        }
                    }
                    arrayList.clear();
                }
                arrayList.add(group);
                tagLength = group.length();
                tagIndex = indexOf;
            }
            // Tags still pending after the loop take the trimmed text that follows the last tag.
            if (!arrayList.isEmpty()) {
                try {
                    int start = tagIndex + tagLength + 2;
                    if (start > line.length()) {
                        start = line.length();
                    }
                    String sb = line.substring(start).trim();
                    // A line with only tags, such as "[offset:500]", can only set the offset. Its
                    // first nonzero offset tag wins, and time tags without text add no line.
                    if (sb.length() == 0 && this.offset == 0) {
                        Iterator<String> iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            int parseOffsetTag = parseOffsetTag(iterator.next());
                            if (parseOffsetTag != 0) {
                                this.offset = parseOffsetTag;
                                return;
                            }
                        }
                        return;
                    }
                    Iterator<String> iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        long timeStamp = parseTimeStamp(iterator.next());
                        if (timeStamp != -1 && sb.length() > 0) {
                            LyricLine lyricLine = new LyricLine();
                            lyricLine.text = sb;
                            lyricLine.startTime = timeStamp;
                            if (!TextUtils.isEmpty(sb)) {
                                this.lines.add(lyricLine);
                            }
                        }
                    }
                } catch (TimeUnitException e) {
                    // Rethrown so that parse can restart in millisecond mode. Any other failure
                    // only drops this line.
                    throw e;
                } catch (Exception e) {
                    LyricLog.warn("LrcParser", e.toString());
                } finally {
                    arrayList.clear();
                }
            }
        }
    }

    /**
     * "offset:500" gives 500 and "offset:-300" gives -300. Any other tag, a non-numeric value, or
     * an extra colon gives 0, which callers treat as "no offset".
     */
    public final int parseOffsetTag(String tag) {
        String[] split = tag.split("\\:");
        try {
            if (split.length != 2 || !"offset".equalsIgnoreCase(split[0])) {
                return 0;
            }
            return Integer.parseInt(split[1].trim());
        } catch (Exception e) {
            LyricLog.warn("LrcParser", e.toString());
            return 0;
        }
    }

    /**
     * The tag is split on ':' and '.'. It returns -1 for tags it does not accept, such as
     * "ar:Name" (parseInt fails) or ones with four parts. A two-part tag is mm:ss, so "01:30"
     * gives 90000.
     */
    public final long parseTimeStamp(String tag) throws TimeUnitException {
        String[] split = tag.split("\\:|\\.");
        if (split.length < 2) {
            return -1;
        }
        if (split.length == 2) {
            try {
                // "offset:N" also parses as two parts, so an offset tag written before lyric text
                // is picked up here and yields no line.
                if (this.offset == 0 && split[0].equalsIgnoreCase("offset")) {
                    this.offset = Integer.parseInt(split[1]);
                    return -1;
                }
                int minutes = Integer.parseInt(split[0]);
                int seconds = Integer.parseInt(split[1]);
                if (minutes >= 0 && seconds >= 0 && seconds < 60) {
                    return ((minutes * 60) + seconds) * 1000L;
                }
                throw new RuntimeException("数字不合法!");
            } catch (Exception e) {
                return -1;
            }
        } else if (split.length != 3) {
            return -1;
        } else {
            int minutes;
            int seconds;
            int fraction;
            try {
                minutes = Integer.parseInt(split[0]);
                seconds = Integer.parseInt(split[1]);
                fraction = Integer.parseInt(split[2]);
                // In millisecond mode the fraction is added as is, so "01:02.500" gives 62500 and
                // "01:02.50" gives 62050.
                if (this.millisFormat) {
                    if (minutes >= 0 && seconds >= 0 && seconds < 60 && fraction >= 0 && fraction <= 999) {
                        return ((minutes * 60) + seconds) * 1000L + fraction;
                    }
                    throw new RuntimeException("数字不合法!");
                } else if (minutes < 0 || seconds < 0 || seconds >= 60) {
                    throw new RuntimeException("数字不合法!");
                } else if (split[2].length() == 3) {
                    throw new TimeUnitException("使用毫秒解析时间戳");
                } else if (fraction < 0 || fraction > 99) {
                    if (fraction >= 0 && fraction <= 999) {
                        throw new TimeUnitException("使用毫秒解析时间戳");
                    }
                    throw new RuntimeException("数字不合法!");
                }
            } catch (TimeUnitException e) {
                throw e;
            } catch (Exception e) {
                return -1;
            }
            // Centiseconds are scaled by 10: "01:02.50" gives 62000 + 500 = 62500, and "01:02.5"
            // gives 62050.
            return ((minutes * 60) + seconds) * 1000L + fraction * 10;
        }
    }

    /**
     * Orders lines by ascending start time. Long.compare avoids the overflow that subtracting two
     * longs could cause.
     */
    public static class TimeComparator implements Comparator<LyricLine> {
        public TimeComparator() {
        }

        @Override
        public int compare(LyricLine first, LyricLine second) {
            return Long.compare(first.startTime, second.startTime);
        }
    }

    /**
     * A checked signal, not an error. It carries the three-digit-fraction case from parseTimeStamp
     * up through parseLine to parse.
     */
    public static class TimeUnitException extends Exception {
        public TimeUnitException(String message) {
            super(message);
        }
    }
}
