package com.tencent.qqmusic.innovation.common.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin of Chinese text, used as sort and search keys of local songs: transliterated with the
 * platform's ICU (Han-Latin, accents removed, lower case, syllables joined).
 */
public class HanziToPinyin {
    private static Transliterator transliterator;

    public static synchronized String getPinYin(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
        } catch (Throwable e) {
            return text.toLowerCase(Locale.ROOT);
        }
    }
}
