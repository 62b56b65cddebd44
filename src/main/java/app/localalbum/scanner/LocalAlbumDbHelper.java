/*
 * Keeps a SQLite cache of scanned directories (the buckets table) and their files (the files
 * table) in a local_dir.db file. The constructor resolves the path and calls initDirDatabase. That
 * creates the parent directory when the file is missing, then calls initializeDb, which opens the
 * handle, resets tables of an unexpected schema version and records the file's inode in shared
 * preferences. Every insert, update and delete checks isOpen first and runs its batch in one
 * transaction, and queries return empty results or null while the handle is closed. After
 * deleteDatabase, calls fail until initializeDb runs again.
 */
package app.localalbum.scanner;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalAlbumDbHelper {
   /**
    * Evaluated once, when the class loads, from the primary external storage directory.
    */
   public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
   /**
    * The single shared handle; null means closed, which isOpen reports and every public operation
    * checks before touching a table.
    */
   public SQLiteDatabase database;
   /**
    * Set once by the constructor; checkDbExists, isDbEmpty, deleteDatabase and saveDbInode all act
    * on the file at this path.
    */
   public String dbPath;
   public Context context;

   public LocalAlbumDbHelper(Context context) {
      // Only the application context is kept, so the helper does not hold on to the caller's
      // context.
      this.context = context.getApplicationContext();
      // The tested value is null, so the first branch is taken and the file becomes local_dir.db
      // inside the directory returned by getDatabasePath("localalbum").
      if(TextUtils.isEmpty((String)null)) {
         this.dbPath = context.getDatabasePath("localalbum").getAbsolutePath() + File.separator + "local_dir.db";
      } else {
         this.dbPath = (String)null + File.separator + "local_dir.db";
      }

      // Opening happens here, so a new helper is ready to use unless both open attempts in
      // initializeDb failed.
      this.initDirDatabase();
   }

   // Creates the directory together with a .nomedia marker file.
   public static boolean ensureDirectory(String path) {
      File dir = new File(path);
      if(dir.exists()) {
         return true;
      } else {
         dir.mkdirs();
         File noMediaFile = new File(path + "/" + ".nomedia");

         try {
            noMediaFile.createNewFile();
         } catch (IOException e) {
            MLog.e("DBHelper", e);
         }

         return true;
      }
   }

   public final boolean isOpen() {
      return this.database != null;
   }

   /**
    * Closing and nulling the handle first makes isOpen false, so later calls return early until
    * initializeDb reopens. Any exception is printed rather than thrown.
    */
   public void deleteDatabase() {
      try {
         if(this.database != null) {
            this.database.close();
            this.database = null;
         }

         if(new File(this.dbPath).delete()) {
            MLog.w("DBHelper", "delete database ok!!!");
            return;
         }

         MLog.e("DBHelper", "clearAll FAIL");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns false for a null or empty list or a closed database; otherwise it removes each row
    * whose dir_path equals a FileInfo path.
    */
   public boolean removeBuckets(ArrayList<FileInfo> dirs) {
      if(dirs != null && dirs.size() != 0) {
         if(!this.isOpen()) {
            return false;
         } else {
            try {
               // All deletes share one transaction. If any delete throws, setTransactionSuccessful
               // is skipped and endTransaction rolls back the whole batch; the method returns false
               // in that case.
               this.database.beginTransaction();
               Iterator<FileInfo> iterator = dirs.iterator();

               while(iterator.hasNext()) {
                  FileInfo info = iterator.next();
                  this.database.delete("buckets", "dir_path=?", new String[]{info.getFilePath()});
               }

               this.database.setTransactionSuccessful();
               return true;
            } catch (Throwable e) {
               return false;
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }
         }
      } else {
         return false;
      }
   }

   /**
    * For each directory, its file paths are collected first, and then its rows in files are
    * deleted by bucket_id, the key ScannerUtils.hashLowerName gives for the directory path. The
    * collected paths are returned so the caller knows what left the table. On any error the list
    * is cleared and the transaction rolls back, so an empty result means nothing was removed.
    */
   public ArrayList<String> removeFilesOfDirs(ArrayList<FileInfo> dirs) {
      ArrayList<String> removedPaths = new ArrayList<>();
      if(dirs != null && dirs.size() != 0) {
         if(!this.isOpen()) {
            return removedPaths;
         } else {
            try {
               this.database.beginTransaction();
               Iterator<FileInfo> iterator = dirs.iterator();
               // Paths are read through the global context rather than the one held by this
               // helper.
               Context appContext = Global.getContext();

               while(iterator.hasNext()) {
                  FileInfo info = iterator.next();
                  ArrayList<String> paths = this.queryFilePaths(appContext, info);
                  removedPaths.addAll(paths);
                  String bucketId = ScannerUtils.hashLowerName(info.getFilePath());
                  this.database.delete("files", "bucket_id=?", new String[]{bucketId});
               }

               this.database.setTransactionSuccessful();
            } catch (Throwable e) {
               removedPaths.clear();
               MLog.e("DBHelper", e);
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }

            return removedPaths;
         }
      } else {
         return removedPaths;
      }
   }

   /**
    * Deletes rows by exact _data match in one transaction. Returns true when the batch commits,
    * even if no row matched, and false on null or empty input, a closed database or any error,
    * which rolls the batch back.
    */
   public boolean removeFiles(ArrayList<String> paths) {
      if(paths != null && paths.size() != 0) {
         if(!this.isOpen()) {
            return false;
         } else {
            try {
               this.database.beginTransaction();
               Iterator<String> iterator = paths.iterator();

               while(iterator.hasNext()) {
                  String path = iterator.next();
                  this.database.delete("files", "_data=?", new String[]{path});
               }

               this.database.setTransactionSuccessful();
               return true;
            } catch (Throwable e) {
               return false;
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }
         }
      } else {
         return false;
      }
   }

   // Doubles single and double quotes in the value.
   public final String escapeSql(String value) {
      if(TextUtils.isEmpty(value)) {
         return value;
      } else {
         String escaped = value.replace("\'", "\'\'");
         return escaped.replace("\"", "\"\"");
      }
   }

   /**
    * Builds the list from the first column of the cursor, whatever its name, using the same
    * hashLowerName key as removeFilesOfDirs. A null cursor gives an empty list and an error log.
    */
   public final ArrayList<String> queryFilePaths(Context context, FileInfo info) {
      ArrayList<String> paths = new ArrayList<>();
      Cursor cursor = ScannerUtils.queryFileCursor(context, ScannerUtils.hashLowerName(info.getFilePath()));
      if(cursor != null) {
         String[] columnNames = cursor.getColumnNames();
         int columnIndex = cursor.getColumnIndex(columnNames[0]);
         MLog.d("DBHelper", " cursor size " + cursor.getCount() + " info " + info);
         // On an empty cursor isAfterLast is already true, so the loop body never runs.
         cursor.moveToFirst();

         while(!cursor.isAfterLast()) {
            String path = cursor.getString(columnIndex);
            paths.add(path);
            cursor.moveToNext();
         }

         cursor.close();
      } else {
         MLog.e("DBHelper", "cursor is null!!!");
      }

      return paths;
   }

   /**
    * Returns -1 when the count cannot be read, including when the handle is null and
    * compileStatement throws; isDbEmpty treats that the same as zero buckets.
    */
   public long countBuckets() {
      long count = -1L;
      try {
         SQLiteStatement statement = this.database.compileStatement("select count(dir_path) from buckets");
         if(statement != null) {
            try {
               count = statement.simpleQueryForLong();
            } finally {
               // Closing in finally releases the compiled statement even if the query throws.
               statement.close();
            }
            MLog.w("DBHelper", "simpleQueryForLong: " + count);
         }
      } catch (Exception e) {
         MLog.e("DBHelper", e);
      }

      return count;
   }

   /**
    * The directory must exist before openOrCreateDatabase can create a file inside it, so
    * ensureDirectory runs first when the file is missing. Any open handle is closed in that case,
    * so initializeDb, which acts only on a null handle, opens the newly created file.
    */
   public final void initDirDatabase() {
      MLog.w("DBHelper", "initDirDatabase");
      boolean exists = this.checkDbExists(false);
      MLog.e("DBHelper", "isDbExist: " + exists);
      if(!exists) {
         ensureDirectory((new File(this.dbPath)).getParent());
         if(this.database != null) {
            this.database.close();
            this.database = null;
         }
      }

      this.initializeDb();
   }

   /**
    * Does nothing and returns true when a handle is already open. Otherwise it tries to open or
    * create the file twice and returns false if both attempts throw. Schema errors after a
    * successful open are only logged and still yield true.
    */
   public boolean initializeDb() {
      MLog.w("DBHelper", "initializeDB");
      if(this.database == null) {
         try {
            this.database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
         } catch (SQLiteException e) {
            try {
               this.database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
            } catch (SQLiteException retryError) {
               MLog.e("DBHelper", "initializeDB openOrCreateDatabase ERROR :" + this.dbPath);
               retryError.printStackTrace();
            }
         }

         if(this.database == null) {
            return false;
         }

         try {
            // Tables of any other schema version are dropped and recreated.
            int version = this.database.getVersion();
            if(version != 0 && version != 6) {
               this.database.execSQL("DROP TABLE IF EXISTS buckets");
               this.database.execSQL("DROP TABLE IF EXISTS files");
            }

            // Set before the CREATE statements; CREATE TABLE IF NOT EXISTS keeps the existing rows
            // of a version 6 file.
            this.database.setVersion(6);
            this.database.execSQL("CREATE TABLE IF NOT EXISTS buckets (dir_path TEXT PRIMARY KEY,modified_time INTEGER,File_count INTEGER);");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS files (_data TEXT PRIMARY KEY,bucket_id TEXT,_size INTEGER,modified_time INTEGER);");
         } catch (Throwable e) {
            MLog.e("DBHelper", "initializeDB  ERROR :" + this.dbPath);
            MLog.e("DBHelper", e);
         }

         // The inode is stored each time a fresh handle is opened, whether or not the schema step
         // succeeded.
         this.saveDbInode();
      }

      return true;
   }

   /**
    * Every file row is tagged with the same bucketId. Returns false only for null or empty input
    * or a closed database; once the transaction has started it returns true, even if an error
    * rolled the batch back.
    */
   public boolean insertFiles(ArrayList<FileInfo> files, String bucketId) {
      MLog.d("DBHelper", "insertNewDirFiles");
      if(files == null || files.size() == 0) {
         return false;
      }

      if(!this.isOpen()) {
         return false;
      } else {
         try {
            this.database.beginTransaction();
            // One ContentValues is reused; clear() stops values from the previous file from
            // carrying into the next row.
            ContentValues values = new ContentValues();
            Iterator<FileInfo> iterator = files.iterator();

            while(iterator.hasNext()) {
               FileInfo info = iterator.next();
               values.clear();
               values.put("_size", Long.valueOf(info.getFileSize()));
               values.put("_data", info.getFilePath());
               values.put("bucket_id", bucketId);
               values.put("modified_time", Long.valueOf(info.getLastModTime()));
               // _data is the primary key. SQLiteDatabase.insert reports a conflict by returning
               // -1 instead of throwing, so a path already present is skipped and the rest of the
               // batch still commits.
               this.database.insert("files", (String)null, values);
            }

            this.database.setTransactionSuccessful();
         } catch (SQLiteConstraintException e) {
            MLog.e("DBHelper", "SQLiteConstraintException");
         } catch (Throwable e) {
            MLog.e("DBHelper", "insertNewDirFiles ERROR");
            MLog.e("DBHelper", e);
         } finally {
            try {
               this.database.endTransaction();
            } catch (Throwable e) {
               MLog.e("DBHelper", e);
            }
         }

         return true;
      }
   }

   /**
    * Uses the same row layout as insertFiles, taking FileInfo objects from the map values and
    * ignoring the keys. Errors are swallowed, and true is returned whenever the transaction was
    * started.
    */
   public boolean insertFilesFromMap(HashMap<String, FileInfo> files, String bucketId) {
      if(files != null && files.size() != 0) {
         if(!this.isOpen()) {
            return false;
         } else {
            try {
               this.database.beginTransaction();
               ContentValues values = new ContentValues();
               Iterator<Map.Entry<String, FileInfo>> iterator = files.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry<String, FileInfo> entry = iterator.next();
                  FileInfo info = entry.getValue();
                  values.clear();
                  values.put("_size", Long.valueOf(info.getFileSize()));
                  values.put("_data", info.getFilePath());
                  values.put("bucket_id", bucketId);
                  values.put("modified_time", Long.valueOf(info.getLastModTime()));
                  this.database.insert("files", (String)null, values);
               }

               this.database.setTransactionSuccessful();
            } catch (Throwable e) {
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Adds one buckets row per directory with its path, modification time and file count. An
    * existing dir_path is a primary key conflict, so insert skips that row rather than replacing
    * it. Returns true once the transaction starts, even if it rolled back.
    */
   public boolean insertBuckets(ArrayList<FileInfo> dirs) {
      if(dirs != null && dirs.size() != 0) {
         if(!this.isOpen()) {
            return false;
         } else {
            try {
               this.database.beginTransaction();
               ContentValues values = new ContentValues();
               Iterator<FileInfo> iterator = dirs.iterator();

               while(iterator.hasNext()) {
                  FileInfo info = iterator.next();
                  values.clear();
                  values.put("dir_path", info.getFilePath());
                  values.put("modified_time", Long.valueOf(info.getLastModTime()));
                  values.put("File_count", Integer.valueOf(info.getFileCount()));
                  this.database.insert("buckets", (String)null, values);
               }

               this.database.setTransactionSuccessful();
            } catch (Throwable e) {
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Returns true only when the file exists and deleteIfExists is false. With deleteIfExists true,
    * an existing file is deleted and false is returned, whatever the delete's outcome.
    */
   public final boolean checkDbExists(boolean deleteIfExists) {
      File dbFile = new File(this.dbPath);
      MLog.d("DBHelper", "mDatabasePath : " + this.dbPath);
      boolean exists;
      if(!dbFile.exists()) {
         exists = false;
      } else {
         label22: {
            if(deleteIfExists) {
               dbFile.delete();
            } else {
               exists = true;
               break label22;
            }

            exists = false;
         }
      }

      return exists;
   }

   /**
    * Empty means the file is missing or countBuckets gives zero or less; a read error returns -1,
    * so the database is then reported empty. Only the buckets table is counted.
    */
   public boolean isDbEmpty() {
      boolean empty;
      if(!(new File(this.dbPath)).exists()) {
         empty = true;
      } else {
         label22: {
            if(this.countBuckets() <= 0L) {
               empty = true;
               break label22;
            }

            empty = false;
         }
      }

      return empty;
   }

   /**
    * Returns a map keyed by dir_path. Each FileInfo keeps the path and modification time, and its
    * type is 1 when File_count is above zero and 0 otherwise; the count itself is not stored. On
    * an error the map holds the rows read before the failure.
    */
   public HashMap<String, FileInfo> queryBuckets() {
      HashMap<String, FileInfo> buckets = new HashMap<>();
      if(!this.isOpen()) {
         return buckets;
      } else {
         Cursor cursor = null;
         try {
            cursor = this.database.query("buckets", BucketColumns.bucketsProjection, (String)null, (String[])null, (String)null, (String)null, (String)null);
            if(cursor != null) {
               while(cursor.moveToNext()) {
                  // Column indexes 0, 1 and 2 follow the order of BucketColumns.bucketsProjection.
                  String dirPath = cursor.getString(0);
                  long modifiedTime = cursor.getLong(1);
                  int fileCount = cursor.getInt(2);
                  FileInfo info = new FileInfo();
                  info.setFilePath(dirPath);
                  int type;
                  if(fileCount > 0) {
                     type = 1;
                  } else {
                     type = 0;
                  }

                  info.setType(type);
                  info.setModTime(modifiedTime);
                  buckets.put(dirPath, info);
               }
            }
         } catch (Throwable e) {
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return buckets;
      }
   }

   /**
    * Returns buckets newest first by modified_time, or null when closed or on error; the caller
    * owns the cursor and must close it.
    */
   public Cursor queryBucketsCursor() {
      if(!this.isOpen()) {
         return null;
      } else {
         Cursor cursor;
         try {
            cursor = this.database.query("buckets", BucketColumns.bucketsProjection, (String)null, (String[])null, (String)null, (String)null, "modified_time DESC");
         } catch (Throwable e) {
            MLog.e("DBHelper", e);
            cursor = null;
         }

         return cursor;
      }
   }

   /**
    * Returns only the _data column of every file, newest first, or null when closed or on error;
    * the caller must close the cursor.
    */
   public Cursor queryFilesCursor() {
      if(!this.isOpen()) {
         return null;
      } else {
         Cursor cursor;
         try {
            cursor = this.database.query("files", FileColumns.filesProjection, (String)null, (String[])null, (String)null, (String)null, "modified_time DESC");
         } catch (Throwable e) {
            MLog.e("DBHelper", e);
            cursor = null;
         }

         return cursor;
      }
   }

   /**
    * Filters by bucket_id, newest first. String.valueOf turns a null bucketId into the text
    * "null", which is then matched literally.
    */
   public Cursor queryFilesInBucket(String bucketId) {
      Cursor cursor;
      if(!this.isOpen()) {
         cursor = null;
      } else {
         try {
            cursor = this.database.query("files", FileColumns.filesProjection, "bucket_id = ?", new String[]{String.valueOf(bucketId)}, (String)null, (String)null, "modified_time DESC");
         } catch (Throwable e) {
            cursor = null;
         }
      }

      return cursor;
   }

   /**
    * Stores the value NativeFileScanner.getFileInode returns for dbPath under local_album_db_inode
    * in the private local_album_scan preferences. commit writes synchronously before returning.
    */
   public final void saveDbInode() {
      long inode = NativeFileScanner.getFileInode(this.dbPath);
      SharedPreferences preferences = this.context.getSharedPreferences("local_album_scan", 0);
      preferences.edit().putLong("local_album_db_inode", inode).commit();
   }

   /**
    * Rewrites the modification time and file count of rows matching each dir_path. A directory
    * with no row is not inserted, and true is returned once the transaction starts, even when
    * nothing matched or the batch rolled back.
    */
   public boolean updateBuckets(ArrayList<FileInfo> dirs) {
      if(dirs != null && dirs.size() != 0) {
         if(!this.isOpen()) {
            return false;
         } else {
            try {
               this.database.beginTransaction();
               ContentValues values = new ContentValues();
               Iterator<FileInfo> iterator = dirs.iterator();

               while(iterator.hasNext()) {
                  FileInfo info = iterator.next();
                  values.clear();
                  values.put("dir_path", info.getFilePath());
                  values.put("modified_time", Long.valueOf(info.getLastModTime()));
                  values.put("File_count", Integer.valueOf(info.getFileCount()));
                  this.database.update("buckets", values, "dir_path=?", new String[]{info.getFilePath()});
               }

               this.database.setTransactionSuccessful();
            } catch (Throwable e) {
            } finally {
               try {
                  this.database.endTransaction();
               } catch (Throwable e) {
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Only the path column is projected, so file cursors from this class carry no size, bucket or
    * time.
    */
   public interface FileColumns {
      String[] filesProjection = new String[]{"_data"};
   }

   /**
    * queryBuckets relies on this order when it reads indexes 0 to 2.
    */
   public interface BucketColumns {
      String[] bucketsProjection = new String[]{"dir_path", "modified_time", "File_count"};
   }
}
