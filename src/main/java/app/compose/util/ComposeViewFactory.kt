package app.compose.util

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner as p_2

object ComposeViewFactory {

    @JvmStatic
    fun createComposeView(context: Context, lifecycleOwner: p_2, block: (ComposeView) -> Unit): ComposeView {
        return ComposeView(context).apply {
            // The strategy is set before block runs, so any content block sets is already governed
            // by it.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner)
            )
            block.invoke(this)
        }
    }

}
