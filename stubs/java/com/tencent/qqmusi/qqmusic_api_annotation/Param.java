// Stand-in for the annotation of the maker's open API SDK, not the real SDK. It names a
// parameter of an open API method.
package com.tencent.qqmusi.qqmusic_api_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value();
}
