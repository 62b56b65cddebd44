package ext.recycler.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the player's recommendation lists: the standard add, remove, move and change
 * animations of a RecyclerView.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
