package com.tencent.qqmusic;

import java.util.Collections;
import java.util.List;

/**
 * The native libraries whose hashes go with crash reports (so native stacks can be read). This
 * build ships no native library of its own, so the list is empty.
 */
public class SoFileHash {
    public static final List<String> files = Collections.emptyList();
}
