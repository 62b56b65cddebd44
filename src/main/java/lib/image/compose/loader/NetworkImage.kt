package lib.image.compose.loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

/**
 * Loads model (a URL, a drawable id, a file ...) with coil and draws it. While it loads, the
 * placeholder is shown when one is given.
 */
@Composable
fun NetworkImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    crossfade: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
) {
    val context = LocalContext.current
    val request = remember(model, crossfade) {
        ImageRequest.Builder(context).data(model).crossfade(crossfade).build()
    }
    if (placeholder == null) {
        AsyncImage(request, contentDescription, modifier, contentScale = contentScale)
    } else {
        SubcomposeAsyncImage(request, contentDescription, modifier, loading = { placeholder() }, contentScale = contentScale)
    }
}
