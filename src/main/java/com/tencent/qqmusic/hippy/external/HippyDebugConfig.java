package com.tencent.qqmusic.hippy.external;

/**
 * Debug switches of the Hippy hosting.
 */
public class HippyDebugConfig {
    /** Whether calls across the Hippy bridge are monitored. */
    public static boolean enableHippyBridgeMon = false;
}
