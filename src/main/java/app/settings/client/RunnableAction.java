/*
 * Wraps a Runnable as a Kotlin Function0 so runIfOnline can hand it to OfflineModeHelper. Invoking
 * it runs the Runnable synchronously.
 */
package app.settings.client;

import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Function0 {
   public final Runnable runnable;

   public RunnableAction(Runnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public final Object invoke() {
      return QQMusicClient.CacheSettingsActions.runNow(this.runnable);
   }
}
