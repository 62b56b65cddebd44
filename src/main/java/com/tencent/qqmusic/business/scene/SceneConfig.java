package com.tencent.qqmusic.business.scene;

/**
 * Listening scenes. The scene history keeps one "scene:date" entry per scene other than the default
 * one; the parenting scene (1, whose date marks the last daily check-in) is the only such scene
 * here.
 */
public class SceneConfig {
    public static final int[] NOT_DEFAULT_SCENES = {1};
}
