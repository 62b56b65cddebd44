// Stand-in for the vendor sound-effect engine's native context handle (com.tencent.qqmusic.supersound), not the real SDK.
package com.tencent.qqmusic.supersound;

public class SSContext {
    /** 0: no native context (the engine is absent). */
    public long nativeContextRef;
}
