/*
 * Three-state choice; UNDEFINED has ordinal 0, then YES and NO.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public enum UseUrlPlayer {
    UNDEFINED, YES, NO;
}
