/*
 * Abstract lyric line whose subclasses report a start time.
 */
package com.tencent.qqmusiclite.business.lyric.data;

import java.io.Serializable;

/**
 * 歌词信息的基类
 */
public abstract class LineLyric implements Serializable {
    public abstract Long getTime();
}
