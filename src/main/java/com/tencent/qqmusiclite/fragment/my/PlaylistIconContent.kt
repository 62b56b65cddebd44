package com.tencent.qqmusiclite.fragment.my

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext

@Composable
internal fun PlaylistIconContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit
) {
    // The hash is saved before reset so that a change in helpers during this composition can be
    // detected below.
    val previousHelpersHashCode: Int = scope.helpersHashCode
    // Reset clears the references from the previous pass, so createRef starts fresh on every
    // recomposition.
    scope.reset()
    with(scope) {
        val container = createRef()
        Image(
            bitmap = BitmapFactory.decodeResource(
                GlobalContext.context.resources,
                R.drawable.icon_create_playlist
            ).asImageBitmap(),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .constrainAs(
                    ref = container,
                    constrainBlock = MyScreenIconConstraint
                )
        )
    }
    // Tell the layout when the set of helpers changed during this composition
    if (scope.helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
