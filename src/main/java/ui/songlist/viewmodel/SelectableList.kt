/*
 * Tracks selection by storing the selected items themselves, looked up by index through getItem.
 * select() appends even if the item is already present, and deselect() removes one equal element.
 */
package ui.songlist.viewmodel

interface SelectableList<T> {

    var items: List<T>

    fun getItem(index: Int): T

    fun toggle(index: Int) {
        if (isSelected(index)) deselect(index) else select(index)
    }

    fun isSelected(index: Int): Boolean {
        return items.contains(getItem(index))
    }

    fun select(index: Int) {
        items = items + getItem(index)
    }

    fun deselect(index: Int) {
        items = items - getItem(index)
    }
}
