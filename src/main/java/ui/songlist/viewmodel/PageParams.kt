/*
 * Holds an index and a refresh flag, which default to 0 and false.
 */
package ui.songlist.viewmodel

class PageParams(val index: Int = 0, val refresh: Boolean = false)
