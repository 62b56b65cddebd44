/*
 * Static string helpers: one makes a name usable as a file name, one tests equality with nulls
 * allowed, and a pair turn text into three-digit groups and back.
 */
package com.tencent.qqmusic.data.entity;

public class DataUtils {
    private static final String[] reservedChars = {"|", "\\", "*", "\"", ":"};

    /**
     * Replaces each of the five characters in reservedChars with "_", one character kind per pass;
     * for example "a:b|c" becomes "a_b_c". Characters not in the array, such as "/", are left as
     * they are, and null gives "".
     */
    public static String adjustNameToLegalFileName(String name) {
        if (name == null) {
            return "";
        }
        int i = 0;
        while (true) {
            String[] chars = reservedChars;
            if (i < chars.length) {
                name = name.replace(chars[i], "_");
                i++;
            } else {
                return name;
            }
        }
    }

    // Decodes groups of three decimal digits, XORing each with a repeating two-char key.
    public static String getEncrypt(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Any input containing "http" is returned unchanged.
            if (value.indexOf("http") >= 0) {
                return value;
            }
            // Integer division drops a trailing partial group: a 7-character input yields 2 chars
            // and ignores its last digit.
            char[] chars = new char[value.length() / 3];
            String result = "";
            int keyIndex = 0;
            for (int i = 0; i < value.length() / 3; i++) {
                if (keyIndex == 2) {
                    keyIndex = 0;
                }
                chars[i] = (char) (Integer.parseInt(value.substring(i * 3, (i * 3) + 3)) ^ "".charAt(keyIndex));
                keyIndex++;
            }
            for (int j = 0; j < value.length() / 3; j++) {
                result = result + chars[j];
            }
            return result;
        } catch (Exception e) {
            return value;
        }
    }

    public static boolean isEqualsString(String first, String second) {
        // Two nulls count as equal; exactly one null counts as unequal.
        return (first == null && second == null) || (first != null && second != null && first.equals(second));
    }

    // XORs each char with a repeating two-char key and writes it as three decimal digits.
    public static String setEncrypt(String value) {
        if (value == null) {
            return "";
        }
        try {
            int[] codes = new int[value.length()];
            // Starting at 2 makes the first pass reset the index to 0, so the key index alternates
            // 0, 1, 0, 1 with position.
            int keyIndex = 2;
            int j = 0;
            for (int i = 0; i < value.length(); i++) {
                if (keyIndex == 2) {
                    keyIndex = 0;
                }
                codes[i] = value.charAt(i) ^ "qq".charAt(keyIndex);
                keyIndex++;
            }
            String result = "";
            String chunk = "";
            while (j < value.length()) {
                // Each code is left-padded to three digits, so 7 becomes "007" and 45 becomes
                // "045", matching the three-digit groups that getEncrypt reads back.
                if (codes[j] < 10) {
                    chunk = "00" + codes[j];
                } else if (codes[j] < 100) {
                    chunk = "0" + codes[j];
                } else {
                    chunk = String.valueOf(codes[j]);
                }
                result = result + chunk;
                j++;
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }
}
