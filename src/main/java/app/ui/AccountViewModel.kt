/*
 * Holds the combined account manager taken from the use-case provider's dispatcher when the view
 * model is created.
 */
package app.ui

import androidx.lifecycle.ViewModel

import com.tencent.qqmusiclite.manager.CombinedAccountManager

import app.di.UseCaseProvider

class AccountViewModel : ViewModel() {
    val accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
}
