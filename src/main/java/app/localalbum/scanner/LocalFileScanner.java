/*
 * Drives a local file scan and relays its events. Configuration setters pass their values to
 * static FilterUtil calls rather than storing them here. startScan hands an internal listener to
 * LocalFileCacheManager and then asks ScannerUtils for either a full or an incremental pass. The
 * internal listener times the scan with the profiler, logs counts of scanned files and directories
 * when the debug flag is set, and forwards start and end to the scanListener field. After a scan,
 * getNewEntities turns file paths the caller does not yet know into entities through the
 * EntityFactory.
 */
package app.localalbum.scanner;

import app.media.scan.scanner.SupportedTypes;
import android.content.Context;

import app.localmusic.scan.ProfilerManager;

import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocalFileScanner<T> {
   /**
    * The internal listener that startScan installs; it wraps scanListener with profiling and
    * logging.
    */
   public LocalFileCacheManager.ScanListener scanCallback;
   public Context context;
   /**
    * Receives the relayed start and end events; when it is null, onScanEnd logs an error and the
    * events go nowhere.
    */
   public LocalFileCacheManager.ScanListener scanListener;
   public LocalFileScanner.EntityFactory<T> entityFactory;
   /**
    * When false, startScan always takes the full-pass branch.
    */
   public boolean autoScan = true;
   public List<LocalFileCacheManager.ScanListener> listeners = new ArrayList<>();

   public LocalFileScanner(Context context) {
      this.context = context;
      this.scanCallback = new LocalFileCacheManager.ScanListener() {
         @Override
         public void onScanStart(boolean allScan) {
            ProfilerManager.getInstance().getProfiler("performance_test").start();
            MLog.d("FileScanner", "--------onScanBegin----------");
            if(LocalFileScanner.getScanListener(LocalFileScanner.this) != null) {
               LocalFileScanner.getScanListener(LocalFileScanner.this).onScanStart(allScan);
            }
         }

         @Override
         public void onScanEnd(boolean allScan) {
            // Logs the time elapsed since onScanStart started the same named profiler.
            ProfilerManager.getInstance().getProfiler("performance_test").logElapsedUnlabeled();
            MLog.e("FileScanner", "------onScanEnd----------thread id: " + Thread.currentThread().getId());
            // Reading every file and directory just for the log happens only when
            // SupportedTypes.debugStatus is set.
            if(LocalFileScanner.this.isScanRunning()) {
               List files = ScannerUtils.queryAllFiles(LocalFileScanner.getContext(LocalFileScanner.this));
               List dirs = ScannerUtils.queryAllDirs(LocalFileScanner.getContext(LocalFileScanner.this));
               if(dirs != null) {
                  MLog.e("FileScanner", "-------------扫描到的目录 size ：" + dirs.size());
               } else {
                  MLog.e("FileScanner", "dirs is null something wrong!!!!");
               }

               if(files != null) {
                  MLog.e("FileScanner", "------------扫描到的文件 size : " + files.size());
               } else {
                  MLog.e("FileScanner", "files is null something wrong!!!!");
               }
            }

            if(LocalFileScanner.getScanListener(LocalFileScanner.this) != null) {
               LocalFileScanner.getScanListener(LocalFileScanner.this).onScanEnd(allScan);
            } else {
               MLog.e("FileScanner", "scanListener is null!!!!!");
            }

            ProfilerManager.getInstance().getProfiler("performance_test").logElapsedLabeled("all task finish refresh UI!");
         }
      };
   }

   /**
    * Static accessors that the anonymous listener uses to reach the outer instance's fields.
    */
   public static LocalFileCacheManager.ScanListener getScanListener(LocalFileScanner scanner) {
      return scanner.scanListener;
   }

   public static Context getContext(LocalFileScanner scanner) {
      return scanner.context;
   }

   /**
    * Registers with the LocalFileCacheManager instance for this context; the listener is not added
    * to the listeners list.
    */
   public void addScanListener(LocalFileCacheManager.ScanListener listener) {
      LocalFileCacheManager.getInstance(this.context).addListener(listener);
   }

   public void prepare() {
      ScannerUtils.clearAllData(this.context);
   }

   /**
    * Returns one entity for each scanned path the caller does not know yet. A path is skipped if
    * knownFiles has any entry for it (even false), if it is a playlist file, or if its parent
    * directory fails FilterUtil.isDirValid; null entities are dropped, and with no factory the
    * result is empty. For example, scanned paths p1 and p2 with knownFiles {p1: false} offer only
    * p2 to the factory.
    */
   public List<T> getNewEntities(HashMap<String, Boolean> knownFiles) {
      ArrayList<T> entities = new ArrayList<>();
      List<String> files = ScannerUtils.queryAllFiles(this.context);
      if(files != null) {
         Iterator<String> iterator = files.iterator();

         while(iterator.hasNext()) {
            String path = iterator.next();
            // knownFiles is read only when a factory is set, so it must be non-null whenever one
            // is.
            if(this.entityFactory != null && knownFiles.get(path) == null) {
               if(ScannerUtils.isPlayListFile(path)) {
                  MLog.i("FileScanner", "[getNewEntities] isPlayListFileType: " + path);
               } else {
                  String parentPath = Util4File.getParentPathName(path);
                  if(FilterUtil.isDirValid(parentPath)) {
                     T entity = this.entityFactory.createEntity(path);
                     if(entity != null) {
                        entities.add(entity);
                     }
                  }
               }
            }
         }
      }

      MLog.d("FileScanner", "getNewEntities size: " + entities.size());
      return entities;
   }

   public boolean isScanRunning() {
      return SupportedTypes.debugStatus;
   }

   /**
    * Returns ScannerUtils.isScanned, which startScan treats as a reason for a full pass.
    */
   public boolean needsFullScan() {
      return ScannerUtils.isScanned(this.context);
   }

   /**
    * Scanning is stopped before the scan state and the native scanner are reset.
    */
   public void release() {
      this.stopScan();
      ScannerUtils.resetScanState(this.context);
      NativeFileScanner.resetScanner();
   }

   public void setScanAllowed(boolean allowed) {
      LocalFileCacheManager.getInstance(this.context).setNotifyOnMain(allowed);
   }

   /**
    * Hands the listener to the manager's setScanListener; startScan uses this to install
    * scanCallback.
    */
   public final void removeScanListener(LocalFileCacheManager.ScanListener listener) {
      LocalFileCacheManager.getInstance(this.context).setScanListener(listener);
   }

   public void setDirFilter(FilterUtil.IDirFilter filter) {
      FilterUtil.setDirFilter(filter);
   }

   public void setEntityFactory(LocalFileScanner.EntityFactory<T> factory) {
      this.entityFactory = factory;
   }

   public void setFileFilter(FilterUtil.IFileFilter filter) {
      FilterUtil.setFileFilter(filter);
   }

   public void setAutoScan(boolean autoScan) {
      this.autoScan = autoScan;
   }

   public void setMaxDirDepth(int depth) {
      FilterUtil.setMaxDirDepth(depth);
   }

   /**
    * The list is copied into an array for FilterUtil; a null list throws.
    */
   public void setSupportedFileTypes(List<String> types) {
      FilterUtil.setSupportedFileTypes(types.toArray(new String[types.size()]));
   }

   public void setWhiteList(String[] whiteList) {
      FilterUtil.setWhiteList(whiteList);
   }

   /**
    * Installs scanCallback before choosing a pass, so the manager holds it when the pass begins. A
    * full pass that saves all storage locations runs when needsFullScan is true or autoScan is
    * off; otherwise the storage locations are only updated. Exceptions and Errors are logged and
    * never rethrown.
    */
   public void startScan() {
      MLog.d("FileScanner", "---------------start Scan --------------: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
      this.removeScanListener(this.scanCallback);

      try {
         boolean fullScan = this.needsFullScan();
         MLog.d("FileScanner", "isNeedScanAll: " + fullScan + " mAutoScan : " + this.autoScan);
         if(fullScan || !this.autoScan) {
            MLog.e("FileScanner", "全盘扫描--------------------");
            ScannerUtils.saveAllStorageLocations(this.context);
            return;
         }

         MLog.e("FileScanner", "增量扫描--------------------");
         ScannerUtils.updateStorageLocations(this.context);
      } catch (Exception e) {
         e.printStackTrace();
         MLog.e("FileScanner", "updateAlbumData ERROR!!");
      } catch (Error e) {
         MLog.e("FileScanner", e.getMessage());
         e.printStackTrace();
      }
   }

   /**
    * Stops only through FilterUtil.stop; the listeners stay registered.
    */
   public void stopScan() {
      MLog.w("FileScanner", "stop scan task!");
      FilterUtil.stop();
   }

   /**
    * Supplies the entities for getNewEntities; returning null skips that path.
    */
   public interface EntityFactory<T> {
      T createEntity(String path);
   }
}
