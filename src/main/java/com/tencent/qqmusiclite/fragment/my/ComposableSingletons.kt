package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.ui.VDivider

// Shared composable lambdas for the "my" page list items: dividers between sections.
internal object ComposableSingletons {
  /**
   * Each divider is its own lambda instance.
   */
  var dividerFirst: @Composable LazyItemScope.() -> Unit = {
    VDivider(4.dp)
  }

  /**
   * Draws the same 4.dp divider as dividerFirst, but is a separate instance.
   */
  var dividerSecond: @Composable LazyItemScope.() -> Unit = {
    VDivider(4.dp)
  }

  var dividerThird: @Composable LazyItemScope.() -> Unit = {
    VDivider(67.dp)
  }
}
