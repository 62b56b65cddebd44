package com.tencent.qqmusic.module.common.deviceinfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a phone maker keyword (lower case, e.g. "nubia") as matched by {@link PhoneModelUtil}.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PhoneModel {
}
