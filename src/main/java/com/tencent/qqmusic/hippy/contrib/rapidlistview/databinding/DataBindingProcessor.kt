/*
 * Turns bindEntity templates into per-data render nodes. On the first use of a template it scans
 * the tree for ${...} expressions in text layouts and props. For each one it builds a
 * TextExtraProcess or PropertyProcess holding the entity path and child-index path, and caches the
 * list by template id. apply pops a recycled node or clones the template, then runs every cached
 * process against the entity. recycleNode returns clones to a per-id pool, and onViewDestroy drops
 * both caches.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.databinding

import android.text.Layout
import android.util.SparseArray
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.RapidListItemRenderNode
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.impl.RapidListAdapter
import com.tencent.qqmusic.hippy.contrib.rapidlistview.impl.RapidListView
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.CloneRenderNodeProcessor
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.getExtraCompat
import java.util.Stack

/**
 * 用于解析数据绑定表达式，构造出不同类型的规则（Process），并将数据应用到渲染树中
 *
 * 绑定变量表达式形如
 * ${list[index].content[0].text}
 *
 * bindEntity 属性为 true 的节点被视为数据绑定的根节点。
 * */
class DataBindingProcessor(val adapter: RapidListAdapter, val cloneRenderNodeProcessor: CloneRenderNodeProcessor) {

    companion object {
        /**
         * Upper bound on pooled nodes per original id; recycleNode ignores nodes beyond it.
         */
        private const val MAX_RECYCLED_POOL_SIZE = 10

        /**
         * 从固定语法 \$\{(entityPath)_\}} 中解析出数据path
         */
        private fun getEntityPath(content: String?): List<String>? {
            // Example: ${list[index].content[0].text} is cut to list[index].content[0].text,
            // becomes list.index.content.0.text, then splits into [list, index, content, 0, text].
            // ${a..b} or ${} gives an empty segment and so null, as does any string not wrapped in
            // ${ and }.
            if (content?.startsWith("\${") == true && content.endsWith("}")) {
                val entityPath =
                    content.substringAfter("\${").substringBefore("}").replace("[", ".").replace("]", "").split(".")
                if (entityPath.isNotEmpty()) {
                    val invalid = entityPath.firstOrNull { it.isEmpty() } != null
                    if (!invalid) {
                        return entityPath
                    }
                }
            }
            return null
        }
    }

    /**
     * Process lists per template id, filled lazily by apply and kept until onViewDestroy.
     */
    private val bindableProps = SparseArray<ArrayList<BaseProcess>>()
    private val recycledRenderNodePool = SparseArray<Stack<RapidListItemRenderNode>>()

    /**
     * 生成属性绑定表达式列表
     * bindEntity 的 RenderNode 认为是根节点
     * 递归寻找所有绑定表达式，并记录属性路径
     */
    private fun generateProcesses(rootNode: RapidListItemRenderNode): ArrayList<BaseProcess> {
        val processList = arrayListOf<BaseProcess>()
        // A template without bindEntity set to true gets an empty list, which apply still caches,
        // so it is not scanned again.
        val bindEntity = rootNode.props != null && rootNode.props.containsKey("bindEntity") &&
            rootNode.props.getBoolean("bindEntity")
        if (bindEntity) {
            generateProcesses(processList, rootNode, arrayListOf())
        }
        return processList
    }

    /**
     * 递归遍历
     */
    private fun generateProcesses(processList: ArrayList<BaseProcess>, rootNode: RenderNode, path: ArrayList<Int>) {
        // Text nodes bind through the text of their Layout, so a node whose whole text is an
        // expression gets a TextExtraProcess.
        val textExtra = getExtraCompat(rootNode)
        if (textExtra is TextExtra) {
            val content = (textExtra.mExtra as? Layout)?.text?.toString()
            val entityPath = getEntityPath(content)
            if (entityPath != null) {
                processList.add(TextExtraProcess(entityPath, path))
            }
        }
        rootNode.props?.let { parentProp ->
            handlePropertyProcesses(processList, parentProp, arrayListOf(), path)
        }
        // Each child extends a fresh copy of path, so the second child's first child gets [1, 0]
        // and siblings never share a list.
        for (index in 0 until rootNode.childCount) {
            if (rootNode.getChildAt(index) != null) {
                val newPath = ArrayList<Int>()
                newPath.addAll(path)
                newPath.add(index)
                generateProcesses(processList, rootNode.getChildAt(index), newPath)
            }
        }
    }

    /**
     * 解析属性中的绑定表达式，其中包含如下类型
     * 1. HippyMap
     * 2. HippyArray
     * 3. String
     * 在枚举表达式的时候，记录节点路径（viewPath）、属性路径 和 当前真实内容在 entity 上的路径 （entityPath）
     */
    private fun handlePropertyProcesses(
        processList: ArrayList<BaseProcess>,
        parentProp: HippyMap,
        prot: List<Any>,
        path: ArrayList<Int>
    ) {
        val keys = parentProp.keySet()
        for (key in keys) {
            if (key == null) continue
            val value = parentProp[key] ?: continue
            handlePropertyProcesses(processList, key, value, prot, path)
        }
    }

    private fun handlePropertyProcesses(
        processList: ArrayList<BaseProcess>,
        parentProp: HippyArray,
        prot: List<Any>,
        path: ArrayList<Int>
    ) {
        for (i in 0 until parentProp.size()) {
            val value = parentProp[i] ?: continue
            // Array elements use their Int index as the attribute key.
            handlePropertyProcesses(processList, i, value, prot, path)
        }
    }

    private fun handlePropertyProcesses(
        processList: ArrayList<BaseProcess>,
        key: Any,
        value: Any,
        prot: List<Any>,
        path: ArrayList<Int>
    ) {
        // Example: props {style: {color: "${item.color}"}} give the attribute path [style, color]
        // and the entity path [item, color]; strings without the syntax and values of other types
        // add nothing.
        if (value is String) {
            val entityPath = getEntityPath(value)
            if (entityPath != null) {
                val attrPath = arrayListOf<Any>()
                attrPath.addAll(prot)
                attrPath.add(key)
                processList.add(PropertyProcess(entityPath, path, attrPath))
            }
        } else if (value is HippyMap || value is HippyArray) {
            val attrPath = arrayListOf<Any>()
            attrPath.addAll(prot)
            attrPath.add(key)
            if (value is HippyArray) {
                handlePropertyProcesses(processList, value, attrPath, path)
            } else if (value is HippyMap) {
                handlePropertyProcesses(processList, value, attrPath, path)
            }
        }
    }

    /**
     * 调用来为list每个data生成对应的renderNode
     */
    fun apply(template: RapidListItemRenderNode, entity: HippyMap): RapidListItemRenderNode {
        // Reuse a pooled node when the template's stack has one; otherwise clone the template and
        // stamp it with the list's current setListDataVersion, or 0 when the parent is not a
        // RapidListView.
        val dest = if (recycledRenderNodePool[template.id] == null || recycledRenderNodePool[template.id].isEmpty()) {
            cloneRenderNodeProcessor.copyOf(template).apply {
                templateVersion = (adapter.mParentRecyclerView as? RapidListView)?.setListDataVersion ?: 0
            }
        } else {
            recycledRenderNodePool[template.id].pop()
        }
        dest.isDelete = false
        // Processes are generated once per template id and reused for every later entity.
        val processes = bindableProps[template.id] ?: generateProcesses(template).also {
            bindableProps.put(template.id, it)
        }
        processes.forEach {
            it.process(dest, entity)
        }
        return dest
    }

    /**
     * Only empties the pool; the cached processes stay.
     */
    fun clearRecycledNodes() {
        recycledRenderNodePool.clear()
    }

    fun onViewDestroy() {
        bindableProps.clear()
        recycledRenderNodePool.clear()
    }

    fun recycleNode(renderNode: RapidListItemRenderNode) {
        if (renderNode.id == renderNode.originalId) {
            // 不是 apply 创建的
            return
        }

        // A version of 0 passes the check below, so nodes cloned outside a RapidListView are
        // always kept; a positive version must match the list's current one.
        val templateVersion = renderNode.templateVersion
        if (templateVersion > 0 && templateVersion != (adapter.mParentRecyclerView as? RapidListView)?.setListDataVersion) {
            // 模板已经更新，该节点是旧模板生成的，终止回收
            return
        }

        if (recycledRenderNodePool[renderNode.originalId] == null) {
            recycledRenderNodePool.put(renderNode.originalId, Stack())
        }
        val pool = recycledRenderNodePool[renderNode.originalId]
        // A pool already holding ten nodes, or one holding this node, stays unchanged, so the same
        // node cannot sit in the stack twice.
        if (pool.size < MAX_RECYCLED_POOL_SIZE && !pool.contains(renderNode)) {
            recycledRenderNodePool[renderNode.originalId].push(renderNode)
        }
    }
}
