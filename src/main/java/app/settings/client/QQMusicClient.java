/*
 * Hosts the settings client activity and its LoginFlow controller, CacheSettingsActions, whose
 * methods back settings entries rather than login. They read and flip the mobile-network play,
 * download and video preferences, report clicks, navigate to settings pages, show the auto-close
 * remaining time and the quality label, and measure and clear caches. onCreate stores the context
 * in the static session field; the controller, its cache-directory helpers and the clear-cache job
 * read it, so they see null until then. The preference toggles, the pay page and clearSession go
 * through runIfOnline. Clearing runs requestLogin, then the confirm dialog, then submitClearCache,
 * then ClearCacheJob on a thread pool, then a delayed banner and the listener's onConfirm.
 */
package app.settings.client;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.api.QQMusicSDK;
import com.tencent.qqmusiclite.fragment.BaseThemeFragment;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;
import com.tencent.qqmusiclite.util.OfflineModeHelper;

import app.log.AppLog;
import app.res.InstanceManager;
import app.res.ResourceIds;
import app.res.StringRes;
import calvanix.CalvaNixHelper;
import app.di.UseCaseProvider;
import app.intent.IntentProcessor;
import app.ui.theme.AutoCloseLabels;
import app.dialog.ButtonParam;
import app.ui.thread.BannerTips;
import app.locator.PlayerPreferences;
import app.music.base.BaseLifecycleActivity;
import app.music.base.BaseServiceContext;
import app.music.base.LoginFlow;

import com.bumptech.glide.Glide;

import java.io.File;

import kotlin.Unit;

public class QQMusicClient extends BaseLifecycleActivity {
   public static BaseServiceContext session;
   public NavController navController = null;
   /**
    * Created together with the activity and returned by getController, so every caller shares this
    * one controller.
    */
   public LoginFlow actions = new CacheSettingsActions(this);

   @Override
   public LoginFlow getController() {
      return this.actions;
   }

   @Override
   public void onCreate(BaseServiceContext context) {
      // Stored before QQMusicSDK.onCreate, which is handed this same static field, and before
      // super.onCreate runs.
      this.session = context;
      QQMusicSDK.INSTANCE.onCreate(session, true);
      super.onCreate(context);
   }

   @Override
   public boolean handleIntent(Intent intent) {
      return IntentProcessor.INSTANCE.handleIntent(intent);
   }

   @Override
   public void onResp(BaseResp resp) {
      MLog.i("QQMusicClient", "onResp " + resp);
      UseCaseProvider.INSTANCE.getWxDispatcher().getWxRespDispatcher().onResp(resp);
   }

   public static class CacheSettingsActions implements LoginFlow {
      public final QQMusicClient client;

      public CacheSettingsActions(QQMusicClient client) {
         this.client = client;
      }

      /**
       * Runs the runnable on the calling thread and returns null as the Unit result.
       */
      public static Unit runNow(Runnable runnable) {
         runnable.run();
         return null;
      }

      public static Unit dismissFragment(NormalDialogFragment fragment) {
         fragment.dismiss();
         return null;
      }

      /**
       * The dialog is dismissed straight after submission without waiting for the job. The
       * listener learns the outcome later from ClearCacheJob.
       */
      private Unit submitClearCache(ActionListener listener, NormalDialogFragment fragment) {
         PriorityThreadPool.getDefault().submit(new ClearCacheJob(this, listener));
         fragment.dismiss();
         return null;
      }

      @Override
      public boolean isBound() {
         // Reads back the mobile-network download flag that showBindDialog flips.
         return MusicPreferences.getInstance().canUseMobileNetworkDownload();
      }

      @Override
      public void unbind() {
         // Inside runIfOnline, this reports the click, then opens the pay URL in a hybrid page
         // with the minibar hidden. The regex rewrites every entry=value pair, so ...?entry=5&x=1
         // becomes ...?entry=2&x=1.
         this.runIfOnline(() -> {
            (new ClickExpoReport(1000043, 0)).report();
            // Force the "entry" query parameter of the URL to 2
            String url = UseCaseProvider.INSTANCE.getUrlMapper().getPayUrl(2).replaceAll("(" + "entry" + "=[^&]*)", "entry" + "=2");
            Bundle bundle = new Bundle();
            bundle.putBoolean(BaseThemeFragment.getKEY_HIDE_MINIBAR(), true);
            HybridViewEntry entry = new HybridViewEntry();
            bundle.putParcelable("HYBRID_VIEW_ENTRY", entry.webHomePage(url));
            BaseActivity.navigateAtMain(ResourceIds.hybridFragment, bundle, true);
         });
      }

      @Override
      public void showLoginDialog(FragmentManager manager, BooleanCallback callback) {
         this.runIfOnline(() -> {
            // Flips the mobile-network video flag. If it was false, enabled becomes true and
            // report 100000078 is sent; otherwise 100000079 is sent. The new value is saved before
            // the callback hears it.
            boolean enabled = !MusicPreferences.getInstance().canUseMobileNetworkVideo();
            if (enabled) {
               (new ClickExpoReport(100000078, 0)).report();
            } else {
               (new ClickExpoReport(100000079, 0)).report();
            }

            MusicPreferences.getInstance().setCanUseMobileNetworkVideo(enabled);
            callback.onResult(enabled);
         });
      }

      @Override
      public boolean isDialogShowing() {
         // Reads back the flag that showLoginDialog flips.
         return MusicPreferences.getInstance().canUseMobileNetworkVideo();
      }

      @Override
      public void dismiss() {
         (new ClickExpoReport(1000049, 0)).report();
         BaseActivity.navigateAtMain(ResourceIds.aboutFragment, new Bundle(), true);
      }

      @Override
      public void clearSession() {
         (new ClickExpoReport(1000048, 0)).report();
         this.runIfOnline(() -> {
            // Opens the index page with the static session, which is null before onCreate.
            CalvaNixHelper.INSTANCE.openIndexPage(session);
         });
      }

      @Override
      public void showBindDialog(FragmentManager manager, BooleanCallback callback) {
         this.runIfOnline(() -> {
            // Follows the same flip, save and notify order as showLoginDialog, but on the download
            // flag and with no click report.
            boolean enabled = !MusicPreferences.getInstance().canUseMobileNetworkDownload();
            MusicPreferences.getInstance().setCanUseMobileNetworkDownload(enabled);
            callback.onResult(enabled);
         });
      }

      @Override
      public void showLogoutDialog(FragmentManager manager, BooleanCallback callback) {
         this.runIfOnline(() -> {
            // Flips the mobile-network play flag, which isSignedIn reads back.
            boolean enabled = !MusicPreferences.getInstance().canUseMobileNetworkPlay();
            MusicPreferences.getInstance().setCanUseMobileNetworkPlay(enabled);
            callback.onResult(enabled);
         });
      }

      @Override
      public boolean isSignedIn() {
         return MusicPreferences.getInstance().canUseMobileNetworkPlay();
      }

      @Override
      public String getAccessToken() {
         String empty = "";
         long remaining;
         // Takes the auto-close manager from the shared instance registry. If it is null there is
         // no remaining time, so an empty string is returned.
         AutoCloseManagerMainProcess manager = (AutoCloseManagerMainProcess)InstanceManager.getInstance(64);
         if (manager == null) {
            return "";
         } else {
            // Milliseconds until the scheduled close. For example, a close time 90000 ms ahead
            // gives 90000, which Util4Common.getMinuteDiff formats. Zero or a negative value gives
            // the empty string.
            remaining = manager.getAutoCloseTime() - System.currentTimeMillis();
            if (remaining > 0L) {
               return Util4Common.getMinuteDiff(remaining);
            }
            return empty;
         }
      }

      @Override
      public String getUserId() {
         // Returns the label for the Wi-Fi quality currently set in PlayerPreferences.
         return AutoCloseLabels.INSTANCE.getQualityLabel(PlayerPreferences.getInstance().getWifiQuality());
      }

      @Override
      public String getNickName() {
         StringBuilder builder = new StringBuilder();
         // Each folder's size is truncated to whole MB on its own before the sizes are summed, so
         // three folders of 0.9 MB each show "0M". The Glide image cache counts as 0 while session
         // is null.
         long size = this.getDirSize(new File(this.getSongCacheDir())) + this.getDirSize(new File(this.getOfflineTempDir()));
         BaseServiceContext context = session;
         long imageSize;
         if (context == null) {
            imageSize = 0L;
         } else {
            imageSize = this.getDirSize(Glide.getPhotoCacheDir(context));
         }

         return builder.append(size + imageSize).append("M").toString();
      }

      @Override
      public void logout() {
         (new ClickExpoReport(1000047, 0)).report();
         BaseActivity.navigateAtMain(ResourceIds.chooseQualityFragment, null, true);
      }

      /**
       * Reports the click and shows a confirm dialog through showSafely on the given
       * FragmentManager. Cancel closes it via DismissDialogFunction. Okay goes through
       * ClearCacheConfirmAction to submitClearCache with this listener.
       */
      @Override
      public void requestLogin(FragmentManager manager, ActionListener listener) {
         (new ClickExpoReport(1000046, 0)).report();
         (new NormalDialogFragment(Resource.getString(StringRes.set_title_clear_cache_hint), null, null, new ButtonParam(StringRes.cancel, null, DismissDialogFunction.instance), new ButtonParam(StringRes.okay, null, new ClearCacheConfirmAction(this, listener)), null, null, true, false, null)).showSafely(manager);
      }

      @Override
      public void release() {
         (new ClickExpoReport(1000045, 0)).report();
         BaseActivity.navigateAtMain(ResourceIds.autoCloseFragment, null, true);
      }

      public void runIfOnline(Runnable runnable) {
         // When the most recent BaseActivity is present, the offline-mode check receives the
         // runnable wrapped as RunnableAction. When none is present, the runnable runs at once on
         // this thread.
         BaseActivity activity = BaseActivity.getLastRef().get();
         if (activity != null) {
            OfflineModeHelper.Companion.checkOfflineMode(activity, new RunnableAction(runnable));
         } else {
            runnable.run();
         }
      }

      public final String getSongCacheDir() {
         String filePath = StorageHelper.getFilePath(26);

         try {
            File file = new File(filePath);
            // The result of mkdirs is not checked; the test below re-checks existence instead.
            if (!file.exists()) {
               file.mkdirs();
            }

            // If the path still isn't a writable directory and session exists, it falls back to
            // the private "cache" app dir, with a trailing separator. With no session, or after a
            // logged exception, the storage path is returned as computed.
            if (session != null && (!file.exists() || !file.isDirectory() || !file.canWrite())) {
               filePath = session.getDir("cache", 0).getAbsolutePath() + File.separator;
            }
         } catch (Exception e) {
            AppLog.d("CacheSongManager", e);
         }

         return filePath;
      }

      // Size in MB of a file, or of the files directly inside a directory
      public final long getDirSize(File file) {
         MLog.d("QQMusicClient", "计算缓存占地面积");
         long total = 0L;
         if (file == null) {
            return 0L;
         } else if (!file.isDirectory()) {
            // Returns a plain file's size in whole MB, truncated, so 1572864 bytes gives 1.
            return file.length() / 1024L / 1024L;
         } else {
            MLog.d("QQMusicClient", file.getAbsolutePath());
            // Only direct children count, and a subfolder adds just its own File.length, not its
            // contents. Bytes become MB once at the end, so children of 700 KB and 800 KB give
            // 1536000 bytes, which is 1.
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
               File[] children = files;
               int count = files.length;

               for(int i = 0; i < count; ++i) {
                  File child = children[i];
                  total += child.length();
               }

               return total / 1024L / 1024L;
            } else {
               return 0L;
            }
         }
      }

      public final String getOfflineTempDir() {
         // Uses the same mkdirs and writable-directory fallback as getSongCacheDir, but falls back
         // to the private "oltmp" dir.
         String filePath = StorageHelper.getFilePath(8);

         try {
            File file = new File(filePath);
            if (!file.exists()) {
               file.mkdirs();
            }

            if (session != null && (!file.exists() || !file.isDirectory() || !file.canWrite())) {
               filePath = session.getDir("oltmp", 0).getAbsolutePath() + File.separator;
            }
         } catch (Exception e) {
            AppLog.d("QQMusicClient", e);
         }

         return filePath;
      }

      /**
       * Entry point that ClearCacheConfirmAction calls when okay is pressed.
       */
      public Unit clearCacheConfirmed(ActionListener listener, NormalDialogFragment fragment) {
         this.submitClearCache(listener, fragment);
         return null;
      }

      public class ClearCacheJob implements ThreadPool.Job<Object> {
         public final CacheSettingsActions owner;
         public final ActionListener callback;

         public ClearCacheJob(CacheSettingsActions owner, ActionListener callback) {
            this.owner = owner;
            this.callback = callback;
         }

         @Override
         public Object run(ThreadPool.JobContext context) {
            // Clearing Glide's disk cache blocks, so it runs here on the pool thread. It sits
            // outside the try, so only failures from the player cache clear reach onCancel.
            Glide.get(session).clearDiskCache();

            try {
               MusicPlayerHelper.getInstance().clearCache();
               // On success, the banner and onConfirm run 500 ms later through JobDispatcher's
               // background delay rather than on this job thread.
               JobDispatcher.doOnBackgroundDelay(new ClearCacheJob.ClearSuccessRunnable(this), 500L);
            } catch (Exception e) {
               MLog.e("QQMusicClient", " E : ", e);
               this.callback.onCancel();
            }

            return null;
         }

         public class ClearSuccessRunnable implements Runnable {
            public final ClearCacheJob job;

            public ClearSuccessRunnable(ClearCacheJob job) {
               this.job = job;
            }

            @Override
            public void run() {
               // Shows the success banner with the static session, then tells the listener passed
               // to requestLogin.
               BannerTips.showBannerTyped(session, 0, Resource.getString(StringRes.set_title_clear_cache_success));
               this.job.callback.onConfirm();
            }
         }
      }
   }
}
