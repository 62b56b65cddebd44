/*
 * Adapts the clear-cache dialog's confirm button to a Kotlin Function1. When invoked with the
 * dialog, it forwards the stored listener and that dialog to
 * CacheSettingsActions.clearCacheConfirmed.
 */
package app.settings.client;

import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import app.music.base.LoginFlow;

import kotlin.jvm.functions.Function1;

public final class ClearCacheConfirmAction implements Function1 {
   public final QQMusicClient.CacheSettingsActions actions;
   public final LoginFlow.ActionListener listener;

   public ClearCacheConfirmAction(QQMusicClient.CacheSettingsActions actions, LoginFlow.ActionListener listener) {
      this.actions = actions;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object fragment) {
      // The argument must be a NormalDialogFragment, because any other type fails the cast.
      return this.actions.clearCacheConfirmed(this.listener, (NormalDialogFragment)fragment);
   }
}
