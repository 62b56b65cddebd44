/*
 * Produces copies of a Hippy render node subtree for a rapid list item, and gives each copy a
 * newly generated id. The item-root overload builds the root and then walks the template's
 * children depth-first through the general overload. That overload recurses on its own and appends
 * every clone to the root's child id map. One processor keeps per-template counters that both
 * overloads share, so repeated copies of the same template get successive ids. Children are
 * attached through the reflection helpers in RenderNodeCompat.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.util

import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.ControllerManager
import com.tencent.mtt.hippy.uimanager.RapidListItemRenderNode
import com.tencent.mtt.hippy.uimanager.RenderNode

internal class CloneRenderNodeProcessor(private val parentView: View) {

    /**
     * Holds a clone counter for each template id. A missing key reads as 0, so the first clone of
     * a template uses suffix 1.
     */
    private val generatedIdCount = SparseIntArray()

    // Id built from the parent view id, the template id and a per-template clone counter
    private fun generateNodeId(originalId: Int): Int {
        // Example: parent view id 3 and template id 12 with no earlier clones gives 3000000 +
        // 12000 + 0 + 1 = 3012001, and the next clone of 12 gets 3012002.
        val generatedId =
            parentView.id * 1000000 + originalId * 1000 + generatedIdCount[originalId] + 1
        generatedIdCount.put(originalId, generatedIdCount[originalId] + 1)
        return generatedId
    }

    /**
     * Clones an item root. The clone keeps the template id as originalId and shares the template's
     * parent, and all its descendants are registered in its child id map.
     */
    fun copyOf(
        template: RapidListItemRenderNode,
        runImmediately: Boolean = true
    ): RapidListItemRenderNode {
        val rootClone = RapidListItemRenderNode(
            generateNodeId(template.id),
            template.props.copy(),
            template.className,
            template.rootView,
            template.controllerManager,
            runImmediately
        )
        rootClone.originalId = template.id
        rootClone.parent = template.parent
        // Called before the loop below, which passes childIdMap to every recursive copy.
        rootClone.createChildIdMap()
        rootClone.updateLayout(
            template.x,
            template.y,
            template.width,
            template.height
        )
        template.childCount.let { count ->
            for (i in 0 until count) {
                // Each child is added at the same index it has in the template, so sibling order
                // is preserved.
                rootClone.addChildCompat(
                    copyOf(
                        template.getChildAt(i),
                        template.rootView,
                        template.controllerManager,
                        runImmediately,
                        rootClone.childIdMap
                    ), i
                )
            }
        }
        return rootClone
    }

    /**
     * Clones a node and its subtree with new ids. When array is given, each clone is appended
     * under its new id, the parent before its children. By default the clone does not run
     * immediately and no map is filled.
     */
    fun copyOf(
        template: RenderNode,
        rootView: HippyRootView,
        controllerManager: ControllerManager,
        runImmediately: Boolean = false,
        array: SparseArray<RenderNode>? = null
    ): RenderNode {
        val nodeId = generateNodeId(template.id)
        val rootClone = RenderNode(
            nodeId,
            template.props.copy(),
            template.className,
            rootView,
            controllerManager,
            runImmediately
        )
        array?.append(nodeId, rootClone)
        rootClone.updateLayout(
            template.x,
            template.y,
            template.width,
            template.height
        )
        // Only a TextExtra is carried over, as a new object; any other kind of extra is left off
        // the clone.
        when (val extra = template.getExtraCompat()) {
            is TextExtra -> {
                rootClone.updateExtra(copyOf(extra))
            }
        }
        template.childCount.let { count ->
            for (i in 0 until count) {
                rootClone.addChildCompat(
                    copyOf(
                        template.getChildAt(i),
                        rootView,
                        controllerManager,
                        runImmediately,
                        array
                    ), i
                )
            }
        }
        return rootClone
    }

    companion object {
        /**
         * Builds a new TextExtra from the origin's extra value and its four paddings, passed in
         * the constructor's left, right, bottom, top order.
         */
        fun copyOf(origin: TextExtra): TextExtra {
            return origin.let {
                TextExtra(it.mExtra, it.mLeftPadding, it.mRightPadding, it.mBottomPadding, it.mTopPadding)
            }
        }
    }
}
