/*
 * Wraps MyQQMusic as a lazy-list item, padding its end by endPadding and passing the model, login
 * result and check callback.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import h.o.r.j0.model.LoginStateResult

@Composable
internal fun LazyItemScope.MyScreenQQMusicItem(
    model: MyViewModel,
    endPadding: Dp,
    onCheck: (containerId: Int) -> Unit,
    state: State<LoginStateResult?>
) {
    // Reading state.value here makes this item recompose when the login state changes.
    MyQQMusic(
        model,
        state.value,
        Modifier
            .padding(end = endPadding),
        onCheck
    )
}
