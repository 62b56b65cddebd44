package com.music.sound.audio.config;

import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The built-in equalizer settings by name; a saved setting of one of these names takes its engine
 * id (ssId) from here. Only the "off" setting is built in here.
 */
public final class EqPresets {
    public static final Map<String, EqSetting> presets;

    static {
        Map<String, EqSetting> map = new HashMap<>();
        map.put(EqSetting.DEFAULT.name, EqSetting.DEFAULT);
        presets = Collections.unmodifiableMap(map);
    }

    private EqPresets() {
    }
}
