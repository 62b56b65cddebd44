/*
 * A process-wide mutable list of strings whose lookups return null instead of throwing for any bad
 * index.
 */
package app.player.callbacks

object SafeStringList {
    val items = mutableListOf<String>()

    fun getFirst() = getItem(0)

    fun getItem(index: Int) = try {
        if (index in 0 until items.size) {
            items[index]
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

}
