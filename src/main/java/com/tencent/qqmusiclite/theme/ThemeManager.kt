/*
 * Maps skin colour keys to concrete light or dark colour resources, and resolves theme attributes
 * against the app theme. The companion holds three parallel tables. colorIndexes turns a ColorRes
 * key into a slot from 0 to 16, and ivoryColors and ebonyColors hold the light and dark resource
 * for each slot in that order. Callers pass the mode themselves or let isLightMode read it from a
 * Context, then selectColorResId picks the resource.
 */
package com.tencent.qqmusiclite.theme

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import app.res.ColorRes
import app.res.ResColor
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.Resource

class ThemeManager {

    private val observers = ArrayList<Any>()

    private var themeMode = -1

    fun getAppTheme(): Resources.Theme {
        return UtilContext.getApp().theme
    }

    fun resolveAttrColor(attrId: Int, defaultColor: Int): Int {
        return resolveAttrOrDefault(getAppTheme(), attrId, defaultColor)
    }

    /**
     * Resolves with reference following on, so an attribute pointing at another resource yields
     * the final value's data. If the attribute is absent from the theme, or the lookup throws,
     * defaultColor is returned and the exception is only printed.
     */
    fun resolveAttrOrDefault(theme: Resources.Theme, attrId: Int, defaultColor: Int): Int {
        return try {
            val typedValue = TypedValue()
            if (theme.resolveAttribute(attrId, typedValue, true)) typedValue.data else defaultColor
        } catch (e: Exception) {
            e.printStackTrace()
            defaultColor
        }
    }

    companion object {
        val instance: ThemeManager by lazy { ThemeManager() }

        /**
         * 颜色资源下标
         */
        val colorIndexes =
            mapOf(
                ColorRes.skin_text_main_color to 0,
                ColorRes.skin_text_sub_color to 1,
                ColorRes.skin_text_gray_color to 2,
                ColorRes.skin_text_guide_color to 3,
                ColorRes.skin_highlight_color to 4,
                ColorRes.skin_highlight_selected_color to 5,
                ColorRes.skin_highlight_disabled_color to 6,
                ColorRes.skin_button_text_color to 7,
                ColorRes.skin_mask_color to 8,
                ColorRes.skin_divider_color to 9,
                ColorRes.skin_main_search_text_color to 10,
                ColorRes.skin_search_content_color to 11,
                ColorRes.skin_button_border_color to 12,
                ColorRes.skin_floor_color to 13,
                ColorRes.skin_sub_mask_color to 14,
                ColorRes.skin_text_songlist_header_color to 15,
                ColorRes.skin_card_bg_color to 16,
            )

        /**
         * Light-mode resources indexed by the slots in colorIndexes, so the order must match that
         * map entry by entry; the 17 entries fill slots 0 to 16, and the last one serves
         * skin_card_bg_color.
         */
        val ivoryColors =
            intArrayOf(
                ResColor.skin_text_main_color_ivory,
                ResColor.skin_text_sub_color_ivory,
                ResColor.skin_text_gray_color_ivory,
                ResColor.skin_text_guide_color_ivory,
                ResColor.skin_highlight_color_ivory,
                ResColor.skin_highlight_selected_color_ivory,
                ResColor.skin_highlight_disabled_color_ivory,
                ResColor.skin_button_text_color_ivory,
                ResColor.skin_mask_color_ivory,
                ResColor.skin_divider_color_ivory,
                ResColor.skin_main_search_text_color_ivory,
                ResColor.skin_search_content_color_ivory,
                ResColor.skin_button_border_color_ivory,
                ResColor.skin_floor_color_ivory,
                ResColor.skin_sub_mask_color_ivory,
                ResColor.skin_text_songlist_header_color_ivory,
                ResColor.white
            )

        /**
         * Dark counterpart of ivoryColors with the same 17-slot order; a new skin colour needs one
         * entry at the same position in all three tables.
         */
        val ebonyColors =
            intArrayOf(
                ResColor.skin_text_main_color_ebony,
                ResColor.skin_text_sub_color_ebony,
                ResColor.skin_text_gray_color_ebony,
                ResColor.skin_text_guide_color_ebony,
                ResColor.skin_highlight_color_ebony,
                ResColor.skin_highlight_selected_color_ebony,
                ResColor.skin_highlight_disabled_color_ebony,
                ResColor.skin_button_text_color_ebony,
                ResColor.skin_mask_color_ebony,
                ResColor.skin_divider_color_ebony,
                ResColor.skin_main_search_text_color_ebony,
                ResColor.skin_search_content_color_ebony,
                ResColor.skin_button_border_color_ebony,
                ResColor.skin_floor_color_ebony,
                ResColor.skin_sub_mask_color_ebony,
                ResColor.skin_text_songlist_header_color_ebony,
                ResColor.white08
            )

        @JvmStatic
        fun getColor(skinColor: Int, lightMode: Boolean): Int {
            return Resource.getColor(selectColorResId(skinColor, lightMode))
        }

        @JvmStatic
        fun getColorForContext(context: Context?, skinColor: Int): Int {
            return Resource.getColor(selectColorResId(skinColor, isLightMode(context)))
        }

        /**
         * 返回color资源
         */
        fun getColorResId(context: Context?, skinColor: Int): Int {
            return selectColorResId(skinColor, isLightMode(context))
        }

        /**
         * Unknown keys get slot 0, so any colour missing from colorIndexes falls back to the main
         * text colour for the mode. For example, skin_divider_color maps to 9, and with lightMode
         * false this returns ResColor.skin_divider_color_ebony.
         */
        fun selectColorResId(skinColor: Int, lightMode: Boolean): Int {
            val index = colorIndexes[skinColor] ?: 0
            // Guards the array read: both arrays end at slot 16, so a larger slot added to the map
            // without matching array entries falls back to slot 0 instead of going out of bounds.
            val validIndex = if (index > 16) 0 else index

            return if (lightMode) {
                ivoryColors[validIndex]
            } else {
                ebonyColors[validIndex]
            }
        }

        @JvmStatic
        fun isLightMode(context: Context?): Boolean {
            // A null context counts as light. Otherwise only the night bits of uiMode are tested,
            // so UI_MODE_NIGHT_YES gives false, and UI_MODE_NIGHT_NO or UNDEFINED gives true.
            return !(context != null && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        }
    }
}
