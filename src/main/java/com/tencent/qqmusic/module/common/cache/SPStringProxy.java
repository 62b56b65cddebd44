/*
 * Stores a cached string in a SimpleSp store under a fixed key, using the default as the starting
 * value and as the fallback on read; subclasses still supply generate().
 */
package com.tencent.qqmusic.module.common.cache;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.SimpleSp;

public abstract class SPStringProxy extends CacheValueProxy<String> {
    private final SimpleSp sp;
    private final String spKey, defVal;

    public SPStringProxy(String def, String spName, String spKey) {
        super(def);
        this.sp = SimpleSp.get(spName);
        this.spKey = spKey;
        this.defVal = def;
    }

    @Override
    public boolean isValidate(String value) {
        // Null and empty both count as invalid, so set("") writes nothing, and an empty stored
        // value with an empty default makes get() call generate().
        return !TextUtils.isEmpty(value);
    }

    @Override
    public String getFile() {
        return sp.getString(spKey, defVal);
    }

    @Override
    public void setFile(String s) {
        sp.setString(spKey, s);
    }
}
