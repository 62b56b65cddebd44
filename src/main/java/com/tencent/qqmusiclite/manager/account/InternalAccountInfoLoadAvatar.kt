/*
 * Runs a Coil image request and, when it succeeds with a drawable, stores that drawable in
 * drawableCache under key before returning it.
 */
package com.tencent.qqmusiclite.manager.account

import android.graphics.drawable.Drawable

import coil.ImageLoader

import coil.request.ImageRequest
import coil.request.SuccessResult

private suspend fun InternalAccountInfo.loadAvatarDrawable(
    imageLoader: ImageLoader,
    request: ImageRequest,
    key: String
): Drawable? =
    imageLoader.execute(request).run {
        (this as? SuccessResult)?.let {
            // An error result or a null drawable gives null and leaves the cache unchanged.
            it.drawable?.also { drawable ->
                drawableCache.put(key, drawable)
            }
        }
    }
