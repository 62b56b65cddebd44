/*
 * Handles a received account by running update(true), the same call made on an app mode change.
 */
package com.tencent.qqmusiclite.manager.account

suspend fun InternalAccountInfo.onAccountReceived() {
    update(true)
}
