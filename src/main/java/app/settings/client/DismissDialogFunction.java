/*
 * Stateless Function1 used as the cancel action of the clear-cache dialog. Its shared instance
 * closes whichever NormalDialogFragment it is given and returns null.
 */
package app.settings.client;

import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import kotlin.jvm.functions.Function1;

public final class DismissDialogFunction implements Function1 {
   public static final DismissDialogFunction instance = new DismissDialogFunction();

   @Override
   public final Object invoke(Object fragment) {
      QQMusicClient.CacheSettingsActions.dismissFragment((NormalDialogFragment)fragment);
      return null;
   }
}
