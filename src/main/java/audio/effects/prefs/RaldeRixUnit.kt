package audio.effects.prefs

import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting
import com.tencent.qqmusicplayerprocess.audio.ralderix.RaldeRixDfxSetting

/**
 * One sound-effect unit of a playing port, handed to RaldeRixManager after its init
 * (onChildUnitInit) and dropped after its destruction (onChildUnitDestroyed).
 */
interface RaldeRixUnit {
    /** The switch state: queried from the unit when query is true, else the cached state. */
    fun isEnabled(query: Boolean): Boolean

    fun setMode(mode: Int)

    fun closeEffect(effectType: Int)

    fun setDfx(dfxSetting: RaldeRixDfxSetting): Boolean

    fun setEq(eqSetting: EqSetting): Boolean
}
