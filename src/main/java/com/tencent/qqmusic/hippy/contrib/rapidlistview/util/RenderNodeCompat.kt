/*
 * Reaches non-public RenderNode members through reflection. Each member is looked up once, lazily,
 * and made accessible. If the lookup throws, null is stored instead, and the matching extension
 * then does nothing or returns null.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.util

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RenderNode
import java.lang.reflect.Field
import java.lang.reflect.Method

private val addChildMethod by lazy {
    try {
        RenderNode::class.java.getDeclaredMethod(
            "addChild",
            RenderNode::class.java,
            Int::class.java
        ).also {
            it.isAccessible = true
        }
    } catch (e: Throwable) {
        null
    }
}

private val textExtraField by lazy {
    try {
        RenderNode::class.java.getDeclaredField("mTextExtra").also { it.isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}

private val propsToUpdateField by lazy {
    try {
        RenderNode::class.java.getDeclaredField("mPropsToUpdate").also { it.isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}


/**
 * Adds nothing when addChild could not be resolved, so the child stays unattached.
 */
internal fun RenderNode.addChildCompat(child: RenderNode, i: Int) {
    addChildMethod?.invoke(this, child, i)
}

fun RenderNode.getExtraCompat(): Any? {
    return textExtraField?.get(this)
}

/**
 * Also returns null when the field value is not a HippyMap.
 */
fun RenderNode.getPropsToUpdateCompat(): HippyMap? {
    return propsToUpdateField?.get(this) as? HippyMap
}
