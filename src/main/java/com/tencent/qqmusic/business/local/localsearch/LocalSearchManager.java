/*
 * Matches a lowercased filter against the text of songs, local songs, albums, MVs, singers and
 * folders, and returns copies of the hits with the matched span wrapped in <em> tags. Matching
 * uses LocalSearchJni.TextMatch when its native library loaded, otherwise the Java matcher here.
 * The Java matcher splits both strings into components (runs of letters and digits, single
 * double-byte chars), then match runs SeriesMatch from each text component in turn, matching
 * filter components in order against consecutive text components. A letter component can match a
 * double-byte char through the spelling that LocalPinYinCache returns for it. Each doSearch method
 * resets the shared timers and mUnkownComponent before it matches, and getInstance registers the
 * single instance in the InstanceManager slot that get reads.
 */
package com.tencent.qqmusic.business.local.localsearch;

import android.content.Context;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.singer.RelationResp;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.MutableInteger;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;
import com.tencent.qqmusiclite.entity.Album;

import app.res.InstanceManager;
import app.favorite.mv.MvFavorDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;
import java.util.Map;

/**
 *
 * JAVA实现的本地音乐搜索
 *
 */
public class LocalSearchManager extends InstanceManager {

    /**
     * Component types from getCharType: letters, digits and the chars ( ) ' - . count as
     * LETTER_OR_DIGITAL and merge into runs, while every char above 255 is DOUBLE_BYTE and forms a
     * one-char component.
     */
    public static final int CHAR_TYPE_LETTER_OR_DIGITAL = 1;
    public static final int CHAR_TYPE_DOUBLE_BYTE = 2;
    /**
     * Never returned by getCharType; it marks the empty starting component in spilit2Components
     * and the mUnkownComponent sentinel.
     */
    public static final int CHAR_TYPE_UNKNOWN = 0;
    /**
     * Chars of this type (spaces, other ASCII punctuation, and Latin-1 letters such as é at 233)
     * end the current run but are dropped from the component list.
     */
    public static final int CHAR_TYPE_IGNORABLE = 3;
    /**
     * SeriesMatch treats a result whose rangeMatched.location equals this value as a failed match.
     */
    public static final int NOT_FOUND = -1;

    /**
     * For a filter component, rangeMatched is filled in by SeriesMatch as an absolute index into
     * the text plus the matched length. It is an inner class, so each instance refers to its
     * manager.
     */
    public class SComponent implements Cloneable {
        /// 类型 CHAR_TYPE_LETTER_OR_DIGITAL CHAR_TYPE_DOUBLE_BYTE
        public int charType;
        /// 分量范围
        public Range range;
        // 匹配成功后的分量范围
        public Range rangeMatched;
        public List<SComponent> listComponent;

        public SComponent(int charType, Range range, Range rangeMatched, List<SComponent> listComponent) {
            this.charType = charType;
            this.range = range;
            this.rangeMatched = rangeMatched;
            this.listComponent = listComponent;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // range and rangeMatched are copied, so SeriesMatch can change a clone's ranges
            // without touching the original. listComponent stays shared.
            SComponent component = (SComponent) super.clone();
            component.range = (Range) range.clone();
            component.rangeMatched = (Range) rangeMatched.clone();
            return component;
        }
    }

    /**
     * A (location, length) span. A location of NOT_FOUND with length 0 means no match.
     */
    public class Range implements Cloneable {
        public int location;
        public int length;

        public Range(int location, int length) {
            this.location = location;
            this.length = length;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    private static final String TAG = "LocalSearchManager";
    /**
     * Static. Set by programStart and then overwritten with GlobalContext.context when the
     * constructor runs.
     */
    private static Context mContext;
    /**
     * Millisecond timers summed over one whole search. initTime zeroes them, and only the Java
     * matcher adds to them.
     */
    public long spilit2Components_time = 0;
    public long match_time = 0;
    /**
     * Shared no-match result that MatchComponent and getMaxSame return. match resets it so that
     * its rangeMatched.location is NOT_FOUND, which is the value SeriesMatch checks.
     */
    public SComponent mUnkownComponent = null;// 保存原始关键字未知的分量
    private long SeriesMatch_time = 0;
    private long MatchComponent_time = 0;
    private long splitArray_time = 0;
    private long getPinYin_time = 0;
    private static LocalSearchManager mInstance;

    public static void programStart(Context context) {
        // Drops the cached instance so the next getInstance builds a new one. Slot 73 is left as
        // it is, so get keeps returning the old object until getInstance runs again.
        mInstance = null;
        mContext = context;
    }

    private LocalSearchManager() {
        mContext = GlobalContext.context;
    }

    // 73 is the slot of this manager in InstanceManager
    public static LocalSearchManager get() {
        return (LocalSearchManager) InstanceManager.getInstance(73);
    }

    /**
     * Creates the instance on the first call and registers it in slot 73 on every call. It returns
     * nothing, so callers then use get.
     */
    public static synchronized void getInstance() {
        if (mInstance == null) {
            mInstance = new LocalSearchManager();
        }
        InstanceManager.setInstance(mInstance, 73);
    }

    /**
     * Matches one filter component against one text component. The result's range.length is how
     * many filter chars were consumed, and its rangeMatched is the matched span relative to
     * r_input's start. A result of mUnkownComponent means no match. isLastOne is true for the
     * filter's last component and isShortInput for the text's last component, and only the pinyin
     * branch reads either of them.
     */
    private SComponent MatchComponent(char[] input, final SComponent r_input, char[] c_find, final SComponent r_find, boolean isLastOne,
            boolean isShortInput) {
        long start = System.currentTimeMillis();
        if (r_find.charType == r_input.charType) {
            // In the same-type case, both arrays are cut at their component's start and each
            // component's length is passed as the comparison limit.
            char[] s_input = splitArray(input, r_input.range.location, input.length);
            char[] s_find = splitArray(c_find, r_find.range.location, c_find.length);

            MatchComponent_time += System.currentTimeMillis() - start;

            return getMaxSame(s_input, r_input.range.length, s_find, r_find.range.length);
        } else if (r_find.charType == CHAR_TYPE_DOUBLE_BYTE)// 中文本来就不匹配了
        {
            // A double-byte filter char can only match an identical char, which the branch above
            // handles, so a letter text component never matches it.
            MatchComponent_time += System.currentTimeMillis() - start;

            return mUnkownComponent;
        } else {
            // Remaining case: the filter component is letters and the text component is one
            // double-byte char, matched through its cached spelling.
            SComponent r_ret = mUnkownComponent;
            char[] cMBStr = LocalPinYinCache.get(String.valueOf(input[r_input.range.location])).toCharArray();
            int maxsize = 20;
            for (int i = 0; i < cMBStr.length; i++) {
                char[] cWCStrInner = new char[20];
                // size is the spelling's length, capped at maxsize (20).
                int size = convertChar2Int16(cMBStr, cWCStrInner, maxsize);
                char[] s_find_split = splitArray(c_find, r_find.range.location, c_find.length);
                // Counts the leading letters the spelling shares with the rest of the filter
                // component. For example, spelling "zhong" and filter rest "zhg" give 2.
                int sameLen = getSameLength(cWCStrInner, size, s_find_split, r_find.range.length);
                boolean isZhCh_sh = isZhChSh(cWCStrInner, sameLen);
                boolean shengmu = isShengMu(cMBStr, sameLen);
                // Decides how many filter letters this char may consume, where 0 rejects it. See
                // fixSameLengthMatchingPinYin for the cases.
                int rang = fixSameLengthMatchingPinYin(sameLen, size, r_find.range.length, isZhCh_sh, shengmu, isLastOne, isShortInput);
                if (rang > 0) {
                    // range.length is the number of filter letters consumed, which SeriesMatch
                    // compares with the filter component's length. rangeMatched (0, 1) is the
                    // single char at the text component's start.
                    r_ret = new SComponent(CHAR_TYPE_LETTER_OR_DIGITAL, new Range(LocalSearchManager.NOT_FOUND + 1, rang), new Range(0, 1), null);

                    MatchComponent_time += System.currentTimeMillis() - start;

                    return r_ret;
                }
            }

            MatchComponent_time += System.currentTimeMillis() - start;

            return r_ret;
        }
    }

    /**
     * Flattens the matched components into [loc0, len0, loc1, len1, ...] from rangeMatched. An
     * empty list gives an empty array, which callers read as no match.
     */
    private int[] getComponentRange(List<SComponent> list) {
        int[] ret = new int[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            ret[2 * i] = list.get(i).rangeMatched.location;
            ret[2 * i + 1] = list.get(i).rangeMatched.length;
        }
        return ret;

    }

    /**
     * Wraps everything from the first match start to the end of the last match in <em>, including
     * any unmatched text between them. Example: "ab中国" with [2, 1, 3, 1] gives start 2, end 4 and
     * "ab<em>中国</em>". It needs at least one pair, and callers only call it with a non-empty
     * array.
     */
    private String getMatchedRange(String input, int[] range) {
        int start = range[0];
        int end = range[range.length - 2] + range[range.length - 1];
        return input.substring(0, start) + "<em>" + input.substring(start, end) + "</em>" + input.substring(end);
    }

    /**
     * Dispatches on the type of the text's first char. A double-byte component can only match from
     * its start, while a letter run is searched for its best offset. Null arrays or non-positive
     * sizes give mUnkownComponent.
     */
    private SComponent getMaxSame(char[] input, int input_size, char[] c_find, int find_size) {
        if (input == null || c_find == null || input_size <= 0 || find_size <= 0) {
            return mUnkownComponent;
        }
        int type = getCharType(input[0]);
        if (type == CHAR_TYPE_DOUBLE_BYTE) {
            // Double-byte components are one char long, so nsame is 0 or 1 here.
            int nsame = getSameLength(input, input_size, c_find, find_size);
            if (nsame > 0) {
                Range r_common = new Range(0, nsame);
                return new SComponent(CHAR_TYPE_DOUBLE_BYTE, r_common, new Range(0, nsame), null);
            } else {
                return mUnkownComponent;
            }
        } else {
            return getMaxSameOfChar(input, input_size, c_find, find_size);
        }
    }

    /**
     * Tries every start offset inside the text component and keeps the longest common prefix with
     * the filter component. Example: text "xabcx" and filter "abc" find 3 at offset 1, giving
     * range (0, 3) and rangeMatched (1, 3). Filter "qq" finds nothing, so both ranges stay at
     * NOT_FOUND.
     */
    private SComponent getMaxSameOfChar(char[] input, int input_size, char[] c_find, int find_size) {
        Range range = new Range(LocalSearchManager.NOT_FOUND, 0);
        for (int i = 0; i < input_size; i++) {
            // input_size is the component's length, so the comparison stops at the component's end
            // even though input runs to the end of the text.
            char[] c_input_split = splitArray(input, i, input_size);
            int size = getSameLength(c_input_split, c_input_split.length, c_find, find_size);
            // Strict > keeps the earliest offset when two offsets tie.
            if (size > range.length) {
                range = new Range(i, size);
            }
        }
        SComponent ret = new SComponent(LocalSearchManager.CHAR_TYPE_LETTER_OR_DIGITAL,
                new Range(range.location != LocalSearchManager.NOT_FOUND ? 0 : LocalSearchManager.NOT_FOUND, range.length), range,
                null);
        return ret;
    }

    /**
     * Called once at the start of each doSearch method, not once per item, so the timers cover the
     * whole list.
     */
    private void initTime() {
        match_time = 0;
        spilit2Components_time = 0;
        SeriesMatch_time = 0;
        MatchComponent_time = 0;
        splitArray_time = 0;
        getPinYin_time = 0;
    }

    /**
     * Returns s from index start up to, but not including, index length, so the third argument is
     * an end index and must not be less than start. Example: "abcde" with start 2 and length 5
     * gives "cde".
     */
    private char[] splitArray(char[] s, int start, int length) {
        long startTime = System.currentTimeMillis();
        int newlength = length - start;
        char[] ret = new char[newlength];
        for (int i = 0; i < newlength; i++) {
            ret[i] = s[start + i];
        }
        splitArray_time += (System.currentTimeMillis() - startTime);
        return ret;
    }

    /**
     * Matches every filter component, in order, against text components taken from the iterator's
     * current position. It returns the matched filter components with absolute rangeMatched, or an
     * empty list if any filter component fails. A filter component may be spread over several
     * consecutive text components by splitting it into a matched prefix and a remainder, e.g.
     * "zhongguo" over two double-byte chars.
     */
    public List<SComponent> SeriesMatch(char[] input, List<SComponent> listInput, char[] c_find, List<SComponent> originalComponents) {
        long startTime = System.currentTimeMillis();
        List<SComponent> ret = new ArrayList<SComponent>();
        ListIterator<SComponent> input_iter = listInput.listIterator();
        Iterator<SComponent> find_iter = originalComponents.iterator();
        while (find_iter.hasNext()) {
            SComponent r_find = find_iter.next();
            boolean bLastItem = false;
            // Passed as isLastOne. In the pinyin case it decides whether a filter component that
            // ends inside a char's spelling may be accepted.
            if (!find_iter.hasNext()) {
                bLastItem = true;
            }
            if (input_iter.hasNext()) {
                boolean bMatch = false;
                try {
                    // Continues from where the previous filter component stopped, so filter
                    // components match text components in order without going back.
                    for (; input_iter.hasNext();) {
                        SComponent r_input = input_iter.next();
                        boolean bInputLastOne = false;
                        // Passed as isShortInput. It only changes the zh/ch/sh case in
                        // fixSameLengthMatchingPinYin.
                        if (!input_iter.hasNext()) {
                            bInputLastOne = true;
                        }
                        SComponent result = MatchComponent(input, r_input, c_find, r_find, bLastItem, bInputLastOne);
                        // Any failed text component aborts this start position, and match then
                        // retries from the next text component.
                        if (result.rangeMatched.location == LocalSearchManager.NOT_FOUND) {
                            ret.clear();

                            SeriesMatch_time += System.currentTimeMillis() - startTime;

                            return ret;
                        } else {
                            // The whole remaining filter component was consumed, so the next
                            // filter component is taken.
                            if (result.range.length == r_find.range.length) {
                                // Adds the component's start to turn the relative offset into an
                                // absolute index into input.
                                r_find.rangeMatched = new Range(r_input.range.location + result.rangeMatched.location, result.rangeMatched.length);
                                // A clone is stored because r_find belongs to originalComponents,
                                // and its rangeMatched is overwritten on later attempts.
                                ret.add((SComponent) r_find.clone());
                                bMatch = true;
                                break;
                            } else {
                                // A letter run may only be matched partly when a double-byte
                                // component follows it. If it is the last component, or the next
                                // component is also letters (two runs that ignorable chars
                                // separated), this start position fails.
                                if (r_input.charType == LocalSearchManager.CHAR_TYPE_LETTER_OR_DIGITAL && (bInputLastOne || listInput.get(input_iter.nextIndex()).charType == LocalSearchManager.CHAR_TYPE_LETTER_OR_DIGITAL)) {
                                    ret.clear();
                                    SeriesMatch_time += System.currentTimeMillis() - startTime;
                                    return ret;
                                } else {
                                    // only a prefix matched: keep the matched part and go on with the rest against the next input component
                                    SComponent component1 = (SComponent) r_find.clone();
                                    component1.range.length = result.range.length;
                                    component1.rangeMatched = new Range(r_input.range.location + result.rangeMatched.location,
                                            result.rangeMatched.length);
                                    SComponent component2 = (SComponent) r_find.clone();
                                    // The remainder starts right after the consumed prefix. For
                                    // example, filter component (0, 8) with 5 consumed becomes (5,
                                    // 3), and it is not yet matched.
                                    component2.range = new Range(component1.range.location + component1.range.length,
                                            r_find.range.length - component1.range.length);
                                    component2.rangeMatched = new Range(LocalSearchManager.NOT_FOUND, 0);
                                    ret.add((SComponent) component1.clone());
                                    // The remainder is not added yet. It is tried against the next
                                    // text component and added once it matches in full, or split
                                    // again.
                                    r_find = component2;
                                }
                            }
                        }
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // The text components ran out before this filter component was fully matched.
                if (!bMatch) {
                    ret.clear();

                    SeriesMatch_time += System.currentTimeMillis() - startTime;

                    return ret;
                }
            } else {
                // No text component is left for this filter component, so the whole match fails.
                ret.clear();

                return ret;
            }
        }
        SeriesMatch_time += System.currentTimeMillis() - startTime;
        return ret;
    }

    /**
     * Tells whether a match of len letters may stop inside a spelling. len 0 or 1 is accepted when
     * the spelling starts with one of the listed letters, len 2 only for a zh, ch or sh start, and
     * longer lengths never.
     */
    private boolean isShengMu(char[] py, int len) {
        if (py == null) {
            return false;
        }
        if (len > 2) {
            return false;
        }
        if (len == 2) {
            return isZhChSh(py, 2);
        }
        String shengmu = "bpmfdtnlgkhjqxzcsrywae";
        if (shengmu.contains(String.valueOf((py[0])))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the (location, length) pairs of find within in, or an empty array. Both strings are
     * split once, then SeriesMatch runs from each text component in turn until the first success,
     * so the earliest starting component wins. An empty or all-ignorable text or filter gives an
     * empty array.
     */
    public int[] match(char[] in, char[] find) {
        long startTime = System.currentTimeMillis();
        // Sets the sentinel's rangeMatched.location to NOT_FOUND. The doSearch methods set it to 0
        // instead, and SeriesMatch only detects failure through NOT_FOUND.
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(LocalSearchManager.NOT_FOUND, 0), new Range(LocalSearchManager.NOT_FOUND, 0),
                null);
        List<SComponent> ret = new ArrayList<SComponent>();
        List<SComponent> originalComponents = spilit2Components(find, find.length);
        List<SComponent> inputSpilited = spilit2Components(in, in.length);
        while (!inputSpilited.isEmpty()) {
            ret = SeriesMatch(in, inputSpilited, find, originalComponents);
            // SeriesMatch reads listInput by index as well as through its iterator, so the head is
            // removed only after SeriesMatch returns.
            inputSpilited.remove(0);
            if (ret.size() > 0) {
                match_time += (System.currentTimeMillis() - startTime);
                return getComponentRange(ret);
            } // 找到就返回
        }
        match_time += (System.currentTimeMillis() - startTime);
        return getComponentRange(ret);
    }

    private boolean isLetterOrDigital(char letter) {
        if (letter >= 'a' && letter <= 'z') {
            return true;
        }
        if (letter >= 'A' && letter <= 'Z') {
            return true;
        }
        if (letter >= '0' && letter <= '9') {
            return true;
        }
        return false;
    }

    /**
     * These punctuation chars count as letters, so a title such as "rock'n'roll" stays one
     * component and can be matched across them.
     */
    private boolean isSpecialCharacter(char letter) {
        char[] specialChar = { '(', ')', '\'', '-', '.' };
        for (int i = 0; i < specialChar.length; i++) {
            if (specialChar[i] == letter) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when len is 2 and the spelling starts with zh, ch or sh.
     */
    private boolean isZhChSh(char[] py, int len) {
        if (len != 2) {
            return false;
        }
        if (py[1] != 'h') {
            return false;
        }
        char ch = py[0];
        if (ch == 'z' || ch == 'c' || ch == 's') {
            return true;
        }
        return false;
    }

    /**
     * Copies leading chars of charArray into charResultArray and returns how many count, never
     * more than count. A null source gives 0.
     */
    public int convertChar2Int16(char[] charArray, char[] charResultArray, int count) {
        if (charArray == null) {
            return 0;
        }
        int charResultSize = 0;
        for (int i = 0; i < charArray.length && i <= count; i++) {
            charResultArray[charResultSize] = charArray[i];
            charResultSize++;
        }
        return Math.min(charResultSize, count);
    }

    private boolean isDoubleByte(char letter) {
        // Any char above 255, so CJK text and other scripts such as Cyrillic become one-char
        // components.
        return letter > 255;
    }

    private int getCharType(char letter) {
        if (isLetterOrDigital(letter)) {
            return CHAR_TYPE_LETTER_OR_DIGITAL;
        } else if (isSpecialCharacter(letter)) {
            return CHAR_TYPE_LETTER_OR_DIGITAL;
        } else if (isDoubleByte(letter)) {
            return CHAR_TYPE_DOUBLE_BYTE;
        } else {
            return CHAR_TYPE_IGNORABLE;
        }
    }

    /**
     * Returns how many filter letters one double-byte char may consume, where 0 rejects the char.
     * sameLength is the number of letters its spelling shares with the filter rest, findLength is
     * the spelling's length, and rangeLength is the filter rest's length.
     */
    public int fixSameLengthMatchingPinYin(int sameLength, int findLength, int rangeLength, boolean isZhChSh, boolean isShengMu, boolean isLastOne,
            boolean isShortInput) {
        // The whole spelling was typed, so all of it is consumed. For example, spelling "guo"
        // against filter rest "guo" or "guoxyz" consumes 3.
        if (sameLength == findLength) {
            return sameLength;
        }
        // The filter rest is a prefix of the spelling. One letter is always accepted, e.g. "z" for
        // "zhong". A zh/ch/sh pair is taken whole only for the last filter component and as one
        // letter otherwise. A longer prefix such as "zho" is accepted only for the last filter
        // component.
        if (sameLength >= rangeLength) {
            if (sameLength == 1) {
                return sameLength;
            }
            if (sameLength == 2 && (isZhChSh)) {
                if (isLastOne) {
                    return sameLength;
                } else {
                    return 1;
                }

            } else {
                if (isLastOne) {
                    return sameLength;
                }
            }
        } else {
            // Both strings differ before either ends, e.g. spelling "zhong" and filter rest "zg".
            // Only an initial may be consumed: shared 1 with a listed first letter consumes 1, the
            // rest "g" goes to the next char, and shared 0 returns 0.
            if (!isShengMu) {
                return 0;
            } else {
                // A zh/ch/sh pair followed by other letters consumes only the first letter, unless
                // the text component is the text's last one. For example, "zhg" consumes 1
                // normally but 2 at the text's end.
                if (sameLength == 2 && !isShortInput && (isZhChSh)) {
                    return 1;
                } else {
                    return sameLength;
                }

            }
        }
        return 0;
    }

    /**
     * Length of the common prefix within the first min(len1, len2) chars, stopping at the first
     * difference. For example, "zhong" and "zhg" give 2.
     */
    private int getSameLength(char s1[], int len1, char s2[], int len2) {
        int size = Math.min(len1, len2);
        int countSame = 0;
        for (int i = 0; i < size; ++i) {
            if (s1[i] == s2[i]) {
                countSame++;
            } else {
                break;
            }
        }

        return countSame;

    }

    /**
     * Splits in into components. Each run of letters, digits and special punctuation becomes one
     * LETTER_OR_DIGITAL component, each double-byte char becomes its own component, and ignorable
     * chars only end the current run. Example: "ab 中文" gives (0, 2) letters, (3, 1) and (4, 1),
     * and the space at index 2 is dropped.
     */
    public List<SComponent> spilit2Components(char[] in, int len) {
        long startTime = System.currentTimeMillis();

        List<SComponent> ret = new ArrayList<SComponent>();
        // An empty UNKNOWN placeholder, so the first char always opens a new component and nothing
        // is emitted for the placeholder.
        SComponent component = new SComponent(CHAR_TYPE_UNKNOWN, new Range(LocalSearchManager.NOT_FOUND, 0),
                new Range(LocalSearchManager.NOT_FOUND, 0), null);
        try {
            for (int i = 0; i < in.length; i++) {
                int curCharType = getCharType(in[i]);
                // 同类型的字母数字或可忽略字符连在一起，放到同一个分量里
                boolean bLetterInEnglish = (curCharType == component.charType) && (curCharType == CHAR_TYPE_LETTER_OR_DIGITAL || curCharType == CHAR_TYPE_IGNORABLE);
                if (bLetterInEnglish) {
                    component.range.length++;
                } else {
                    // Emits the finished component. Ignorable runs are discarded here, and the
                    // length check skips the empty placeholder.
                    if (component.range.length > 0 && component.charType != CHAR_TYPE_IGNORABLE) {
                        // A clone is stored because the same working component is reused, with a
                        // new type and range, for the next run.
                        ret.add((SComponent) component.clone());
                    }
                    component.charType = curCharType;
                    component.range = new Range(i, 1);
                }
            }

            // Flushes the last run, which the loop never emits.
            if (component.range.length > 0 && component.charType != CHAR_TYPE_IGNORABLE) {
                ret.add((SComponent) component.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        spilit2Components_time += System.currentTimeMillis() - startTime;

        return ret;
    }

    /**
     * Returns copies of the songs whose name or subtitle2 matches filter, in allList's order, with
     * each matched field replaced by its highlighted form. Matching runs on lowercased strings,
     * and the <em> tags are placed at the same indices in the original text. A failure on one song
     * is logged and that song is skipped.
     */
    public ArrayList<SongInfo> doSearch(String filter, List<SongInfo> allList) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);

        final ArrayList<SongInfo> matchedSongList = new ArrayList<>();
        // Checked once per search, not per song, and the result decides which matcher every song
        // uses.
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (SongInfo songInfo : allList) {
            try {
                int[] nameRange;
                int[] singerRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(songInfo.getName().toLowerCase(), filter);
                    singerRange = LocalSearchJni.TextMatch(songInfo.getSubtitle2().toLowerCase(), filter);
                } else {
                    nameRange = match(songInfo.getName().toLowerCase().toCharArray(), filter.toCharArray());
                    singerRange = match(songInfo.getSubtitle2().toLowerCase().toCharArray(), filter.toCharArray());
                }

                if (nameRange.length <= 0 && singerRange.length <= 0) {
                    continue;
                }
                // A new SongInfo with the same id and type takes the copied fields, and the
                // highlighted text is set on this copy.
                SongInfo songInfoMatch = new SongInfo(songInfo.getId(), songInfo.getType());
                songInfoMatch.copyFrom(songInfo);
                if (nameRange.length > 0) {
                    songInfoMatch.setName(getMatchedRange(songInfo.getName(), nameRange));
                }
                if (singerRange.length > 0) {
                    songInfoMatch.setSubtitle2(getMatchedRange(songInfo.getSubtitle2(), singerRange));
                }
                matchedSongList.add(songInfoMatch);
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        MLog.d(TAG, "input =" + filter + "matchedSongList.size= " + matchedSongList.size());

        // The timers are only logged for the Java matcher, the only path that adds to them.
        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }

        return matchedSongList;
    }

    /**
     * Matches like doSearch but on LocalSongInfo display titles only. The highlighted title goes
     * to setCustomTitle on a copy, and each hit keeps its MutableInteger from allList.
     */
    public Map<LocalSongInfo, MutableInteger> searchLocalSongInfo(String filter, Map<LocalSongInfo, MutableInteger> allList, int count) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);
        // A HashMap keyed by the new copies, so the result does not follow allList's iteration
        // order.
        Map<LocalSongInfo, MutableInteger> songList = new HashMap<>();
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (LocalSongInfo songInfo : allList.keySet()) {
            MutableInteger times = allList.get(songInfo);
            try {
                int[] nameRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(songInfo.getDisplayTitle().toLowerCase(), filter);
                } else {
                    nameRange = match(songInfo.getDisplayTitle().toLowerCase().toCharArray(), filter.toCharArray());
                }

                if (nameRange.length > 0) {

                    LocalSongInfo localSongInfo = new LocalSongInfo();
                    localSongInfo.copyFrom(songInfo);
                    localSongInfo.setCustomTitle(getMatchedRange(songInfo.getDisplayTitle(), nameRange));
                    songList.put(localSongInfo, times);
                }
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        MLog.d(TAG, "input =" + filter + "matchedSongList.size= " + songList.size());

        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }

        return songList;
    }

    /**
     * Matches like doSearch on album names and singer names, returning highlighted copies in
     * allList's order.
     */
    public ArrayList<Album> doSearchAlbum(String filter, List<Album> allList) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);

        final ArrayList<Album> matchedAlbumList = new ArrayList<>();
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (Album albumInfo : allList) {
            try {
                int[] nameRange;
                int[] singerRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(albumInfo.getName().toLowerCase(), filter);
                    singerRange = LocalSearchJni.TextMatch(albumInfo.getSingerNames().toLowerCase(), filter);
                } else {
                    nameRange = match(albumInfo.getName().toLowerCase().toCharArray(), filter.toCharArray());
                    singerRange = match(albumInfo.getSingerNames().toLowerCase().toCharArray(), filter.toCharArray());
                }
                if (nameRange.length > 0 || singerRange.length > 0) {
                    Album albumInfoMatch = new Album();
                    albumInfoMatch.copyFrom(albumInfo);
                    if (nameRange.length > 0) {
                        albumInfoMatch.setName(getMatchedRange(albumInfo.getName(), nameRange));
                    }
                    if (singerRange.length > 0) {
                        // Flags the copy so its subtitle, now the highlighted singer names, is
                        // shown highlighted.
                        albumInfoMatch.setShowHightLightSubTitle(true);
                        albumInfoMatch.setSubTitle(getMatchedRange(albumInfo.getSingerNames(), singerRange));
                    }
                    matchedAlbumList.add(albumInfoMatch);
                }
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }

        return matchedAlbumList;
    }

    /**
     * Matches like doSearch on MV names and singer names, returning highlighted copies in
     * allList's order.
     */
    public ArrayList<MvFavorDto.MvDetail> doSearchMV(String filter, List<MvFavorDto.MvDetail> allList) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);

        final ArrayList<MvFavorDto.MvDetail> matchedMvList = new ArrayList<>();
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (MvFavorDto.MvDetail mvDetail : allList) {
            try {
                int[] nameRange;
                int[] singerRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(mvDetail.getMvName().toLowerCase(), filter);
                    singerRange = LocalSearchJni.TextMatch(mvDetail.getSingerName().toLowerCase(), filter);
                } else {
                    nameRange = match(mvDetail.getMvName().toLowerCase().toCharArray(), filter.toCharArray());
                    singerRange = match(mvDetail.getSingerName().toLowerCase().toCharArray(), filter.toCharArray());
                }
                if (nameRange.length > 0 || singerRange.length > 0) {
                    MvFavorDto.MvDetail song = new MvFavorDto.MvDetail();
                    song.copyFrom(mvDetail);
                    if (nameRange.length > 0) {
                        song.setMvName(getMatchedRange(mvDetail.getMvName(), nameRange));
                    }
                    if (singerRange.length > 0) {
                        song.setSingerName(getMatchedRange(mvDetail.getSingerName(), singerRange));
                    }
                    matchedMvList.add(song);
                }
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }

        return matchedMvList;
    }

    /**
     * Matches like doSearch on singer names only. The highlighted name goes to setNameNew on a
     * copy.
     */
    public ArrayList<RelationResp.UserGson> doSearchSinger(String filter, List<RelationResp.UserGson> allList) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);

        final ArrayList<RelationResp.UserGson> matchedSingerList = new ArrayList<>();
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (RelationResp.UserGson singerInfo : allList) {
            try {
                int[] nameRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(singerInfo.getName().toLowerCase(), filter);
                } else {
                    nameRange = match(singerInfo.getName().toLowerCase().toCharArray(), filter.toCharArray());
                }
                if (nameRange.length > 0) {
                    RelationResp.UserGson newGson = new RelationResp.UserGson();
                    newGson.copyFrom(singerInfo);
                    newGson.setNameNew(getMatchedRange(singerInfo.getName(), nameRange));
                    matchedSingerList.add(newGson);
                }
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }
        return matchedSingerList;
    }

    /**
     * Matches like doSearch on folder names and nicknames, returning highlighted copies made
     * through copyFromFolderInfo.
     */
    public ArrayList<FolderInfo> doSearchFolder(String filter, List<FolderInfo> allList) {
        filter = filter.toLowerCase();
        initTime();
        long startTime = System.currentTimeMillis();
        mUnkownComponent = new SComponent(CHAR_TYPE_UNKNOWN, new Range(0, 0), new Range(0, 0), null);
        final ArrayList<FolderInfo> songList = new ArrayList<>();
        boolean isLoadJNISuccess = LocalSearchJni.isLoadJNISuccess();
        for (FolderInfo folderInfo : allList) {
            try {
                int[] nameRange;
                int[] nickRange;
                if (isLoadJNISuccess) {
                    nameRange = LocalSearchJni.TextMatch(folderInfo.getName().toLowerCase(), filter);
                    nickRange = LocalSearchJni.TextMatch(folderInfo.getNickName().toLowerCase(), filter);
                } else {
                    nameRange = match(folderInfo.getName().toLowerCase().toCharArray(), filter.toCharArray());
                    nickRange = match(folderInfo.getNickName().toLowerCase().toCharArray(), filter.toCharArray());
                }
                if (nameRange.length > 0 || nickRange.length > 0) {
                    FolderInfo folderInfoMatched = new FolderInfo();
                    folderInfoMatched.copyFromFolderInfo(folderInfo);
                    if (nameRange.length > 0) {
                        folderInfoMatched.setName(getMatchedRange(folderInfo.getName(), nameRange));
                    }
                    if (nickRange.length > 0) {
                        folderInfoMatched.setNickName(getMatchedRange(folderInfo.getNickName(), nickRange));
                    }
                    songList.add(folderInfoMatched);
                }
            } catch (Throwable e) {
                MLog.e(TAG, "local search match failed!", e);
            }
        }
        if (!isLoadJNISuccess) {
            MLog.d(TAG, "总耗时: " + (System.currentTimeMillis() - startTime) + " ms");
            MLog.d(TAG, "match耗时: " + match_time + " ms");
            MLog.d(TAG, "spilit2Components耗时: " + spilit2Components_time + " ms");
            MLog.d(TAG, "SeriesMatch_time耗时: " + SeriesMatch_time + " ms");
            MLog.d(TAG, "MatchComponent_time耗时 :" + MatchComponent_time + " ms");
            MLog.d(TAG, "splitArray_time耗时: " + splitArray_time + " ms");
        }

        return songList;
    }
}
