package com.tencent.qqmusiclite.fragment.singer

class SubtitleClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * Forwards the subtitle's click, which runs the same action as the arrow.
     */
    override fun invoke() {
        onClick()
    }
}
