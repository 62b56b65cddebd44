/*
 * Holds one binding rule. process walks entityPath through an item's entity data, then walks
 * viewPath through the item's render tree, and passes the value it found to apply, which
 * subclasses override to write it onto the node.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.databinding

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RapidListItemRenderNode
import com.tencent.mtt.hippy.uimanager.RenderNode

open class BaseProcess(val entityPath: List<String>, val viewPath: ArrayList<Int>) {

    /**
     * Each step is a child index; an out-of-range step returns null, and an empty path returns
     * node itself.
     */
    fun getChildNode(node: RapidListItemRenderNode, viewPath: ArrayList<Int>): RenderNode? {
        var currNode: RenderNode = node
        for (step in viewPath) {
            if (step >= 0 && step < currNode.childCount) {
                currNode = currNode.getChildAt(step)
            } else {
                return null
            }
        }
        return currNode
    }

    open fun apply(node: RenderNode, value: Any) {

    }

    fun process(node: RapidListItemRenderNode, entity: HippyMap) {
        // An exception while indexing, such as an array index out of range, makes the result null,
        // so nothing is applied.
        val result: Any? = runCatching {
            var currData: Any? = entity
            for (key in entityPath) {
                // A numeric key indexes into a HippyArray, so the path [list, 0, text] reads
                // list[0].text; when the current value is not an array, the same key is tried as a
                // map key.
                if (key.toIntOrNull() != null) {
                    if (currData is HippyArray) {
                        currData = currData[key.toInt()]
                        continue
                    }
                }
                if (currData is HippyMap) {
                    currData = currData[key]
                } else {
                    break
                }
            }
            currData
        }.getOrNull()
        // Only numbers and strings are bound; maps, arrays and null are dropped.
        if (result is Number || result is String) {
            val childNode = getChildNode(node, viewPath)
            if (childNode != null) {
                apply(childNode, result!!)
            }
        }
    }
}
