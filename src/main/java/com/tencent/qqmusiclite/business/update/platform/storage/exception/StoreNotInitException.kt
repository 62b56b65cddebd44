/*
 * Thrown when a store is used before it has been initialized.
 */
package com.tencent.qqmusiclite.business.update.platform.storage.exception

class StoreNotInitException(msg: String) : RuntimeException(msg)
