/*
 * Keeps per-account music video entries in the mv_folders table, where a row is addressed by the
 * pair uin and vid. The reads and writes implemented here run through CoroutinesRoom as suspending
 * calls. Both reads bind their arguments up front, then build MVDetailEntity objects from the
 * cursor inside the callable, with a cancellation signal attached. Each write runs inside a
 * transaction. The single-row and per-account deletes reuse two shared precompiled statements,
 * which must be acquired, bound and released around each run. The list delete compiles a fresh
 * statement on each call because its placeholder count changes.
 */
package com.tencent.qqmusic.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.data.db.MVDetailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MVDetailDAO_Impl implements MVDetailDAO {
  // Database that every adapter, shared statement and query in this class is built on.
  private final RoomDatabase __db;

  // Insert adapter that writes all 15 columns; a unique-key clash replaces the old row instead of
  // failing.
  private final EntityInsertionAdapter<MVDetailEntity> __insertionAdapterOfMVDetailEntity;

  // Update adapter whose WHERE clause matches the pair uin and vid.
  private final EntityDeletionOrUpdateAdapter<MVDetailEntity> __updateAdapterOfMVDetailEntity;

  // Shared precompiled delete of one row by uin and vid. It must be acquired before binding and
  // released after running so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMV;

  // Shared precompiled delete of every row for one uin, with the same acquire and release rule.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMV;

  public MVDetailDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMVDetailEntity = new EntityInsertionAdapter<MVDetailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mv_folders` (`uin`,`mid`,`mvName`,`mvPicurl`,`publishDate`,`singerId`,`singerMid`,`singerName`,`status`,`time`,`type`,`uploaderNick`,`vid`,`updateTime`,`icon_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MVDetailEntity value) {
        // Parameters follow the column list exactly. The eight text fields go through a null check
        // to bindNull. The seven numeric fields (publishDate, singerId, status, time, type,
        // updateTime, icon_type) are bound as longs directly.
        if (value.getUin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUin());
        }
        if (value.getMid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMid());
        }
        if (value.getMvName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMvName());
        }
        if (value.getMvPicurl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMvPicurl());
        }
        stmt.bindLong(5, value.getPublishDate());
        stmt.bindLong(6, value.getSingerId());
        if (value.getSingerMid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSingerMid());
        }
        if (value.getSingerName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSingerName());
        }
        stmt.bindLong(9, value.getStatus());
        stmt.bindLong(10, value.getTime());
        stmt.bindLong(11, value.getType());
        if (value.getUploaderNick() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUploaderNick());
        }
        if (value.getVid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVid());
        }
        stmt.bindLong(14, value.getUpdateTime());
        stmt.bindLong(15, value.getIcon_type());
      }
    };
    this.__updateAdapterOfMVDetailEntity = new EntityDeletionOrUpdateAdapter<MVDetailEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its own uin and vid, which are also written back unchanged. OR
        // REPLACE removes any other row that the new values would clash with on a unique key.
        return "UPDATE OR REPLACE `mv_folders` SET `uin` = ?,`mid` = ?,`mvName` = ?,`mvPicurl` = ?,`publishDate` = ?,`singerId` = ?,`singerMid` = ?,`singerName` = ?,`status` = ?,`time` = ?,`type` = ?,`uploaderNick` = ?,`vid` = ?,`updateTime` = ?,`icon_type` = ? WHERE `uin` = ? AND `vid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MVDetailEntity value) {
        if (value.getUin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUin());
        }
        if (value.getMid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMid());
        }
        if (value.getMvName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMvName());
        }
        if (value.getMvPicurl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMvPicurl());
        }
        stmt.bindLong(5, value.getPublishDate());
        stmt.bindLong(6, value.getSingerId());
        if (value.getSingerMid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSingerMid());
        }
        if (value.getSingerName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSingerName());
        }
        stmt.bindLong(9, value.getStatus());
        stmt.bindLong(10, value.getTime());
        stmt.bindLong(11, value.getType());
        if (value.getUploaderNick() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUploaderNick());
        }
        if (value.getVid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVid());
        }
        stmt.bindLong(14, value.getUpdateTime());
        stmt.bindLong(15, value.getIcon_type());
        // Parameters 16 and 17 repeat uin and vid for the WHERE clause, so an entity whose pair
        // has no row updates nothing.
        if (value.getUin() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUin());
        }
        if (value.getVid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVid());
        }
      }
    };
    // Single-row delete: both uin and vid must match, so rows of the same video under other
    // accounts stay.
    this.__preparedStmtOfDeleteMV = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mv_folders WHERE uin = ? AND vid = ? ";
        return _query;
      }
    };
    // Deletes every row of one account; rows of other uins are untouched.
    this.__preparedStmtOfDeleteAllMV = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mv_folders WHERE uin = ? ";
        return _query;
      }
    };
  }

  @Override
  public Object getAllMV(String uin, Continuation<? super List<MVDetailEntity>> continuation) {
    // Returns the account's rows newest first by updateTime. A null uin binds NULL, matches no
    // rows and gives an empty list.
    final String _sql = "SELECT * FROM mv_folders WHERE uin = ? ORDER BY updateTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the callable as a plain read outside a transaction; the caller suspends until the
    // list is built.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MVDetailEntity>>() {
      @Override
      public List<MVDetailEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name because SELECT * fixes no column order; a missing column
          // throws.
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
          final int _cursorIndexOfMvName = CursorUtil.getColumnIndexOrThrow(_cursor, "mvName");
          final int _cursorIndexOfMvPicurl = CursorUtil.getColumnIndexOrThrow(_cursor, "mvPicurl");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
          final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
          final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUploaderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderNick");
          final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type");
          // Presized to the row count so the list does not grow while rows are added.
          final List<MVDetailEntity> _result = new ArrayList<MVDetailEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MVDetailEntity _item;
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final String _tmpMid;
            if (_cursor.isNull(_cursorIndexOfMid)) {
              _tmpMid = null;
            } else {
              _tmpMid = _cursor.getString(_cursorIndexOfMid);
            }
            final String _tmpMvName;
            if (_cursor.isNull(_cursorIndexOfMvName)) {
              _tmpMvName = null;
            } else {
              _tmpMvName = _cursor.getString(_cursorIndexOfMvName);
            }
            final String _tmpMvPicurl;
            if (_cursor.isNull(_cursorIndexOfMvPicurl)) {
              _tmpMvPicurl = null;
            } else {
              _tmpMvPicurl = _cursor.getString(_cursorIndexOfMvPicurl);
            }
            final long _tmpPublishDate;
            // Numeric columns skip the null check. publishDate, singerId and updateTime are read
            // as long, while status, time, type and icon_type are read as int to fit the entity
            // constructor, even though the binds write all of them as long.
            _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
            final long _tmpSingerId;
            _tmpSingerId = _cursor.getLong(_cursorIndexOfSingerId);
            final String _tmpSingerMid;
            if (_cursor.isNull(_cursorIndexOfSingerMid)) {
              _tmpSingerMid = null;
            } else {
              _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
            }
            final String _tmpSingerName;
            if (_cursor.isNull(_cursorIndexOfSingerName)) {
              _tmpSingerName = null;
            } else {
              _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpUploaderNick;
            if (_cursor.isNull(_cursorIndexOfUploaderNick)) {
              _tmpUploaderNick = null;
            } else {
              _tmpUploaderNick = _cursor.getString(_cursorIndexOfUploaderNick);
            }
            final String _tmpVid;
            if (_cursor.isNull(_cursorIndexOfVid)) {
              _tmpVid = null;
            } else {
              _tmpVid = _cursor.getString(_cursorIndexOfVid);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpIcon_type;
            _tmpIcon_type = _cursor.getInt(_cursorIndexOfIconType);
            // Built from the fifteen values in column order.
            _item = new MVDetailEntity(_tmpUin,_tmpMid,_tmpMvName,_tmpMvPicurl,_tmpPublishDate,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpStatus,_tmpTime,_tmpType,_tmpUploaderNick,_tmpVid,_tmpUpdateTime,_tmpIcon_type);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released inside the callable, because the
          // statement stays bound until the callable actually runs.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMVByVid(String uin, String vid, Continuation<? super MVDetailEntity> continuation) {
    // Matches one video of one account, and LIMIT 1 keeps it to at most one row.
    final String _sql = "SELECT * FROM mv_folders WHERE uin = ? AND vid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    // vid takes the second placeholder. Both arguments are bound before the callable, so the query
    // is complete when the callable runs.
    _argIndex = 2;
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same read path as getAllMV, but the result is a single entity or null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MVDetailEntity>() {
      @Override
      public MVDetailEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
          final int _cursorIndexOfMvName = CursorUtil.getColumnIndexOrThrow(_cursor, "mvName");
          final int _cursorIndexOfMvPicurl = CursorUtil.getColumnIndexOrThrow(_cursor, "mvPicurl");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
          final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
          final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUploaderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderNick");
          final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type");
          final MVDetailEntity _result;
          // No matching row, including when either argument is null, gives null instead of
          // throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final String _tmpMid;
            if (_cursor.isNull(_cursorIndexOfMid)) {
              _tmpMid = null;
            } else {
              _tmpMid = _cursor.getString(_cursorIndexOfMid);
            }
            final String _tmpMvName;
            if (_cursor.isNull(_cursorIndexOfMvName)) {
              _tmpMvName = null;
            } else {
              _tmpMvName = _cursor.getString(_cursorIndexOfMvName);
            }
            final String _tmpMvPicurl;
            if (_cursor.isNull(_cursorIndexOfMvPicurl)) {
              _tmpMvPicurl = null;
            } else {
              _tmpMvPicurl = _cursor.getString(_cursorIndexOfMvPicurl);
            }
            final long _tmpPublishDate;
            _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
            final long _tmpSingerId;
            _tmpSingerId = _cursor.getLong(_cursorIndexOfSingerId);
            final String _tmpSingerMid;
            if (_cursor.isNull(_cursorIndexOfSingerMid)) {
              _tmpSingerMid = null;
            } else {
              _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
            }
            final String _tmpSingerName;
            if (_cursor.isNull(_cursorIndexOfSingerName)) {
              _tmpSingerName = null;
            } else {
              _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpUploaderNick;
            if (_cursor.isNull(_cursorIndexOfUploaderNick)) {
              _tmpUploaderNick = null;
            } else {
              _tmpUploaderNick = _cursor.getString(_cursorIndexOfUploaderNick);
            }
            final String _tmpVid;
            if (_cursor.isNull(_cursorIndexOfVid)) {
              _tmpVid = null;
            } else {
              _tmpVid = _cursor.getString(_cursorIndexOfVid);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpIcon_type;
            _tmpIcon_type = _cursor.getInt(_cursorIndexOfIconType);
            _result = new MVDetailEntity(_tmpUin,_tmpMid,_tmpMvName,_tmpMvPicurl,_tmpPublishDate,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpStatus,_tmpTime,_tmpType,_tmpUploaderNick,_tmpVid,_tmpUpdateTime,_tmpIcon_type);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Insert-or-replace of one entity; unlike updateMV, it writes a row even when none exists for
  // the pair.
  @Override
  public Object insertMV(final MVDetailEntity mvDetailEntity, Continuation<? super Unit> continuation) {
    // Runs as a transactional write. An exception from insert skips setTransactionSuccessful, so
    // endTransaction rolls the write back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMVDetailEntity.insert(mvDetailEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertMVSafe(MVDetailEntity mvDetailEntity, Continuation<? super Unit> continuation) {
    // Delegates to the interface's default body, passing this DAO as its receiver.
    return MVDetailDAO.DefaultImpls.insertMVSafe(this, mvDetailEntity, continuation);
  }

  @Override
  public Object updateMV(final MVDetailEntity mvDetailEntity, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The changed-row count from handle is dropped, so an update of a missing pair finishes
          // silently.
          __updateAdapterOfMVDetailEntity.handle(mvDetailEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMV(final String uin, final String vid, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction begins and released in the finally
        // block after endTransaction, so it returns for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMV.acquire();
        int _argIndex = 1;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        // vid goes to the second placeholder. A null in either argument binds NULL, which never
        // matches, so nothing is deleted.
        _argIndex = 2;
        if (vid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, vid);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMV.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllMV(final String uin, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the same acquire, bind, run and release order as deleteMV. A null uin binds NULL
        // and deletes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMV.acquire();
        int _argIndex = 1;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllMV.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes several videos of one account in a single statement and a single transaction.
  @Override
  public Object deleteMVList(final String uin, final List<String> vid,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // SQL is built on each call because the IN list has one placeholder per vid. For example,
        // uin "u1" with vids ["v1","v2"] gives uin = ? AND vid IN (?,?), with u1, v1 and v2 bound
        // at indexes 1 to 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM mv_folders WHERE uin = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND vid IN (");
        final int _inputSize = vid.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh rather than shared, because its text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        // List values start at index 2, right after uin.
        _argIndex = 2;
        // Null vids bind NULL and never match. An empty list gives IN (), which SQLite accepts and
        // which deletes nothing.
        for (String _item : vid) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Only the execution sits inside the transaction. A throwing delete skips
        // setTransactionSuccessful, so endTransaction rolls it back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // No type converters are needed because every column is text or an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
