/*
 * Reads the viewType, key, isSticky and entity fields of a list item's HippyMap. A missing map or
 * field falls back to an empty string, false or a new empty HippyMap. checkEquals uses these
 * readers to decide whether two items match.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview

import com.tencent.mtt.hippy.common.HippyMap

/**
 * 数据源相关属性
 */
object DataSource {
    private const val PROP_VIEW_TYPE = "viewType"
    private const val PROP_KEY = "key"
    private const val PROP_ENTITY = "entity"
    private const val PROP_IS_STICKY = "isSticky"

    @JvmStatic
    fun checkEquals(dataA: HippyMap?, dataB: HippyMap?): Boolean {
        if (dataA == null || dataB == null) {
            return dataA == null && dataB == null
        }
        if (key(dataA).isNotEmpty() && key(dataB).isNotEmpty()) {
            return dataA == dataB
        }
        return viewType(dataA) == viewType(dataB) && entity(dataA) == entity(dataB)
    }

    @JvmStatic
    fun viewType(hippyMap: HippyMap?): String {
        return hippyMap?.getString(PROP_VIEW_TYPE) ?: ""
    }

    @JvmStatic
    fun key(hippyMap: HippyMap?): String {
        return hippyMap?.getString(PROP_KEY) ?: ""
    }

    @JvmStatic
    fun isSticky(hippyMap: HippyMap?): Boolean {
        return hippyMap?.getBoolean(PROP_IS_STICKY) ?: false
    }

    @JvmStatic
    fun entity(hippyMap: HippyMap?): HippyMap {
        return hippyMap?.getMap(PROP_ENTITY) ?: HippyMap()
    }
}
