package app.image

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * A coil transformation that blurs the image: it is first scaled down by sampling, then blurred
 * with the given radius by BitmapAlgorithms.blur2D. context is kept for the callers' form only.
 */
class BlurTransformation(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val radius: Float = 10f,
    private val sampling: Float = 1f,
) : Transformation {

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = (input.width / sampling).toInt().coerceAtLeast(1)
        val height = (input.height / sampling).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(input, width, height, true)
        return BitmapAlgorithms.blur2D(scaled, radius.toInt().coerceAtLeast(1)) ?: scaled
    }
}
