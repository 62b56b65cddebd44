package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.res.DrawableRes

/**
 * The import icon inside its ConstraintLayout: the white icon in the light theme and the black one
 * otherwise, sized 40 and constrained by ConstrainToParentLambda.
 */
@Composable
internal fun ImportIconContent(scope: ConstraintLayoutScope) {
    with(scope) {
        val iconImport = createRef()
        Image(
            imageVector = ImageVector.vectorResource(
                if (MaterialTheme.colors.isLight) {
                    DrawableRes.ic_import_white
                } else {
                    DrawableRes.ic_import_black
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .constrainAs(iconImport, ConstrainToParentLambda)
        )
    }
}
