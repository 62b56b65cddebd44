/*
 * Reflects on the framework's ActivityThread to put a Handler.Callback on the main-thread handler
 * mH, which then sees each message before mH handles it. The callback looks up the framework's
 * SCHEDULE_CRASH message code once, when it is built. It rewrites crash messages whose text
 * mentions RemoteViews or contentViews inflation failures, then passes every message on to mH
 * itself.
 */
package app.settings.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.lang.reflect.Field;

public class CrashHooker {
   // Replaces the callback of ActivityThread's main handler so that known RemoteViews crashes are swallowed.
   @SuppressLint("PrivateApi")
   public static void installHook() {
      try {
         Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
         Field currentThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
         currentThreadField.setAccessible(true);
         // The field is static, so get(null) reads the process's current ActivityThread.
         Object activityThread = currentThreadField.get(null);
         Field handlerField = activityThreadClass.getDeclaredField("mH");
         handlerField.setAccessible(true);
         Handler handler = (Handler)handlerField.get(activityThread);
         Field callbackField = Handler.class.getDeclaredField("mCallback");
         callbackField.setAccessible(true);
         CrashCallback callback = new CrashCallback(handler);
         // An exception in any of these reflective steps is logged, and the handler's callback is
         // left unchanged.
         callbackField.set(handler, callback);
      } catch (Exception e) {
         MLog.e("CrashHooker", "First HOOK error:" + Log.getStackTraceString(e));
      }
   }

   public static class CrashCallback implements Handler.Callback {
      /**
       * Holds the crash message code, shared by all instances. It stays 0 if the reflective lookup
       * in the constructor fails, and each later constructor overwrites it.
       */
      public static int scheduleCrashWhat = 0;
      public Handler handler;

      public CrashCallback(Handler handler) {
         this.handler = handler;

         try {
            Class<?> handlerClass = Class.forName("android.app.ActivityThread$H");
            Field crashField = handlerClass.getField("SCHEDULE_CRASH");
            scheduleCrashWhat = crashField.getInt(null);
            MLog.d("CrashHooker", "SCHEDULE_CRASH:" + scheduleCrashWhat);
         } catch (Exception e) {
            MLog.e("CrashHooker", "HOOK error:" + Log.getStackTraceString(e));
         }
      }

      @Override
      public boolean handleMessage(Message message) {
         // Turn the crash message into an unused "what" so the main handler ignores it.
         if (message.what == scheduleCrashWhat && message.obj instanceof String && (((String)message.obj).contains("Couldn't expand RemoteViews") || ((String)message.obj).contains("Couldn't inflate contentViews"))) {
            MLog.d("CrashHooker", "catch error:" + message.obj);
            message.what = 200;
         }

         // Handler.dispatchMessage skips the handler's own handleMessage when the callback returns
         // true. The callback therefore calls it here and returns true, so each message is handled
         // exactly once.
         this.handler.handleMessage(message);
         return true;
      }
   }
}
