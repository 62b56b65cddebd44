package com.tencent.qqmusic.core.find.fields;

/**
 * Marks the field set of {@link com.tencent.qqmusic.core.find.gson.SongMvGson}.
 */
public interface SongMvFields {
}
