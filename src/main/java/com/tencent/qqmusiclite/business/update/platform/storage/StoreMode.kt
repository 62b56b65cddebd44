package com.tencent.qqmusiclite.business.update.platform.storage

/**
 * Where a storage directory lives: INNER data/data/{package}, EXTERNAL the app's external files
 * folder, SDCARD the card root, EXTERNAL_OR_INNER external when there is one, else inner.
 */
enum class StoreMode {
    INNER,
    EXTERNAL,
    SDCARD,
    EXTERNAL_OR_INNER
}
