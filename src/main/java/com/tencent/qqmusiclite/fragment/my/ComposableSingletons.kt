package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.ui.VDivider

// Shared composable lambdas for the "my" page list items: dividers between sections.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletons {
  /**
   * Each lambda has its own key; keep all three distinct, because Compose uses the key to tell the
   * lambda groups apart.
   */
  var dividerFirst: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-985558428, false, @Composable fun LazyItemScope.() {
      VDivider(4.dp)
    }) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Draws the same 4.dp divider as dividerFirst, but is a separate instance with its own key.
   */
  var dividerSecond: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-985561066, false, @Composable fun LazyItemScope.() {
      VDivider(4.dp)
    }) as Function3<LazyItemScope, Composer, Int, Unit>

  var dividerThird: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-985559954, false, @Composable fun LazyItemScope.() {
      VDivider(67.dp)
    }) as Function3<LazyItemScope, Composer, Int, Unit>
}
