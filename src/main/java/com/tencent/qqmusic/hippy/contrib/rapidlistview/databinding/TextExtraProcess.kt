/*
 * Swaps the text shown by a node's precomputed text layout. apply takes a clone of the node's
 * TextExtra and rebuilds the clone's layout around the new string at the node's current width. It
 * then hands the clone to updateExtra. The paint, alignment and spacing are taken from the old
 * layout.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.databinding

import android.text.BoringLayout
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextUtils
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.CloneRenderNodeProcessor
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.extraCompat

class TextExtraProcess(entityPath: List<String>, viewPath: ArrayList<Int>) : BaseProcess(entityPath, viewPath) {

    override fun apply(node: RenderNode, value: Any) {
        // Any value is accepted, and its toString() becomes the displayed text.
        val newText = value.toString()

        val originExtra = node.extraCompat
        val textExtra = if (originExtra is TextExtra) {
            originExtra
        } else {
            null
        }

        val copyTextExtra = if (textExtra != null) {
            CloneRenderNodeProcessor.copyOf(textExtra)
        } else {
            null
        }
        val layout = copyTextExtra?.mExtra

        // A layout is rebuilt only when its text is a SpannableStringBuilder. Any other layout or
        // text type stays in the clone unchanged.
        if (layout is StaticLayout && layout.text is SpannableStringBuilder) {
            // The new builder starts from a copy of the old text and is then emptied, so the old
            // layout's text object is not edited.
            val mutableStr = SpannableStringBuilder(layout.text)
            mutableStr.clear()
            mutableStr.append(newText)

            copyTextExtra?.mExtra = StaticLayout(
                mutableStr,
                layout.paint,
                node.width,
                layout.alignment,
                layout.spacingMultiplier,
                layout.spacingAdd,
                true
            )
        } else if (layout is BoringLayout && layout.text is SpannableStringBuilder) {
            val mutableStr = SpannableStringBuilder(layout.text)
            mutableStr.clear()
            mutableStr.append(newText)

            // isBoring returns null for text that cannot use a BoringLayout. Any throwable is
            // handled the same way, so both cases fall through to the StaticLayout branch.
            val boring = try {
                BoringLayout.isBoring(mutableStr, layout.paint)
            } catch (e: Throwable) {
                null
            }

            if (boring != null) {
                // numberOfLines is read from the style map in node.props. A missing style, or a
                // style that is not a map, gives null.
                val numberOfLines = node.props["style"]?.let {
                    if (it is HippyMap) {
                        it["numberOfLines"]
                    } else {
                        null
                    }
                }
                // This uses Kotlin equals against Int 1, so a stored Integer 1 matches. A Double
                // 1.0 or a Long 1L takes the else branch.
                if (numberOfLines == 1) {
                    copyTextExtra?.mExtra = BoringLayout.make(
                        mutableStr,
                        layout.paint,
                        node.width,
                        if (boring.width > node.width) {
                            Layout.Alignment.ALIGN_NORMAL
                        } else {
                            layout.alignment
                        },
                        layout.spacingMultiplier,
                        layout.spacingAdd,
                        boring,
                        true,
                        TextUtils.TruncateAt.END,
                        node.width
                    )
                } else {
                    // Without a single-line limit the text is not ellipsized, and the old layout's
                    // ellipsizedWidth is kept.
                    copyTextExtra?.mExtra = BoringLayout.make(
                        mutableStr,
                        layout.paint,
                        node.width,
                        layout.alignment,
                        layout.spacingMultiplier,
                        layout.spacingAdd,
                        boring,
                        true,
                        null,
                        layout.ellipsizedWidth
                    )
                }
            } else {
                copyTextExtra?.mExtra = StaticLayout(
                    mutableStr,
                    layout.paint,
                    node.width,
                    layout.alignment,
                    layout.spacingMultiplier,
                    layout.spacingAdd,
                    true
                )
            }
        }

        // The node receives copyTextExtra whether or not a layout was rebuilt.
        node.updateExtra(copyTextExtra)
    }
}
