// Stand-in for the vendor sound-effect engine's effect kind (com.tencent.qqmusic.supersound), not the real SDK.
package com.tencent.qqmusic.supersound;

public class SSEffectType {
}
