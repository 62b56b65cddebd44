package lib.image.compose.loader

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.player.color.MagicColorHelper
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

/**
 * What NetworkImage reports to onState. Success carries the cover's accent colour when
 * extractColor was asked for and the image is a bitmap, else null.
 */
sealed class LoadState {
    object Loading : LoadState()
    class Success(val value: Color?) : LoadState()
    object Error : LoadState()
}

/**
 * Loads model (a URL, a drawable id, a file ...) with coil and draws it. While it loads, the
 * placeholder is shown when one is given; onState hears each load state.
 */
@Composable
fun NetworkImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = false,
    onState: ((LoadState) -> Unit)? = null,
    extractColor: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
) {
    val context = LocalContext.current
    val request = remember(model, crossfade, extractColor) {
        ImageRequest.Builder(context).data(model).crossfade(crossfade).allowHardware(!extractColor).build()
    }
    val onPainterState: (AsyncImagePainter.State) -> Unit = { state ->
        when (state) {
            is AsyncImagePainter.State.Loading -> onState?.invoke(LoadState.Loading)
            is AsyncImagePainter.State.Error -> onState?.invoke(LoadState.Error)
            is AsyncImagePainter.State.Success -> onState?.invoke(
                LoadState.Success(
                    if (extractColor) {
                        (state.result.drawable as? BitmapDrawable)?.bitmap?.let {
                            Color(MagicColorHelper.calculateAccentBackgroundColor(MagicColorHelper.extractMagicColor(it)))
                        }
                    } else {
                        null
                    }
                )
            )
            else -> Unit
        }
    }
    if (placeholder == null) {
        AsyncImage(request, contentDescription, modifier, contentScale = contentScale, onState = onPainterState)
    } else {
        SubcomposeAsyncImage(
            request, contentDescription, modifier, loading = { placeholder() },
            onLoading = onPainterState, onSuccess = onPainterState, onError = onPainterState,
            contentScale = contentScale
        )
    }
}
