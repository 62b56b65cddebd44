/*
 * Holds the JSON key names for a song's file object: the media id, one size key per audio format,
 * hi-res depth and sample-rate keys, and trial-listening keys. SongFileGson binds its fields to
 * these constants.
 */
package com.tencent.qqmusic.core.find.fields;

public interface SongFileFields {
    String FIELD_NAME = "file";
    String MEDIA_MID = "media_mid";
    String SIZE_24AAC = "size_24aac";
    String SIZE_48AAC = "size_48aac";
    String SIZE_96AAC = "size_96aac";
    String SIZE_192AAC = "size_192aac";
    String SIZE_96OGG = "size_96ogg";
    String SIZE_192OGG = "size_192ogg";
    String SIZE_APE = "size_ape";
    String SIZE_FLAC = "size_flac";
    String SIZE_HIRES = "size_hires";
    String HR_DEPTH = "hires_bitdepth";
    String HR_SAMPLE_RATE = "hires_sample";
    String SIZE_DTS = "size_dts";
    String SIZE_128MP3 = "size_128mp3";
    String SIZE_320MP3 = "size_320mp3";
    // 试听的文件大小
    String SIZE_TRY = "size_try";
    // 试听开始时间
    String TRY_BEGIN = "try_begin";
    // 试听结束时间
    String TRY_END = "try_end";
    /**
     * The b_30s and e_30s keys sit beside try_begin and try_end, but SongFileGson reads these two
     * as int while try_begin and try_end are read as long.
     */
    String TRY_2_PLAY_BEGIN_TIME = "b_30s";
    String TRY_2_PLAY_END_TIME = "e_30s";
}
