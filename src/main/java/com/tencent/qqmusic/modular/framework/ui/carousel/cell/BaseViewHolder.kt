/*
 * Contract for carousel cells: onCreateViewHolder builds the views once, onBindViewHolder fills
 * them for each item, and getAlphaView returns the overlay the adapter toggles.
 */
package com.tencent.qqmusic.modular.framework.ui.carousel.cell

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.modular.framework.ui.carousel.CarouselAdapter

abstract class BaseViewHolder(
    val adapter: CarouselAdapter,
    val root: View
) : RecyclerView.ViewHolder(root) {
    abstract fun onCreateViewHolder()
    abstract fun onBindViewHolder(entity: Bundle, position: Int)
    abstract fun getAlphaView(): View?
}
