/*
 * Room database implementation for sixteen tables: it builds the schema, validates it on open,
 * wipes it on request and hands out three DAO objects. createOpenHelper wraps a RoomOpenHelper
 * delegate that the SQLite open helper drives through create, migrate, validate and open, and
 * onOpen stores the live database and starts the invalidation tracker. The table names appear
 * separately in clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and
 * onValidateSchema, so any table change must be made in all five places. The DAO getters lazily
 * create one shared instance each, under a lock on this database object.
 */
package com.tencent.qqmusic.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.qqmusic.data.db.dao.CGICacheDAO;
import com.tencent.qqmusic.data.db.dao.CGICacheDAO_Impl;
import com.tencent.qqmusic.data.db.dao.MVDetailDAO;
import com.tencent.qqmusic.data.db.dao.MVDetailDAO_Impl;
import com.tencent.qqmusic.data.db.dao.PlayHistoryDAO;
import com.tencent.qqmusic.data.db.dao.PlayHistoryDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that fills in the abstract hooks of QMDatabase; Room calls createOpenHelper
 * and createInvalidationTracker while the database is being set up, and app code then reaches the
 * data through the three DAO getters.
 */
public final class QMDatabase_Impl extends QMDatabase {
  /**
   * Lazily created DAO cache; volatile so that a thread reading it without the lock sees either
   * null or a fully constructed instance, never a half-built one.
   */
  private volatile CGICacheDAO _cGICacheDAO;

  /**
   * Same lazy, volatile caching as the CGI cache DAO, filled by mvDetailDAO.
   */
  private volatile MVDetailDAO _mVDetailDAO;

  /**
   * Same lazy, volatile caching, filled by playSongHistoryDAO.
   */
  private volatile PlayHistoryDAO _playHistoryDAO;

  /**
   * Double-checked locking: the unlocked read serves every call after the first, and the locked
   * re-check keeps two racing first callers from building two DAOs. Every call therefore returns
   * the same CGICacheDAO_Impl bound to this database.
   */
  @Override
  public CGICacheDAO cgiCacheDAO() {
    // Fast path without locking; it relies on the field being volatile.
    if (_cGICacheDAO != null) {
      return _cGICacheDAO;
    } else {
      // Locks on the database object itself, so this getter and the other two DAO getters all
      // contend for one monitor.
      synchronized(this) {
        // Re-check under the lock, because another thread may have created the DAO between the
        // first check and acquiring the monitor.
        if(_cGICacheDAO == null) {
          // The DAO keeps this database as its owner, so it shares this database's open helper,
          // transactions and invalidation tracker.
          _cGICacheDAO = new CGICacheDAO_Impl(this);
        }
        return _cGICacheDAO;
      }
    }
  }

  /**
   * Empties every entity table in one transaction, then shrinks the file. The schema and
   * room_master_table are left alone, so the identity check still passes on the next open. It must
   * not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries; the
    // deletes and the VACUUM below can be slow on large tables.
    super.assertNotMainThread();
    // Opening the writable database here may itself trigger creation or migration through the
    // callback built in createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The sixteen deletes share one transaction: if any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back, so the tables are either all emptied
      // or all kept.
      super.beginTransaction();
      // DELETE without WHERE removes all rows but keeps the table and its index; the list must
      // match the tables created in createAllTables, or a new table would survive a clear.
      _db.execSQL("DELETE FROM `cgi_cache`");
      _db.execSQL("DELETE FROM `folders`");
      _db.execSQL("DELETE FROM `songs`");
      _db.execSQL("DELETE FROM `song_folders`");
      _db.execSQL("DELETE FROM `folder_folders`");
      _db.execSQL("DELETE FROM `Local_MusicHallTable`");
      _db.execSQL("DELETE FROM `MediaScannerTable`");
      _db.execSQL("DELETE FROM `MusicHallTable`");
      _db.execSQL("DELETE FROM `UserInfo_table`");
      _db.execSQL("DELETE FROM `download`");
      _db.execSQL("DELETE FROM `musicScanRecord`");
      _db.execSQL("DELETE FROM `onlinetable`");
      _db.execSQL("DELETE FROM `session`");
      _db.execSQL("DELETE FROM `splash`");
      _db.execSQL("DELETE FROM `mv_folders`");
      _db.execSQL("DELETE FROM `play_song_history`");
      // Marks the batch as committed; only reached when all sixteen deletes succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back; this and the two steps after it run even when a delete threw, and
      // the exception is then rethrown after the finally block.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies pending pages into the main database file, so the
      // deletes are reflected there before VACUUM; the query cursor is closed at once because only
      // its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller had an outer transaction open,
      // endTransaction above only closed the inner level, so the VACUUM is skipped in that case.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that lets observers learn when tables change; Room calls it once while
   * constructing the database, and onOpen later attaches it to the open connection.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is backed by a shadow table (such as an FTS content table), so
    // no name needs to be redirected.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views; with views present this would map each view to
    // the tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers subscribe by these exact names; a table left out here would change without
    // notifying anyone, so this list must track the one in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cgi_cache","folders","songs","song_folders","folder_folders","Local_MusicHallTable","MediaScannerTable","MusicHallTable","UserInfo_table","download","musicScanRecord","onlinetable","session","splash","mv_folders","play_song_history");
  }

  /**
   * Wires the schema callbacks into a SupportSQLiteOpenHelper. The version passed to the delegate,
   * 8 here, is what SQLite stores as the user version; opening a file with another version sends
   * RoomOpenHelper down its migration path. The two strings after the delegate are the identity
   * hash, identical to the value written into room_master_table in createAllTables, and a second
   * hash that RoomOpenHelper also accepts when checking an existing file.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls this delegate: createAllTables and onCreate for a new file;
    // onPreMigrate, the registered migrations, onValidateSchema and onPostMigrate on a version
    // change; and onOpen on every open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key cgi_db_key is also the row identity, so a second insert with the same
        // key conflicts unless the DAO uses a replace strategy; all four columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cgi_cache` (`cgi_db_key` TEXT NOT NULL, `cgi_key` TEXT NOT NULL, `expire` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`cgi_db_key`))");
        // A non-unique index on the key column; onValidateSchema expects exactly this index name
        // and column list, so renaming it here without changing both places fails validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cgi_cache_cgi_db_key` ON `cgi_cache` (`cgi_db_key`)");
        // Composite key (uin, folderid): the same folder id may exist once per uin. has_paid and
        // price are NOT NULL with DEFAULT 0, so an insert that leaves them out stores 0 rather
        // than failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `foldername` TEXT, `foldertimetag` INTEGER, `position` INTEGER, `count` INTEGER, `folderupdate` INTEGER, `foldertype` INTEGER, `userint1` INTEGER, `crtv` INTEGER, `addfolderflag` TEXT, `addsongflag` TEXT, `exten0` TEXT, `exten1` TEXT, `exten2` TEXT, `exten3` TEXT, `exten4` TEXT, `isshow` INTEGER, `folderint1` INTEGER, `folderlong1` INTEGER, `folderlong2` INTEGER, `foldertext1` TEXT, `foldertext2` TEXT, `folderint2` INTEGER, `cdcount` INTEGER, `publishtime` TEXT, `singerid` INTEGER, `singervip` TEXT, `foldertext3` TEXT, `foldertext4` TEXT, `buy_url` TEXT, `has_paid` INTEGER NOT NULL DEFAULT 0, `price` INTEGER NOT NULL DEFAULT 0, `album_tran` TEXT, PRIMARY KEY(`uin`, `folderid`))");
        // The key is (id, type), so one id can hold several rows that differ by type. mediamid
        // defaults to an empty string and ordername is NOT NULL with a one-character default, and
        // those default texts must match the ones listed in onValidateSchema character for
        // character.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `name` TEXT NOT NULL, `singername` TEXT, `albumname` TEXT, `wapdownloadurl` TEXT, `wapliveurl` TEXT, `hiressize` TEXT, `downloadurl` TEXT, `liveurl` TEXT, `mediamid` TEXT DEFAULT '', `interval` INTEGER, `file` TEXT, `err` INTEGER, `parentPath` TEXT, `songint1` INTEGER, `songint2` INTEGER, `longadd1` INTEGER, `longadd2` INTEGER, `longadd3` INTEGER, `longadd4` INTEGER, `longadd5` INTEGER, `stringadd1` TEXT, `stringadd2` TEXT, `stringadd3` TEXT, `stringadd4` TEXT, `stringadd5` TEXT, `ordername` TEXT NOT NULL DEFAULT '{', `albumUrl` TEXT, `fakesongid` TEXT, `ksongid` TEXT, `searchid` TEXT, `faketype` TEXT, `shoufa` TEXT, `songstring8` TEXT, `songstring9` TEXT, `songstring10` TEXT, `songstring11` TEXT, `ksongmid` TEXT, `belongcd` INTEGER, `cdindex` TEXT, `songstring12` TEXT, `songstring13` TEXT, `switch` INTEGER, `pay_month` INTEGER, `pay_price` INTEGER, `pay_album` INTEGER, `pay_album_price` INTEGER, `try_size` INTEGER, `try_begin` INTEGER, `try_end` INTEGER, `alert` INTEGER, `quality` INTEGER, `pay_play` INTEGER, `pay_download` INTEGER, `pay_status` INTEGER, `gyl_pingpong` TEXT, `gyl_reason` TEXT, `gyl_reason_id` INTEGER, `size48` INTEGER, `size96` INTEGER, `rc_reason` TEXT, `song_tran` TEXT, `singer_tran` TEXT, `album_tran` TEXT, `last_match_time` INTEGER, `version` INTEGER NOT NULL, `play_path` TEXT, `b30s` INTEGER NOT NULL, `e30s` INTEGER NOT NULL, `vs0` TEXT, `trace` TEXT, `original_singer` TEXT, `singer_p_mid` TEXT, `file_size` INTEGER, PRIMARY KEY(`id`, `type`))");
        // Link table whose four-column key (uin, folderid, id, type) lets the same song appear
        // once per folder per uin; no foreign key ties it to folders or songs, so deleting a
        // folder does not remove its rows here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song_folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER, `folderstate` INTEGER NOT NULL, `userint1` INTEGER, PRIMARY KEY(`uin`, `folderid`, `id`, `type`))");
        // Key (tableuin, tableid, tablefolderid) with an optional position column; like the other
        // link table it declares no foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folder_folders` (`tableuin` INTEGER NOT NULL, `tableid` INTEGER NOT NULL, `tablefolderid` INTEGER NOT NULL, `tableposition` INTEGER, PRIMARY KEY(`tableuin`, `tableid`, `tablefolderid`))");
        // Unlike MusicHallTable below, id here is an INTEGER PRIMARY KEY without NOT NULL, so
        // SQLite assigns a rowid when id is null on insert; validation records this column as
        // nullable to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Local_MusicHallTable` (`id` INTEGER, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaScannerTable` (`id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicHallTable` (`id` INTEGER NOT NULL, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo_table` (`uin` INTEGER NOT NULL, `nickName` TEXT, `yearVip` INTEGER, `expierDate` TEXT, `upgradeDays` INTEGER, `upgradePercent` REAL, `isVip` INTEGER, `hqExperience` INTEGER, `nextLevel` INTEGER, `curLevel` INTEGER, `maxSongs` INTEGER, `maxFolders` INTEGER, `exten_long1` INTEGER, `exten_int1` INTEGER, `exten_int2` INTEGER, `exten_int3` INTEGER, `exten_text1` TEXT, `exten_text2` TEXT, `exten_text3` TEXT, `songLimitMsg` TEXT, `songLimitUrl` TEXT, `payWay` INTEGER, `payWayDetail` TEXT, `vendor` INTEGER, `icon` TEXT, `btnFlag` TEXT, `btnMsg` TEXT, `btnUrl` TEXT, `down128` INTEGER, `down320` INTEGER, `autoDown` INTEGER, `sosoDown` INTEGER, `latestPlayNum` INTEGER, `vipLatestPlayNum` INTEGER, `copyRightLimitMsg` TEXT, PRIMARY KEY(`uin`))");
        // Single-column key id; every other column is nullable, including the numbered t_int,
        // t_long and t_text columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER NOT NULL, `type` INTEGER, `state` INTEGER, `errorstate` INTEGER, `size` INTEGER, `url` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_int_2` INTEGER, `t_int_3` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_long_2` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `t_text_2` TEXT, `t_text_3` TEXT, `t_text_4` TEXT, `t_text_5` TEXT, `t_text_6` TEXT, `t_text_7` TEXT, `filedir` TEXT, `filename` TEXT, `size320` INTEGER, `sizeflac` INTEGER, `sizehires` INTEGER, `mid` TEXT, `media_mid` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `musicScanRecord` (`id` INTEGER NOT NULL, `path` TEXT, `songcount` INTEGER, `filter` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `onlinetable` (`id` INTEGER NOT NULL, `key` TEXT, `time` INTEGER, `xmlContent` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER NOT NULL, `uid` TEXT, `sid` TEXT, `openudid2` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `splash` (`id` INTEGER NOT NULL, `sid` TEXT, `start` INTEGER, `state` INTEGER, `end` INTEGER, `splash_type` TEXT, `page_type` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `name` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        // Key is (uin, vid) even though vid is declared near the end; key positions come from the
        // PRIMARY KEY clause, which is why onValidateSchema gives uin position 1 and vid position
        // 2. All fifteen columns are NOT NULL with no defaults, so inserts must supply each one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mv_folders` (`uin` TEXT NOT NULL, `mid` TEXT NOT NULL, `mvName` TEXT NOT NULL, `mvPicurl` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `singerId` INTEGER NOT NULL, `singerMid` TEXT NOT NULL, `singerName` TEXT NOT NULL, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `uploaderNick` TEXT NOT NULL, `vid` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `icon_type` INTEGER NOT NULL, PRIMARY KEY(`uin`, `vid`))");
        // One row per (uin, songId) pair; count is NOT NULL and has no default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_song_history` (`uin` TEXT NOT NULL, `songId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`uin`, `songId`))");
        // Room's bookkeeping table; it is neither cleared by clearAllTables nor dropped by
        // dropAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash; INSERT OR REPLACE overwrites an older value, and
        // RoomOpenHelper compares this value with the hash passed to its constructor on each open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '916fd82831a965614e0422c8b6fa6c91')");
      }

      // Used for destructive fallback, when no migration path reaches version 8 and the builder
      // allowed dropping data; RoomOpenHelper calls createAllTables right after, so the drop list
      // must name every table that createAllTables creates.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps the drop from failing on a file that never had this table, for example
        // one from an older schema.
        _db.execSQL("DROP TABLE IF EXISTS `cgi_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `folders`");
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
        _db.execSQL("DROP TABLE IF EXISTS `song_folders`");
        _db.execSQL("DROP TABLE IF EXISTS `folder_folders`");
        _db.execSQL("DROP TABLE IF EXISTS `Local_MusicHallTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaScannerTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicHallTable`");
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo_table`");
        _db.execSQL("DROP TABLE IF EXISTS `download`");
        _db.execSQL("DROP TABLE IF EXISTS `musicScanRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `onlinetable`");
        _db.execSQL("DROP TABLE IF EXISTS `session`");
        _db.execSQL("DROP TABLE IF EXISTS `splash`");
        _db.execSQL("DROP TABLE IF EXISTS `mv_folders`");
        _db.execSQL("DROP TABLE IF EXISTS `play_song_history`");
        // Callbacks are told after every table is dropped but before they are recreated; a null
        // callback list means none were registered on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a brand-new file, after createAllTables has built the tables, and then
      // forwards to each builder callback in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The list is read by index with its size captured once, so a callback that added to the
        // list during the loop would not be called this time.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has checked the identity hash; the order matters,
      // since the tracker and the callbacks need the stored database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection on the base class for later queries and transactions; it must
        // be set before the tracker initialises, which uses it.
        mDatabase = _db;
        // Creates the tracker's change-log table and triggers on this connection for the tables
        // listed in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before registered migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the sync triggers Room keeps for external-content FTS tables, so a migration
        // that alters tables is not blocked by them; they are added back when the tracker starts
        // on open.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks, table by table, that the file's real schema matches what this code expects;
      // RoomOpenHelper calls it after migrations. It returns at the first mismatch, naming the
      // entity and printing expected and found, so later tables are not checked in that run.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial map capacity equals the column count; TableInfo.Column takes name, declared
        // type, not-null flag, position in the primary key (0 means not in the key), default value
        // text, and origin.
        final HashMap<String, TableInfo.Column> _columnsCgiCache = new HashMap<String, TableInfo.Column>(4);
        // Position 1 marks cgi_db_key as the first and only key column.
        _columnsCgiCache.put("cgi_db_key", new TableInfo.Column("cgi_db_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCgiCache.put("cgi_key", new TableInfo.Column("cgi_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCgiCache.put("expire", new TableInfo.Column("expire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCgiCache.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCgiCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCgiCache = new HashSet<TableInfo.Index>(1);
        // Second argument false marks the index as non-unique, matching the CREATE INDEX
        // statement.
        _indicesCgiCache.add(new TableInfo.Index("index_cgi_cache_cgi_db_key", false, Arrays.asList("cgi_db_key")));
        // Expected description built from the entity; the two empty sets state that no foreign
        // keys exist here.
        final TableInfo _infoCgiCache = new TableInfo("cgi_cache", _columnsCgiCache, _foreignKeysCgiCache, _indicesCgiCache);
        final TableInfo _existingCgiCache = TableInfo.read(_db, "cgi_cache");
        // TableInfo equality compares names, column maps and foreign keys, and compares indices
        // only when both sides have index information.
        if (! _infoCgiCache.equals(_existingCgiCache)) {
          // Returning false here makes RoomOpenHelper fail the open with this text, so a migration
          // that built the table wrong is caught before any DAO uses it.
          return new RoomOpenHelper.ValidationResult(false, "cgi_cache(com.tencent.qqmusic.data.db.CGICache).\n"
                  + " Expected:\n" + _infoCgiCache + "\n"
                  + " Found:\n" + _existingCgiCache);
        }
        // Thirty-four columns, matching the CREATE TABLE for folders column for column.
        final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(34);
        _columnsFolders.put("uin", new TableInfo.Column("uin", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderid", new TableInfo.Column("folderid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldername", new TableInfo.Column("foldername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertimetag", new TableInfo.Column("foldertimetag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderupdate", new TableInfo.Column("folderupdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertype", new TableInfo.Column("foldertype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("userint1", new TableInfo.Column("userint1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("crtv", new TableInfo.Column("crtv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("addfolderflag", new TableInfo.Column("addfolderflag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("addsongflag", new TableInfo.Column("addsongflag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("exten0", new TableInfo.Column("exten0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("exten1", new TableInfo.Column("exten1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("exten2", new TableInfo.Column("exten2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("exten3", new TableInfo.Column("exten3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("exten4", new TableInfo.Column("exten4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("isshow", new TableInfo.Column("isshow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderint1", new TableInfo.Column("folderint1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderlong1", new TableInfo.Column("folderlong1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderlong2", new TableInfo.Column("folderlong2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertext1", new TableInfo.Column("foldertext1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertext2", new TableInfo.Column("foldertext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("folderint2", new TableInfo.Column("folderint2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("cdcount", new TableInfo.Column("cdcount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("publishtime", new TableInfo.Column("publishtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("singerid", new TableInfo.Column("singerid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("singervip", new TableInfo.Column("singervip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertext3", new TableInfo.Column("foldertext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("foldertext4", new TableInfo.Column("foldertext4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("buy_url", new TableInfo.Column("buy_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the text "0" exactly as declared in the CREATE statement; a differing
        // default text, such as 0 written another way, would fail validation.
        _columnsFolders.put("has_paid", new TableInfo.Column("has_paid", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("price", new TableInfo.Column("price", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("album_tran", new TableInfo.Column("album_tran", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
        // No indices are expected on folders; an index added by hand in a migration would only
        // count here if Room read it back from the file.
        final TableInfo _infoFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
        final TableInfo _existingFolders = TableInfo.read(_db, "folders");
        if (! _infoFolders.equals(_existingFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folders(com.tencent.qqmusic.data.db.FolderInfoEntity).\n"
                  + " Expected:\n" + _infoFolders + "\n"
                  + " Found:\n" + _existingFolders);
        }
        // Seventy-six columns; a column added to the CREATE TABLE for songs but not here, or the
        // reverse, makes validation fail on every existing install that reaches this check.
        final HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<String, TableInfo.Column>(76);
        _columnsSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("singername", new TableInfo.Column("singername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("albumname", new TableInfo.Column("albumname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("wapdownloadurl", new TableInfo.Column("wapdownloadurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("wapliveurl", new TableInfo.Column("wapliveurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("hiressize", new TableInfo.Column("hiressize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("downloadurl", new TableInfo.Column("downloadurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("liveurl", new TableInfo.Column("liveurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is recorded with its quotes, the SQL literal for an empty string, as the
        // CREATE statement declares it.
        _columnsSongs.put("mediamid", new TableInfo.Column("mediamid", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("interval", new TableInfo.Column("interval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("err", new TableInfo.Column("err", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songint1", new TableInfo.Column("songint1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songint2", new TableInfo.Column("songint2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("longadd1", new TableInfo.Column("longadd1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("longadd2", new TableInfo.Column("longadd2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("longadd3", new TableInfo.Column("longadd3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("longadd4", new TableInfo.Column("longadd4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("longadd5", new TableInfo.Column("longadd5", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("stringadd1", new TableInfo.Column("stringadd1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("stringadd2", new TableInfo.Column("stringadd2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("stringadd3", new TableInfo.Column("stringadd3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("stringadd4", new TableInfo.Column("stringadd4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("stringadd5", new TableInfo.Column("stringadd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL with a quoted one-character default; rows that omit ordername get that
        // character rather than being rejected.
        _columnsSongs.put("ordername", new TableInfo.Column("ordername", "TEXT", true, 0, "'{'", TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("albumUrl", new TableInfo.Column("albumUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("fakesongid", new TableInfo.Column("fakesongid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("ksongid", new TableInfo.Column("ksongid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("searchid", new TableInfo.Column("searchid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("faketype", new TableInfo.Column("faketype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("shoufa", new TableInfo.Column("shoufa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring8", new TableInfo.Column("songstring8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring9", new TableInfo.Column("songstring9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring10", new TableInfo.Column("songstring10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring11", new TableInfo.Column("songstring11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("ksongmid", new TableInfo.Column("ksongmid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("belongcd", new TableInfo.Column("belongcd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("cdindex", new TableInfo.Column("cdindex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring12", new TableInfo.Column("songstring12", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("songstring13", new TableInfo.Column("songstring13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("switch", new TableInfo.Column("switch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_month", new TableInfo.Column("pay_month", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_price", new TableInfo.Column("pay_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_album", new TableInfo.Column("pay_album", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_album_price", new TableInfo.Column("pay_album_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("try_size", new TableInfo.Column("try_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("try_begin", new TableInfo.Column("try_begin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("try_end", new TableInfo.Column("try_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("alert", new TableInfo.Column("alert", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("quality", new TableInfo.Column("quality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_play", new TableInfo.Column("pay_play", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_download", new TableInfo.Column("pay_download", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("pay_status", new TableInfo.Column("pay_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("gyl_pingpong", new TableInfo.Column("gyl_pingpong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("gyl_reason", new TableInfo.Column("gyl_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("gyl_reason_id", new TableInfo.Column("gyl_reason_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("size48", new TableInfo.Column("size48", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("size96", new TableInfo.Column("size96", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("rc_reason", new TableInfo.Column("rc_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("song_tran", new TableInfo.Column("song_tran", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("singer_tran", new TableInfo.Column("singer_tran", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("album_tran", new TableInfo.Column("album_tran", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("last_match_time", new TableInfo.Column("last_match_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One of the few NOT NULL columns in songs without a default, together with id, type, fid,
        // name, b30s and e30s, so every insert must supply it.
        _columnsSongs.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("play_path", new TableInfo.Column("play_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("b30s", new TableInfo.Column("b30s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("e30s", new TableInfo.Column("e30s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("vs0", new TableInfo.Column("vs0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("original_singer", new TableInfo.Column("original_singer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("singer_p_mid", new TableInfo.Column("singer_p_mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final TableInfo _existingSongs = TableInfo.read(_db, "songs");
        if (! _infoSongs.equals(_existingSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "songs(com.tencent.qqmusic.data.db.SongInfoEntity).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
        // Seven columns; id and type are key positions 3 and 4, after uin and folderid.
        final HashMap<String, TableInfo.Column> _columnsSongFolders = new HashMap<String, TableInfo.Column>(7);
        // Key order (uin, folderid, id, type) follows the PRIMARY KEY clause, and a migration that
        // rebuilt the key in another order would fail this check.
        _columnsSongFolders.put("uin", new TableInfo.Column("uin", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("folderid", new TableInfo.Column("folderid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("id", new TableInfo.Column("id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("type", new TableInfo.Column("type", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("folderstate", new TableInfo.Column("folderstate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongFolders.put("userint1", new TableInfo.Column("userint1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongFolders = new TableInfo("song_folders", _columnsSongFolders, _foreignKeysSongFolders, _indicesSongFolders);
        final TableInfo _existingSongFolders = TableInfo.read(_db, "song_folders");
        if (! _infoSongFolders.equals(_existingSongFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "song_folders(com.tencent.qqmusic.data.db.SongFolderEntity).\n"
                  + " Expected:\n" + _infoSongFolders + "\n"
                  + " Found:\n" + _existingSongFolders);
        }
        // Four columns; the first three form the key in positions 1 to 3.
        final HashMap<String, TableInfo.Column> _columnsFolderFolders = new HashMap<String, TableInfo.Column>(4);
        _columnsFolderFolders.put("tableuin", new TableInfo.Column("tableuin", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderFolders.put("tableid", new TableInfo.Column("tableid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderFolders.put("tablefolderid", new TableInfo.Column("tablefolderid", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderFolders.put("tableposition", new TableInfo.Column("tableposition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderFolders = new TableInfo("folder_folders", _columnsFolderFolders, _foreignKeysFolderFolders, _indicesFolderFolders);
        final TableInfo _existingFolderFolders = TableInfo.read(_db, "folder_folders");
        if (! _infoFolderFolders.equals(_existingFolderFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folder_folders(com.tencent.qqmusic.data.db.FolderTableEntity).\n"
                  + " Expected:\n" + _infoFolderFolders + "\n"
                  + " Found:\n" + _existingFolderFolders);
        }
        // Nine columns, identical in layout to MusicHallTable except for nullability of id.
        final HashMap<String, TableInfo.Column> _columnsLocalMusicHallTable = new HashMap<String, TableInfo.Column>(9);
        // Not-null is false while the key position is 1, matching the CREATE TABLE without NOT
        // NULL on id; SQLite lets such a rowid key be null on insert and fills it in.
        _columnsLocalMusicHallTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("typeid", new TableInfo.Column("typeid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("hallpostion", new TableInfo.Column("hallpostion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("contentid", new TableInfo.Column("contentid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("timetag", new TableInfo.Column("timetag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("isvip", new TableInfo.Column("isvip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("notdel", new TableInfo.Column("notdel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("expired", new TableInfo.Column("expired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusicHallTable.put("musichall", new TableInfo.Column("musichall", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMusicHallTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMusicHallTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMusicHallTable = new TableInfo("Local_MusicHallTable", _columnsLocalMusicHallTable, _foreignKeysLocalMusicHallTable, _indicesLocalMusicHallTable);
        final TableInfo _existingLocalMusicHallTable = TableInfo.read(_db, "Local_MusicHallTable");
        if (! _infoLocalMusicHallTable.equals(_existingLocalMusicHallTable)) {
          return new RoomOpenHelper.ValidationResult(false, "Local_MusicHallTable(com.tencent.qqmusic.data.db.LocalMusicHallEntity).\n"
                  + " Expected:\n" + _infoLocalMusicHallTable + "\n"
                  + " Found:\n" + _existingLocalMusicHallTable);
        }
        // Two columns: a not-null key and a nullable path.
        final HashMap<String, TableInfo.Column> _columnsMediaScannerTable = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaScannerTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaScannerTable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaScannerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaScannerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaScannerTable = new TableInfo("MediaScannerTable", _columnsMediaScannerTable, _foreignKeysMediaScannerTable, _indicesMediaScannerTable);
        final TableInfo _existingMediaScannerTable = TableInfo.read(_db, "MediaScannerTable");
        if (! _infoMediaScannerTable.equals(_existingMediaScannerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaScannerTable(com.tencent.qqmusic.data.db.MediaScannerEntity).\n"
                  + " Expected:\n" + _infoMediaScannerTable + "\n"
                  + " Found:\n" + _existingMediaScannerTable);
        }
        // Same nine columns as Local_MusicHallTable, but id is declared NOT NULL here.
        final HashMap<String, TableInfo.Column> _columnsMusicHallTable = new HashMap<String, TableInfo.Column>(9);
        // Not-null true for the key, unlike the local table, so the two entries cannot be copied
        // between the two checks unchanged.
        _columnsMusicHallTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("typeid", new TableInfo.Column("typeid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("hallpostion", new TableInfo.Column("hallpostion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("contentid", new TableInfo.Column("contentid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("timetag", new TableInfo.Column("timetag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("isvip", new TableInfo.Column("isvip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("notdel", new TableInfo.Column("notdel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("expired", new TableInfo.Column("expired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicHallTable.put("musichall", new TableInfo.Column("musichall", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicHallTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicHallTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicHallTable = new TableInfo("MusicHallTable", _columnsMusicHallTable, _foreignKeysMusicHallTable, _indicesMusicHallTable);
        final TableInfo _existingMusicHallTable = TableInfo.read(_db, "MusicHallTable");
        if (! _infoMusicHallTable.equals(_existingMusicHallTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicHallTable(com.tencent.qqmusic.data.db.MusicHallEntity).\n"
                  + " Expected:\n" + _infoMusicHallTable + "\n"
                  + " Found:\n" + _existingMusicHallTable);
        }
        // Thirty-five columns with uin as the only key column; every other column is nullable.
        final HashMap<String, TableInfo.Column> _columnsUserInfoTable = new HashMap<String, TableInfo.Column>(35);
        _columnsUserInfoTable.put("uin", new TableInfo.Column("uin", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("yearVip", new TableInfo.Column("yearVip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("expierDate", new TableInfo.Column("expierDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("upgradeDays", new TableInfo.Column("upgradeDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only REAL column in the schema; the declared type must match exactly, since INTEGER
        // here would fail validation.
        _columnsUserInfoTable.put("upgradePercent", new TableInfo.Column("upgradePercent", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("isVip", new TableInfo.Column("isVip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("hqExperience", new TableInfo.Column("hqExperience", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("nextLevel", new TableInfo.Column("nextLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("curLevel", new TableInfo.Column("curLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("maxSongs", new TableInfo.Column("maxSongs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("maxFolders", new TableInfo.Column("maxFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_long1", new TableInfo.Column("exten_long1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_int1", new TableInfo.Column("exten_int1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_int2", new TableInfo.Column("exten_int2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_int3", new TableInfo.Column("exten_int3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_text1", new TableInfo.Column("exten_text1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_text2", new TableInfo.Column("exten_text2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("exten_text3", new TableInfo.Column("exten_text3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("songLimitMsg", new TableInfo.Column("songLimitMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("songLimitUrl", new TableInfo.Column("songLimitUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("payWay", new TableInfo.Column("payWay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("payWayDetail", new TableInfo.Column("payWayDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("vendor", new TableInfo.Column("vendor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("btnFlag", new TableInfo.Column("btnFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("btnMsg", new TableInfo.Column("btnMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("btnUrl", new TableInfo.Column("btnUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("down128", new TableInfo.Column("down128", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("down320", new TableInfo.Column("down320", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("autoDown", new TableInfo.Column("autoDown", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("sosoDown", new TableInfo.Column("sosoDown", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("latestPlayNum", new TableInfo.Column("latestPlayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("vipLatestPlayNum", new TableInfo.Column("vipLatestPlayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("copyRightLimitMsg", new TableInfo.Column("copyRightLimitMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfoTable = new TableInfo("UserInfo_table", _columnsUserInfoTable, _foreignKeysUserInfoTable, _indicesUserInfoTable);
        final TableInfo _existingUserInfoTable = TableInfo.read(_db, "UserInfo_table");
        if (! _infoUserInfoTable.equals(_existingUserInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo_table(com.tencent.qqmusic.data.db.UserInfoEntity).\n"
                  + " Expected:\n" + _infoUserInfoTable + "\n"
                  + " Found:\n" + _existingUserInfoTable);
        }
        // Twenty-eight columns; id is the only key column and nothing else is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDownload = new HashMap<String, TableInfo.Column>(28);
        _columnsDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("errorstate", new TableInfo.Column("errorstate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_int_0", new TableInfo.Column("t_int_0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_int_1", new TableInfo.Column("t_int_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_int_2", new TableInfo.Column("t_int_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_int_3", new TableInfo.Column("t_int_3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_long_0", new TableInfo.Column("t_long_0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_long_1", new TableInfo.Column("t_long_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_long_2", new TableInfo.Column("t_long_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_0", new TableInfo.Column("t_text_0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_1", new TableInfo.Column("t_text_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_2", new TableInfo.Column("t_text_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_3", new TableInfo.Column("t_text_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_4", new TableInfo.Column("t_text_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_5", new TableInfo.Column("t_text_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_6", new TableInfo.Column("t_text_6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("t_text_7", new TableInfo.Column("t_text_7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("filedir", new TableInfo.Column("filedir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("size320", new TableInfo.Column("size320", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("sizeflac", new TableInfo.Column("sizeflac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("sizehires", new TableInfo.Column("sizehires", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("media_mid", new TableInfo.Column("media_mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        final TableInfo _existingDownload = TableInfo.read(_db, "download");
        if (! _infoDownload.equals(_existingDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "download(com.tencent.qqmusic.data.db.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownload + "\n"
                  + " Found:\n" + _existingDownload);
        }
        // Four columns, key id.
        final HashMap<String, TableInfo.Column> _columnsMusicScanRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsMusicScanRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicScanRecord.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicScanRecord.put("songcount", new TableInfo.Column("songcount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicScanRecord.put("filter", new TableInfo.Column("filter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicScanRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicScanRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicScanRecord = new TableInfo("musicScanRecord", _columnsMusicScanRecord, _foreignKeysMusicScanRecord, _indicesMusicScanRecord);
        final TableInfo _existingMusicScanRecord = TableInfo.read(_db, "musicScanRecord");
        if (! _infoMusicScanRecord.equals(_existingMusicScanRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "musicScanRecord(com.tencent.qqmusic.data.db.MusicScanRecordEntity).\n"
                  + " Expected:\n" + _infoMusicScanRecord + "\n"
                  + " Found:\n" + _existingMusicScanRecord);
        }
        // Four columns; the key column is text and the content column is a BLOB.
        final HashMap<String, TableInfo.Column> _columnsOnlineTable = new HashMap<String, TableInfo.Column>(4);
        _columnsOnlineTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTable.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTable.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTable.put("xmlContent", new TableInfo.Column("xmlContent", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnlineTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineTable = new TableInfo("onlinetable", _columnsOnlineTable, _foreignKeysOnlineTable, _indicesOnlineTable);
        final TableInfo _existingOnlineTable = TableInfo.read(_db, "onlinetable");
        if (! _infoOnlineTable.equals(_existingOnlineTable)) {
          return new RoomOpenHelper.ValidationResult(false, "onlinetable(com.tencent.qqmusic.data.db.OnlineTableEntity).\n"
                  + " Expected:\n" + _infoOnlineTable + "\n"
                  + " Found:\n" + _existingOnlineTable);
        }
        // Four columns; only id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(4);
        _columnsSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("openudid2", new TableInfo.Column("openudid2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "session");
        if (! _infoSession.equals(_existingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "session(com.tencent.qqmusic.data.db.SessionEntity).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        // Fifteen columns, with id as the only key and the only NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsSplash = new HashMap<String, TableInfo.Column>(15);
        _columnsSplash.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("start", new TableInfo.Column("start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("end", new TableInfo.Column("end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("splash_type", new TableInfo.Column("splash_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("page_type", new TableInfo.Column("page_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_int_0", new TableInfo.Column("t_int_0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_int_1", new TableInfo.Column("t_int_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_long_0", new TableInfo.Column("t_long_0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_long_1", new TableInfo.Column("t_long_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_text_0", new TableInfo.Column("t_text_0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("t_text_1", new TableInfo.Column("t_text_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplash.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplash = new TableInfo("splash", _columnsSplash, _foreignKeysSplash, _indicesSplash);
        final TableInfo _existingSplash = TableInfo.read(_db, "splash");
        if (! _infoSplash.equals(_existingSplash)) {
          return new RoomOpenHelper.ValidationResult(false, "splash(com.tencent.qqmusic.data.db.SplashEntity).\n"
                  + " Expected:\n" + _infoSplash + "\n"
                  + " Found:\n" + _existingSplash);
        }
        // Fifteen columns, all NOT NULL, none with a default.
        final HashMap<String, TableInfo.Column> _columnsMvFolders = new HashMap<String, TableInfo.Column>(15);
        _columnsMvFolders.put("uin", new TableInfo.Column("uin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("mid", new TableInfo.Column("mid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("mvName", new TableInfo.Column("mvName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("mvPicurl", new TableInfo.Column("mvPicurl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("singerId", new TableInfo.Column("singerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("singerMid", new TableInfo.Column("singerMid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("singerName", new TableInfo.Column("singerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("uploaderNick", new TableInfo.Column("uploaderNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2 even though vid is the thirteenth column; key position follows the
        // PRIMARY KEY clause, not column order.
        _columnsMvFolders.put("vid", new TableInfo.Column("vid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMvFolders.put("icon_type", new TableInfo.Column("icon_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMvFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMvFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMvFolders = new TableInfo("mv_folders", _columnsMvFolders, _foreignKeysMvFolders, _indicesMvFolders);
        final TableInfo _existingMvFolders = TableInfo.read(_db, "mv_folders");
        if (! _infoMvFolders.equals(_existingMvFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "mv_folders(com.tencent.qqmusic.data.db.MVDetailEntity).\n"
                  + " Expected:\n" + _infoMvFolders + "\n"
                  + " Found:\n" + _existingMvFolders);
        }
        // Three columns, all NOT NULL; uin and songId form the key.
        final HashMap<String, TableInfo.Column> _columnsPlaySongHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsPlaySongHistory.put("uin", new TableInfo.Column("uin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySongHistory.put("songId", new TableInfo.Column("songId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySongHistory.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaySongHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaySongHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaySongHistory = new TableInfo("play_song_history", _columnsPlaySongHistory, _foreignKeysPlaySongHistory, _indicesPlaySongHistory);
        final TableInfo _existingPlaySongHistory = TableInfo.read(_db, "play_song_history");
        if (! _infoPlaySongHistory.equals(_existingPlaySongHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "play_song_history(com.tencent.qqmusic.data.db.PlaySongHistoryEntity).\n"
                  + " Expected:\n" + _infoPlaySongHistory + "\n"
                  + " Found:\n" + _existingPlaySongHistory);
        }
        // Reached only when all sixteen tables matched; RoomOpenHelper then goes on to record the
        // identity hash and open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "916fd82831a965614e0422c8b6fa6c91", "25105a3612c3b1c060ac49fe32b78ab0");
    // Builds the helper configuration with the context and file name from the Room builder and the
    // callback above; a null name is passed through unchanged, which SQLite open helpers treat as
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the SQLite backend can be swapped without changing
    // this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteBuilder);
    return _helper;
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, so Room can
   * check at build time that those converters were supplied; DAOs needing none map to an empty
   * list.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each list comes from a static method on the DAO implementation, so no DAO object has to be
    // created to build this map.
    _typeConvertersMap.put(CGICacheDAO.class, CGICacheDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MVDetailDAO.class, MVDetailDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayHistoryDAO.class, PlayHistoryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Same double-checked, lock-on-this pattern as cgiCacheDAO; every call returns one shared
   * MVDetailDAO_Impl.
   */
  @Override
  public MVDetailDAO mvDetailDAO() {
    if (_mVDetailDAO != null) {
      return _mVDetailDAO;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two racing first calls create only one instance.
        if(_mVDetailDAO == null) {
          _mVDetailDAO = new MVDetailDAO_Impl(this);
        }
        return _mVDetailDAO;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the getter name differs from the DAO type, so callers must
   * use playSongHistoryDAO to obtain a PlayHistoryDAO.
   */
  @Override
  public PlayHistoryDAO playSongHistoryDAO() {
    if (_playHistoryDAO != null) {
      return _playHistoryDAO;
    } else {
      synchronized(this) {
        // Re-checked under the monitor shared with the other two getters, which keeps the instance
        // unique when two threads race on the first call.
        if(_playHistoryDAO == null) {
          _playHistoryDAO = new PlayHistoryDAO_Impl(this);
        }
        return _playHistoryDAO;
      }
    }
  }
}
