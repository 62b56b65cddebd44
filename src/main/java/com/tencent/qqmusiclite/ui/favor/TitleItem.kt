/*
 * Builds a LazyColumn title item: bold 13sp text in the hint colour, centered under a top gap of
 * spacing.element dp.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.style.hintColor

import kotlin.jvm.internal.Ref

/**
 * 收藏页标题行 item。
 */
fun TitleItem(
    spacing: Ref.FloatRef,
    title: Ref.ObjectRef<String>
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = spacing.element.dp)
    ) {
        // title.element and spacing.element are plain Ref fields read when this item composes.
        // They are not Compose state, so changing them does not by itself trigger recomposition,
        // and a new value is picked up on the next recomposition.
        Text(
            fontSize = 13.sp,
            color = MaterialTheme.colors.hintColor,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = title.element
        )
    }
}
