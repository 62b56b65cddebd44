package app.music.core.songinfo

import app.songinfo.BlockItem

/**
 * The block alerts the app knows, keyed by "<alert>_<blockType>" (for example "1_2"). A song whose
 * key is not held here gets the generic block alert.
 */
object SupportedTypes {
    private val blockItems = HashMap<String, BlockItem>()

    fun getBlockItems(): MutableMap<String, BlockItem> = blockItems
}
