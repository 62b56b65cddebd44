/*
 * Handles an app mode change by running update(true), the same call made when an account is
 * received.
 */
package com.tencent.qqmusiclite.manager.account

suspend fun InternalAccountInfo.onAppModeChanged() {
    update(true)
}
