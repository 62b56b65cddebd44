/*
 * Stores and reads cached entries in the cgi_cache table, where each row is keyed by cgi_db_key
 * and also holds a second key, an expiry number and a text column named json. The constructor
 * builds two statement adapters over the shared database: one that inserts or replaces a row, and
 * one that updates a row found by its own key. The two suspending writes pass their work to
 * CoroutinesRoom and wrap each adapter call in a transaction. The two lookups instead block on the
 * caller's thread and map each cursor row back into a CGICache, column by column.
 */
package com.tencent.qqmusic.data.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.data.db.CGICache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CGICacheDAO_Impl implements CGICacheDAO {
  // Database that both adapters and every query here are built on; every transaction and cursor in
  // this class is opened on it.
  private final RoomDatabase __db;

  // Binds the four fields in the order of the column list: null strings become SQL NULL, and the
  // expiry is bound as a long. With OR REPLACE, a row that clashes on a unique key is deleted and
  // the new one is written, so the insert does not fail.
  private final EntityInsertionAdapter<CGICache> __insertionAdapterOfCGICache;

  // Update adapter whose WHERE clause matches on cgi_db_key.
  private final EntityDeletionOrUpdateAdapter<CGICache> __updateAdapterOfCGICache;

  public CGICacheDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCGICache = new EntityInsertionAdapter<CGICache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cgi_cache` (`cgi_db_key`,`cgi_key`,`expire`,`json`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CGICache value) {
        if (value.getDbKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDbKey());
        }
        if (value.getCgiKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCgiKey());
        }
        stmt.bindLong(3, value.getExpireTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
      }
    };
    this.__updateAdapterOfCGICache = new EntityDeletionOrUpdateAdapter<CGICache>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `cgi_cache` SET `cgi_db_key` = ?,`cgi_key` = ?,`expire` = ?,`json` = ? WHERE `cgi_db_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CGICache value) {
        if (value.getDbKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDbKey());
        }
        if (value.getCgiKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCgiKey());
        }
        stmt.bindLong(3, value.getExpireTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        // Parameter 5 feeds the WHERE clause with the same key as parameter 1. An update can
        // therefore rewrite the other columns of a row but never move it to a new key, and an
        // entity whose key has no row changes nothing.
        if (value.getDbKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDbKey());
        }
      }
    };
  }

  @Override
  public Object insertCGICache(final CGICache cgiCache, Continuation<? super Unit> continuation) {
    // The true flag runs the callable as a transactional write through CoroutinesRoom, suspending
    // the caller until it returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCGICache.insert(cgiCache);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCGICacheSafe(CGICache cgiCache, Continuation<? super Unit> continuation) {
    // Delegates to the interface's default body, passing this DAO as the receiver it works on.
    return CGICacheDAO.DefaultImpls.insertCGICacheSafe(this, cgiCache, continuation);
  }

  @Override
  public Object updateCGICache(final CGICache cgiCache, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is dropped here, so an
          // update of a missing row is not reported.
          __updateAdapterOfCGICache.handle(cgiCache);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public CGICache getCGICacheByKey(String dbKey) {
    // A null dbKey binds NULL, and because = NULL is never true in SQL, the lookup then returns
    // null.
    final String _sql = "SELECT * FROM cgi_cache WHERE cgi_db_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dbKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dbKey);
    }
    // Guards against running this blocking read inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name because SELECT * fixes no column order; a missing column
      // throws.
      final int _cursorIndexOfDbKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cgi_db_key");
      final int _cursorIndexOfCgiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cgi_key");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final CGICache _result;
      // LIMIT 1 allows at most one row, and when there is no row the method returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpDbKey;
        if (_cursor.isNull(_cursorIndexOfDbKey)) {
          _tmpDbKey = null;
        } else {
          _tmpDbKey = _cursor.getString(_cursorIndexOfDbKey);
        }
        final String _tmpCgiKey;
        if (_cursor.isNull(_cursorIndexOfCgiKey)) {
          _tmpCgiKey = null;
        } else {
          _tmpCgiKey = _cursor.getString(_cursorIndexOfCgiKey);
        }
        final long _tmpExpireTime;
        // expire is read without a null check, unlike the three text columns.
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result = new CGICache(_tmpDbKey,_tmpCgiKey,_tmpExpireTime,_tmpContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query object is released on every path, including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CGICache> getCGICacheByKeys(List<String> keys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Placeholders are built on each call because their count follows the list. For example, keys
    // ["a","b","c"] give IN (?,?,?) bound at indexes 1 to 3. An empty list gives IN (), which
    // SQLite accepts and which matches nothing.
    _stringBuilder.append("SELECT * FROM cgi_cache WHERE cgi_db_key IN (");
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null keys bind NULL and never match. Duplicate keys still return each row once, and rows
    // come back in no guaranteed order rather than in the order of the keys.
    for (String _item : keys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cgi_db_key");
      final int _cursorIndexOfCgiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cgi_key");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // Presized to the row count so the list does not grow while rows are added.
      final List<CGICache> _result = new ArrayList<CGICache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CGICache _item_1;
        final String _tmpDbKey;
        if (_cursor.isNull(_cursorIndexOfDbKey)) {
          _tmpDbKey = null;
        } else {
          _tmpDbKey = _cursor.getString(_cursorIndexOfDbKey);
        }
        final String _tmpCgiKey;
        if (_cursor.isNull(_cursorIndexOfCgiKey)) {
          _tmpCgiKey = null;
        } else {
          _tmpCgiKey = _cursor.getString(_cursorIndexOfCgiKey);
        }
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item_1 = new CGICache(_tmpDbKey,_tmpCgiKey,_tmpExpireTime,_tmpContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is text or an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
