package com.tencent.qqmusic.component.id3parser;

/**
 * Container formats the tag parser knows.
 */
public enum Format {
    UNKNOWN, MP3, M4A, FLAC, APE, WAV, WMA, OGG
}
