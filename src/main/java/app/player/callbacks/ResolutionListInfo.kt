package app.player.callbacks

/**
 * One resolution row: its id, display text, selection state and text colour.
 */
data class ResolutionListInfo(
    val resolution: String,
    val resolutionReadable: String,
    val isSelected: Boolean,
    val color: Int,
)
