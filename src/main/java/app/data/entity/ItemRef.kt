/*
 * Immutable reference to an item by id, mid and name.
 */
package app.data.entity

class ItemRef(val itemId: Long = 0, val mid: String = "", val name: String = "")
