/*
 * Defines the theme's colours as top-level values in two groups. Fixed colours are built from
 * packed numeric literals and are ready when the file is first loaded. Skin colours wrap a
 * `Resource.getColor` lookup in `lazy`, so callers read them through `.value`. The first read
 * resolves and caches the colour; every later read returns that cached Color. Most light and dark
 * entries pair up by name, with the light one reading an `_ivory` resource and the dark one the
 * matching `_ebony` resource.
 */
package com.tencent.qqmusiclite.ui.theme

import com.tencent.qqmusiccommon.appconfig.Resource
import app.res.ResColor
import androidx.compose.ui.graphics.Color

/**
 * These five are `internal`, so only code in the same module can use them; the values after them
 * are public.
 */
internal val mainTextValueLight = Color(4290479868)
internal val subTextValueLight = Color(4284612846)
internal val grayTextValueLight = Color(4281794739)
internal val backgroundValueDark = Color(4278442693)
internal val accentValueLight = Color(4281584793)
/**
 * Built with the Color constructor that takes a packed Long, and kept as plain values rather than
 * `lazy`, so no resource lookup is involved.
 */
val transparentValue = Color(0)
val shadowValue = Color(855638016)
val halfBlackValue = Color(2147483648)
val darkOverlayValue = Color(419430400)
val faintOverlayValue = Color(251658240)
/**
 * Kotlin's default `lazy` is synchronized, so concurrent first reads run the lookup once. After
 * that, the resource is never queried again for the rest of the process.
 */
val mainTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_text_main_color_ivory)) }
val subTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_text_sub_color_ivory)) }
val grayTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_text_gray_color_ivory)) }
val guideTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_text_guide_color_ivory)) }
val highlightColorLight = lazy { Color(Resource.getColor(ResColor.skin_highlight_color_ivory)) }
val selectedHighlightColorLight = lazy { Color(Resource.getColor(ResColor.skin_highlight_selected_color_ivory)) }
val disabledHighlightColorLight = lazy { Color(Resource.getColor(ResColor.skin_highlight_disabled_color_ivory)) }
val buttonTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_button_text_color_ivory)) }
val maskColorLight = lazy { Color(Resource.getColor(ResColor.skin_mask_color_ivory)) }
val dividerColorLight = lazy { Color(Resource.getColor(ResColor.skin_divider_color_ivory)) }
val searchTextColorLight = lazy { Color(Resource.getColor(ResColor.skin_main_search_text_color_ivory)) }
val searchContentColorLight = lazy { Color(Resource.getColor(ResColor.skin_search_content_color_ivory)) }
val buttonBorderColorLight = lazy { Color(Resource.getColor(ResColor.skin_button_border_color_ivory)) }
val floorColorLight = lazy { Color(Resource.getColor(ResColor.skin_floor_color_ivory)) }
val subMaskColorLight = lazy { Color(Resource.getColor(ResColor.skin_sub_mask_color_ivory)) }
val songlistHeaderColorLight = lazy { Color(Resource.getColor(ResColor.skin_text_songlist_header_color_ivory)) }
/**
 * Unlike its neighbours, this reads a plain resource named `white` rather than an `_ivory` skin
 * resource. Its dark counterpart reads `white08`.
 */
val cardBgColorLight = lazy { Color(Resource.getColor(ResColor.white)) }
val myQQMusicItemSubTitle = lazy { Color(Resource.getColor(ResColor.skin_my_qqmusic_item_sub_title_ivory)) }

/**
 * Dark counterparts of the light block above, in the same order. Each reads the `_ebony` resource
 * with the same stem as its light partner.
 */
val mainTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_text_main_color_ebony)) }
val subTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_text_sub_color_ebony)) }
val grayTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_text_gray_color_ebony)) }
val guideTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_text_guide_color_ebony)) }
val highlightColorDark = lazy { Color(Resource.getColor(ResColor.skin_highlight_color_ebony)) }
val selectedHighlightColorDark = lazy { Color(Resource.getColor(ResColor.skin_highlight_selected_color_ebony)) }
val disabledHighlightColorDark = lazy { Color(Resource.getColor(ResColor.skin_highlight_disabled_color_ebony)) }
val buttonTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_button_text_color_ebony)) }
val maskColorDark = lazy { Color(Resource.getColor(ResColor.skin_mask_color_ebony)) }
val dividerColorDark = lazy { Color(Resource.getColor(ResColor.skin_divider_color_ebony)) }
val searchTextColorDark = lazy { Color(Resource.getColor(ResColor.skin_main_search_text_color_ebony)) }
val searchContentColorDark = lazy { Color(Resource.getColor(ResColor.skin_search_content_color_ebony)) }
val buttonBorderColorDark = lazy { Color(Resource.getColor(ResColor.skin_button_border_color_ebony)) }
val floorColorDark = lazy { Color(Resource.getColor(ResColor.skin_floor_color_ebony)) }
val subMaskColorDark = lazy { Color(Resource.getColor(ResColor.skin_sub_mask_color_ebony)) }
val songlistHeaderColorDark = lazy { Color(Resource.getColor(ResColor.skin_text_songlist_header_color_ebony)) }
/**
 * Paired with `cardBgColorLight`. It reads `white08` rather than an `_ebony` resource, so it
 * follows a different naming rule from the rest of this block.
 */
val cardBgColorDark = lazy { Color(Resource.getColor(ResColor.white08)) }
val myQQMusicItemSubTitleDark = lazy { Color(Resource.getColor(ResColor.skin_my_qqmusic_item_sub_title_ebony)) }
