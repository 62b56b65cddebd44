/*
 * Builds a ComposeView whose composition is disposed when the given lifecycle owner is destroyed.
 * It then passes the view to the caller's block for setup and returns it.
 */
package app.compose.util

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner

object ComposeViewFactory {

    @JvmStatic
    fun createComposeView(context: Context, lifecycleOwner: LifecycleOwner, block: (ComposeView) -> Unit): ComposeView {
        return ComposeView(context).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner)
            )
            // The disposal strategy is set before the block runs, so any content the block sets is
            // already tied to the lifecycle.
            block.invoke(this)
        }
    }

}
