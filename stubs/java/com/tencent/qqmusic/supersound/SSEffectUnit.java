// Stand-in for the vendor sound-effect engine's base of one effect setting (com.tencent.qqmusic.supersound), not the real SDK: only what subclasses override or call.
package com.tencent.qqmusic.supersound;

import android.util.Pair;

import java.util.List;

public abstract class SSEffectUnit implements Cloneable {
    protected final SSEffectType type;

    protected SSEffectUnit(SSEffectType type) {
        this.type = type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** The units this one is made of (itself for a single unit). */
    public abstract List<SSEffectUnit> dissemble();

    public abstract SSEffectType getType();

    /** Applies the unit to the native context: (applied, changed). */
    public abstract Pair<Boolean, Boolean> setParamDenorm(SSContext context);

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
