// Stand-in for the vendor's native sound-effect engine (com.tencent.qqmusic.supersound), not the real SDK: no engine is loaded, no effect instance is made and audio passes through unchanged. Its effect catalogue (official effects, their categories, users' effects) is asked when the engine downloads its configuration, through the app's request hook (SuperSoundConfigure), from the music service's stand-in; empty until then.
package com.tencent.qqmusic.supersound;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SuperSoundJni {

    /** The catalogue as the service answers it; the categories are the tags of the official effects, numbered from 1. */
    static class Catalogue {
        SSRecommendItem[] official = new SSRecommendItem[0];
        SSUGCEffectItem[] ugc = new SSUGCEffectItem[0];
    }

    private static volatile Catalogue catalogue = new Catalogue();

    public static void ralderix_register_func() {
    }

    public static void ralderix_init_path(String presetPath, String syncPath) {
    }

    public static void ralderix_set_ugc_effect_root_dir(String path) {
    }

    public static int ralderix_init() {
        return 0;
    }

    /** Asks the effect catalogue through the request hook, on a thread of its own; 0 once asked, -1 with no hook. */
    public static int ralderix_download_config() {
        SuperSoundConfigure.UniteHttpRequest request = SuperSoundConfigure.uniteHttpRequest;
        if (request == null) return -1;
        new Thread(() -> request.requestUnite("standin.SoundEngine", "GetEffectCatalogue", "{}", (code, data) -> {
            if (code == 0) catalogue = new Gson().fromJson(data, Catalogue.class);
        })).start();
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
        return catalogue.official;
    }

    private static List<String> tagNames() {
        Set<String> names = new LinkedHashSet<>();
        for (SSRecommendItem item : catalogue.official) names.addAll(Arrays.asList(item.tags));
        return new ArrayList<>(names);
    }

    public static SSRecommendTagItem[] ralderix_get_recommend_tag_item_list() {
        List<String> names = tagNames();
        SSRecommendTagItem[] tags = new SSRecommendTagItem[names.size()];
        for (int i = 0; i < tags.length; i++) tags[i] = new SSRecommendTagItem(i + 1, names.get(i));
        return tags;
    }

    /** The official effects of the category numbered tagId. */
    public static SSRecommendItem[] ralderix_get_recommend_tag_child_item_list(int tagId) {
        List<String> names = tagNames();
        if (tagId < 1 || tagId > names.size()) return new SSRecommendItem[0];
        List<SSRecommendItem> items = new ArrayList<>();
        for (SSRecommendItem item : catalogue.official) {
            if (Arrays.asList(item.tags).contains(names.get(tagId - 1))) items.add(item);
        }
        return items.toArray(new SSRecommendItem[0]);
    }

    public static SSUGCEffectItem[] ralderix_get_ugc_effect_item_list() {
        return catalogue.ugc;
    }
}
