/*
 * Implements the play-history DAO on the Room table play_song_history, whose rows carry a uin, a
 * songId and a play count. Each suspend method hands its work to CoroutinesRoom.execute or
 * RoomDatabaseKt.withTransaction and returns through the supplied Continuation, so callers get
 * results off the calling thread. Writes go through two adapters built once in the constructor.
 * Inserts skip rows that clash with an existing key, and updates find the row by uin plus songId.
 * The insertOrUpdate overloads reuse the base class logic but wrap it in one transaction, so its
 * steps commit or roll back together.
 */
package com.tencent.qqmusic.data.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.data.db.PlaySongHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class PlayHistoryDAO_Impl extends PlayHistoryDAO {
    /**
     * Shared by every method here; all queries, adapters and transactions run against this one
     * database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PlaySongHistoryEntity> __insertionAdapterOfPlaySongHistoryEntity;
    private final EntityDeletionOrUpdateAdapter<PlaySongHistoryEntity> __updateAdapterOfPlaySongHistoryEntity;

    public PlayHistoryDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Bind order must match the column list in the query: uin at 1, songId at 2, count at 3.
        // With OR IGNORE, a row that clashes with an existing key is dropped instead of raising an
        // error, and Room reports its id as -1.
        this.__insertionAdapterOfPlaySongHistoryEntity = new EntityInsertionAdapter<PlaySongHistoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `play_song_history` (`uin`,`songId`,`count`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaySongHistoryEntity entity) {
                // A null uin is bound as SQL NULL rather than passed to bindString.
                if (entity.getUin() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUin());
                }
                statement.bindLong(2, entity.getSongId());
                statement.bindLong(3, entity.getCount());
            }
        };
        // Parameters 1 to 3 are the new values and 4 and 5 select the row. Both pairs come from
        // the same entity, so the key is rewritten to itself and in effect only count changes. An
        // entity with no matching row changes nothing, and a constraint clash aborts the statement
        // and throws.
        this.__updateAdapterOfPlaySongHistoryEntity = new EntityDeletionOrUpdateAdapter<PlaySongHistoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `play_song_history` SET `uin` = ?,`songId` = ?,`count` = ? WHERE `uin` = ? AND `songId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaySongHistoryEntity entity) {
                if (entity.getUin() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUin());
                }
                statement.bindLong(2, entity.getSongId());
                statement.bindLong(3, entity.getCount());
                if (entity.getUin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getUin());
                }
                statement.bindLong(5, entity.getSongId());
            }
        };
    }

    /**
     * Returns an empty list because every column is a string or a number, so no type converters
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object queryAllPlayHistory(String uin, Continuation<? super List<PlaySongHistoryEntity>> continuation) {
        // The pooled query object is released in the finally block below, once the cursor is done
        // with it.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM play_song_history WHERE uin = ?", 1);
        // Binding NULL leaves the WHERE clause as uin = NULL, which SQL never treats as true, so a
        // null uin yields an empty list.
        if (uin == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uin);
        }
        // The query only reads, so it runs outside a transaction (false), and the cancellation
        // signal lets a cancelled coroutine abort it.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<PlaySongHistoryEntity>>() {
            @Override
            public List<PlaySongHistoryEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(PlayHistoryDAO_Impl.this.__db, statement, false, null);
                try {
                    // Columns are found by name, so the column order returned by SELECT * does not
                    // matter, and a missing column throws instead of reading the wrong field.
                    int uinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uin");
                    int songIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songId");
                    int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count");
                    // The list is pre-sized to the row count; no rows gives an empty list, not
                    // null.
                    ArrayList<PlaySongHistoryEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new PlaySongHistoryEntity(cursor.isNull(uinIndex) ? null : cursor.getString(uinIndex), cursor.getLong(songIdIndex), cursor.getInt(countIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final PlaySongHistoryEntity entity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // setTransactionSuccessful is reached only if the insert returns, so a thrown
                // error makes endTransaction roll back.
                PlayHistoryDAO_Impl.this.__db.beginTransaction();
                try {
                    // Returns the new row id, or -1 when OR IGNORE skipped a clashing row.
                    long id = PlayHistoryDAO_Impl.this.__insertionAdapterOfPlaySongHistoryEntity.insertAndReturnId(entity);
                    PlayHistoryDAO_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    PlayHistoryDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertOrUpdate(final PlaySongHistoryEntity entity, Continuation<? super Unit> continuation) {
        // withTransaction keeps one transaction open across the base implementation's suspend
        // calls; if it throws, nothing it wrote is kept.
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return PlayHistoryDAO_Impl.super.insertOrUpdate(entity, innerContinuation);
            }
        }, continuation);
    }

    @Override
    public Object update(final PlaySongHistoryEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                PlayHistoryDAO_Impl.this.__db.beginTransaction();
                try {
                    // The count of changed rows is discarded, so a missing row is not reported to
                    // the caller.
                    PlayHistoryDAO_Impl.this.__updateAdapterOfPlaySongHistoryEntity.handle(entity);
                    PlayHistoryDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final List<? extends PlaySongHistoryEntity> list, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                PlayHistoryDAO_Impl.this.__db.beginTransaction();
                try {
                    // All rows go in within one transaction, so a failure partway keeps none of
                    // them. Ids come back in list order, with -1 for each skipped clash.
                    List<Long> ids = PlayHistoryDAO_Impl.this.__insertionAdapterOfPlaySongHistoryEntity.insertAndReturnIdsList(list);
                    PlayHistoryDAO_Impl.this.__db.setTransactionSuccessful();
                    return ids;
                } finally {
                    PlayHistoryDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertOrUpdate(final List<? extends PlaySongHistoryEntity> list, Continuation<? super Unit> continuation) {
        // Works like the single-entity overload, with the whole list handled inside one
        // transaction.
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> innerContinuation) {
                return PlayHistoryDAO_Impl.super.insertOrUpdate(list, innerContinuation);
            }
        }, continuation);
    }

    @Override
    public Object update(final List<? extends PlaySongHistoryEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                PlayHistoryDAO_Impl.this.__db.beginTransaction();
                try {
                    // Each entity is updated in turn within this transaction; an abort on any one
                    // also rolls back the ones before it.
                    PlayHistoryDAO_Impl.this.__updateAdapterOfPlaySongHistoryEntity.handleMultiple(list);
                    PlayHistoryDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PlayHistoryDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
