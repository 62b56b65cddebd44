package com.tencent.qqmusiccommon.proguard;

/**
 * Marks a class whose names must survive shrinking, because its fields are read by name (JSON).
 */
public interface NoProguard {
}
