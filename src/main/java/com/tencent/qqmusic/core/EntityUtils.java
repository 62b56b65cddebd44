/*
 * Static helpers for path and name handling, null-aware string equality, client-type code mapping,
 * and turning em-tagged highlight text into plain text plus keyword offsets. parseHighLight uses
 * two CharStack instances as working stacks; most path helpers split on '/', while
 * addPathEndSeparator uses File.separator.
 */
package com.tencent.qqmusic.core;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.ColorSet;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntityUtils {
    /**
     * adjustNameToLegalFileName replaces each of these five strings with an underscore.
     */
    private static final String[] reservedChars = {
            "|", "\\", "*", "\"", ":"
    };

    private static char META_LEFT = '<';
    private static char META_RIGHT = '>';
    private static String LABEL = "em";
    /**
     * No dot is required before the suffix, so "songqmc0" matches as well as "song.qmcflac".
     */
    private static Pattern localPattern = Pattern
            .compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac)$");

    public static String addPathEndSeparator(String path) {
        if (!QFile.isTextEmpty(path)) {
            String separator = File.separator;
            if (!path.endsWith(separator)) {
                return path + separator;
            }
        }
        return path;
    }

    public static String adjustNameToLegalFileName(String name) {
        if (name == null) {
            return "";
        }
        for (int i = 0; i < reservedChars.length; i++) {
            name = name.replace(reservedChars[i], "_");
        }
        return name;
    }

    public static String getFilePathName(String path) {
        int i = -1;
        // A null path or one ending in '/' gives ""; with no '/', i is -1 and the whole string is
        // kept.
        if (path == null || (i = path.lastIndexOf("/")) >= path.length() - 1) {
            path = "";
        } else {
            path = path.substring(i + 1);
            i = path.lastIndexOf(".");
            // i > 0 keeps a leading dot: "/a/.hidden" stays ".hidden", while "/a/b/song.mp3"
            // becomes "song".
            if (i > 0) {
                path = path.substring(0, i);
            }
        }
        return path;
    }

    public static String getParentPathName(String path) {
        // Keeps up to and including the last '/': "/a/b/c.mp3" gives "/a/b/"; a trailing '/' or no
        // '/' gives "".
        return (path == null || path.lastIndexOf("/") >= path.length() - 1) ?
                "" : path.substring(0, path.lastIndexOf("/") + 1);
    }

    public static boolean isEncryptFile(String fp) {
        if (!TextUtils.isEmpty(fp)) {
            Matcher matcher = localPattern.matcher(fp);
            return matcher.find();
        }
        return false;
    }

    public static boolean isEqualsString(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isExists(String lyric_path) {
        if (TextUtils.isEmpty(lyric_path)) {
            return false;
        }
        if (new QFile(lyric_path).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Strips em tags, returning the remaining text and each tagged keyword keyed by its start
     * offset in that text. For "a<em>b</em>c": after "<em>" the stack holds "a" and star is 1;
     * after "</em>" it holds "ab" and limitMap gets 1 -> "b"; parsedText is "abc". Any exception,
     * such as '>' before any '<', returns the raw text with keywords unassigned.
     */
    public static ColorSet parseHighLight(String highLights) {
        CharStack leftcharStack = new CharStack();
        CharStack charStack = new CharStack();
        LinkedHashMap<Integer, String> limitMap = new LinkedHashMap<Integer, String>();
        char[] chars = highLights.toCharArray();
        int star = 0;
        ColorSet colorSet = new ColorSet();
        try {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == META_LEFT) {
                    leftcharStack.push(chars[i]);
                    charStack.push(chars[i]);
                } else if (chars[i] == META_RIGHT) {
                    // leftcharStack is never popped, so this only checks that some '<' has been
                    // seen.
                    if (leftcharStack.peek() == META_LEFT) {
                        char c;
                        StringBuffer sb = new StringBuffer();
                        // Pops back to the nearest '<' to collect the tag name, leaving '<' on the
                        // stack.
                        do {
                            c = charStack.pop();
                            sb.insert(0, c);
                        } while (charStack.peek() != META_LEFT);
                        if (sb.toString().equals(LABEL)) {
                            charStack.pop();
                            star = charStack.size();
                        } else if (sb.toString().equals("/" + LABEL)) {
                            charStack.pop();
                            String tmp = charStack.subList(star, charStack.size()).toString();
                            limitMap.put(star, tmp);
                        } else {
                            // Any other tag is pushed back with its '>' so it stays in the text
                            // unchanged.
                            charStack.push(sb.toString());
                            charStack.push(chars[i]);
                        }
                    }
                } else {
                    charStack.push(chars[i]);
                }
            }
        } catch (Exception e) {
            colorSet.parsedText = highLights;
            return colorSet;
        }
        colorSet.keywords = limitMap;
        colorSet.parsedText = charStack.toString();
        return colorSet;
    }

    /**
     * 2 becomes 1, 111 to 113 are kept; any other code gives 0.
     */
    public static int transClientTypeToServer(int client) {
        switch (client) {
            case 2:
                return 1;
            case 111:
                return 111;
            case 112:
                return 112;
            case 113:
                return 113;
        }
        return 0;
    }

    /**
     * 0 becomes 1 and 2 becomes 0, 111 to 113 are kept; any other code gives 1.
     */
    public static int transClientTypeToWeb(int client) {
        switch (client) {
            case 0:
                return 1;
            case 2:
                return 0;
            case 111:
                return 111;
            case 112:
                return 112;
            case 113:
                return 113;
        }
        return 1;
    }
}
