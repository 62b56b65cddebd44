/*
 * Holds a fixed list of two effects with ids 0 and 1. The accessors index into it directly, so any
 * index outside 0..1 throws IndexOutOfBoundsException.
 */
package sound.effect

object SoundEffectCatalog {

    val effects = listOf(
        SoundEffect(id = 0, name = "官方音效"),
        SoundEffect(id = 1, name = "达人音效")
    )

    fun getCount(): Int {
        return effects.size
    }

    fun getEffectName(index: Int): String {
        return effects[index].name
    }

    fun getEffect(index: Int): SoundEffect {
        return effects[index]
    }
}
