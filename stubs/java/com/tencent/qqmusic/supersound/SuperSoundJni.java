// Stand-in for the vendor's native sound-effect engine (com.tencent.qqmusic.supersound), not the real SDK: no engine is loaded, no effect instance is made, audio passes through unchanged and the effect catalogues are empty.
package com.tencent.qqmusic.supersound;

public class SuperSoundJni {

    public static void ralderix_register_func() {
    }

    public static void ralderix_init_path(String presetPath, String syncPath) {
    }

    public static void ralderix_set_ugc_effect_root_dir(String path) {
    }

    public static int ralderix_init() {
        return 0;
    }

    public static int ralderix_download_config() {
        return 0;
    }

    /** No engine: 0, which callers treat as "no instance". */
    public static long ralderix_create_inst(int sampleRate, int channels) {
        return 0L;
    }

    public static void ralderix_destory_inst(long inst) {
    }

    /** -1: the effect is not applied. */
    public static int ralderix_set_effect(long inst, int effectId, int effectType) {
        return -1;
    }

    public static int ralderix_remove_effect(long inst, int effectType) {
        return -1;
    }

    public static int ralderix_effect_modify_complete(long inst) {
        return -1;
    }

    public static String ralderix_get_report_string(long inst) {
        return "";
    }

    /** The samples stay as they are; the output count equals the input count. */
    public static int ralderix_process_all(long inst, byte[] buffer, int sampleCount, int[] outSampleCount) {
        outSampleCount[0] = sampleCount;
        return 0;
    }

    public static int ralderix_processf_all(long inst, float[] buffer, int sampleCount, int[] outSampleCount) {
        outSampleCount[0] = sampleCount;
        return 0;
    }

    public static SSRecommendItem[] ralderix_get_recommend_item_list() {
        return new SSRecommendItem[0];
    }

    public static SSRecommendTagItem[] ralderix_get_recommend_tag_item_list() {
        return new SSRecommendTagItem[0];
    }

    public static SSRecommendItem[] ralderix_get_recommend_tag_child_item_list(int tagId) {
        return new SSRecommendItem[0];
    }

    public static SSUGCEffectItem[] ralderix_get_ugc_effect_item_list() {
        return new SSUGCEffectItem[0];
    }
}
