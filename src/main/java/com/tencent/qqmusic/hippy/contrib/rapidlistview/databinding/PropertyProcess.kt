/*
 * Writes a bound value into a render node's property tree by following propPath one step at a
 * time: an Int indexes a HippyArray and a String keys a HippyMap. The walk moves through
 * node.props and node.propsToUpdateCompat side by side, so both trees get the same edit. Only
 * slots that already exist are overwritten, and nothing is created along the path.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.databinding

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.propsToUpdateCompat

class PropertyProcess(entityPath: List<String>, viewPath: ArrayList<Int>, val propPath: ArrayList<Any>) :
    BaseProcess(entityPath, viewPath) {

    /**
     * Replaces the element at index by taking a snapshot of arr, clearing it and pushing every
     * element back, so the array object the node holds is changed in place. An index outside 0
     * until size leaves the contents as they were.
     */
    private fun set(arr: HippyArray, index: Int, value: Any?) {
        val copy = arr.copy()
        arr.clear()
        for (i in 0 until copy.size()) {
            if (i == index) {
                arr.pushObject(value)
            } else {
                arr.pushObject(copy.get(i))
            }
        }
    }

    override fun apply(node: RenderNode, value: Any) {
        var props: Any? = node.props
        var propsToUpdateCompat: Any? = node.propsToUpdateCompat
        // Example: propPath ["style", "color"] first descends into props["style"], then overwrites
        // its existing "color" key. If "style" is absent, the cursor becomes null and the last
        // step writes nothing. An empty propPath changes nothing.
        for (i in propPath.indices) {
            val item = propPath[i]
            if (i != propPath.size - 1) {
                props = if (item is Int && props is HippyArray && item < props.size()) {
                    props.get(item)
                } else if (item is String && props is HippyMap && props.containsKey(item)) {
                    props.get(item)
                } else {
                    null
                }
                // This cursor is tracked separately from props because the two trees may differ in
                // shape. A mismatch here nulls only this cursor.
                propsToUpdateCompat =
                    if (item is Int && propsToUpdateCompat is HippyArray && item < propsToUpdateCompat.size()) {
                        propsToUpdateCompat.get(item)
                    } else if (item is String && propsToUpdateCompat is HippyMap && propsToUpdateCompat.containsKey(
                            item
                        )
                    ) {
                        propsToUpdateCompat.get(item)
                    } else {
                        null
                    }
            } else {
                if (item is Int && props is HippyArray && item < props.size()) {
                    set(props, item, value)
                } else if (item is String && props is HippyMap && props.containsKey(item)) {
                    props.pushObject(item, value)
                }
                if (item is Int && propsToUpdateCompat is HippyArray && item < propsToUpdateCompat.size()) {
                    set(propsToUpdateCompat, item, value)
                } else if (item is String && propsToUpdateCompat is HippyMap && propsToUpdateCompat.containsKey(item)) {
                    propsToUpdateCompat.pushObject(item, value)
                }
            }
        }
    }
}
