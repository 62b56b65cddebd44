/*
 * Draws the 40dp create-playlist icon centred in a caller's ConstraintLayout, decoding the
 * drawable into a bitmap through the global application context.
 */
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
    scope: ConstraintLayoutScope
) {
    with(scope) {
        // A fresh reference is created on each call, so each icon gets its own constraints.
        val container = createRef()
        // MyScreenIconConstraint centres the image on the parent layout.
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
}
