package com.tencent.qqmusiccommon.util;

import java.util.HashMap;

/**
 * A text with its highlight marks taken out: parsedText is the plain text, keywords maps each
 * highlighted word's start offset in it to the word.
 */
public class ColorSet {
    public String parsedText;
    public HashMap<Integer, String> keywords;
}
