package com.tencent.qqmusiclite.theme.color

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

// Colours of the My page header: each has a light-theme and a dark-theme value.

val Colors._common_black_common_white: Color
    get() = if (isLight) Color.Black else Color.White

val Colors._common_subcolor_common: Color
    get() = if (isLight) Color(0x80000000) else Color(0x80FFFFFF)

val Colors.common_bg_color: Color
    get() = if (isLight) Color.White else Color(0xFF121212)

val Colors.common_font_important_color: Color
    get() = if (isLight) Color(0xE6000000) else Color(0xE6FFFFFF)

val Colors.common_quaternary_color: Color
    get() = if (isLight) Color(0x0F000000) else Color(0x1AFFFFFF)

val Colors.common_tips_color: Color
    get() = if (isLight) Color(0x66000000) else Color(0x66FFFFFF)

val Colors.login_button_text_color: Color
    get() = Color.White

val Colors.my_page_vip: Color
    get() = if (isLight) Color(0xFFF7F3EB) else Color(0xFF2A2620)

val Colors.vip_normal_bg_color: Color
    get() = Color(0xFF31C27C)

/** Background of the square icons in the My page playlist rows. */
val Colors.iconBackground: Color
    get() = if (isLight) Color(0x0A000000) else Color(0x14FFFFFF)
