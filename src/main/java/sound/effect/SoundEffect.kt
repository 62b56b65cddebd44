/*
 * Pairs an effect id with its name; toString prints the label SETab.
 */
package sound.effect

data class SoundEffect(
    val id: Int,
    val name: String
) {
    override fun toString(): String = "SETab(id=$id, name=$name)"
}
