/*
 * Builds and hands out one process-wide Room database file named qqmusiclite, which exposes DAOs
 * for play history, CGI cache and MV details. getDatabase creates the instance lazily under a
 * lock, and the open callback sets isDBReady so other code can tell the file has been opened.
 * Schema upgrades run through a chain of Migration objects, each moving one version up, ending at
 * 8. A start version with no path falls back to dropping and recreating the tables. The last step
 * uses isColumnExists to add columns only where they are missing.
 */
package com.tencent.qqmusic.data.db

import android.content.Context
import android.database.Cursor
import androidx.room.Database
import androidx.room.Room.databaseBuilder
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.qqmusic.data.db.dao.CGICacheDAO
import com.tencent.qqmusic.data.db.dao.MVDetailDAO
import com.tencent.qqmusic.data.db.dao.PlayHistoryDAO
import com.tencent.qqmusic.innovation.common.logging.MLog

@Database(
    entities = [
        PlaySongHistoryEntity::class,
],
    version = 8,
    exportSchema = false
)
/**
 * Room generates the concrete implementation of this abstract class and of its three DAO
 * accessors.
 */
abstract class QMDatabase : RoomDatabase() {
    abstract fun playSongHistoryDAO(): PlayHistoryDAO
    abstract fun cgiCacheDAO(): CGICacheDAO
    abstract fun mvDetailDAO(): MVDetailDAO

    companion object {
        const val TAG = "QMDATABASE"
        @Volatile private var INSTANCE: QMDatabase? = null
        @JvmStatic
        var isDBReady = false

        /**
         * The fast path returns the cached instance without locking. Otherwise the lock on the
         * companion object serialises creation. applicationContext keeps the singleton from
         * holding a short-lived context.
         */
        fun getDatabase(context: Context): QMDatabase {
            return INSTANCE ?: synchronized(this) {
                // This second check stops a thread that waited on the lock from building another
                // database after the first thread has stored one.
                INSTANCE?.let { return it }
                val instance = databaseBuilder(context.applicationContext, QMDatabase::class.java, "qqmusiclite")
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            MLog.d(TAG, "db onCreate")
                        }

                        override fun onOpen(db: SupportSQLiteDatabase) {
                            MLog.d(TAG, "db onOPen")
                            isDBReady = true
                        }

                        // Runs when the destructive fallback wipes the tables, for example when
                        // upgrading from a version with no migration path.
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            super.onDestructiveMigration(db)
                            MLog.d(TAG, "db onDestructiveMigration")
                        }
                    })
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8)
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }

        /**
         * This step drops mv_folders before recreating it, so any rows present at version 1 are
         * lost. The new table is keyed by uin plus vid.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_1_2 called")
                database.execSQL("DROP TABLE IF EXISTS `mv_folders`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `mv_folders` (`uin` TEXT NOT NULL, `mid` TEXT NOT NULL, `mvName` TEXT NOT NULL, `mvPicurl` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `singerId` INTEGER NOT NULL, `singerMid` TEXT NOT NULL, `singerName` TEXT NOT NULL, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `uploaderNick` TEXT NOT NULL, `vid` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `icon_type` INTEGER NOT NULL, PRIMARY KEY(`uin`, `vid`))")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_2_3 called")
                // SQLite needs a non-null default to add a NOT NULL column, so existing rows get
                // version -1 and play_path is null.
                database.execSQL("ALTER TABLE songs ADD COLUMN version INTEGER NOT NULL DEFAULT -1")
                database.execSQL("ALTER TABLE songs ADD COLUMN play_path TEXT")
            }
        }

        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_3_4 called")
                // Existing rows get 0 for both b30s and e30s.
                database.execSQL("ALTER TABLE songs ADD COLUMN b30s INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE songs ADD COLUMN e30s INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE songs ADD COLUMN vs0 TEXT")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_4_5 called")
                database.execSQL("ALTER TABLE download ADD COLUMN sizehires INTEGER")
                database.execSQL("ALTER TABLE songs ADD COLUMN hiressize TEXT")
                // IF NOT EXISTS leaves an existing play_song_history alone. The columns and the
                // uin plus songId key match PlaySongHistoryEntity.
                database.execSQL("CREATE TABLE IF NOT EXISTS " + "`play_song_history` (`uin` TEXT NOT NULL," + "`songId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`uin`,`songId`))")
            }
        }

        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_5_6 called")
                database.execSQL("ALTER TABLE songs ADD COLUMN trace TEXT")
            }
        }

        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_6_7 called")
                database.execSQL("ALTER TABLE songs ADD COLUMN size96 INTEGER")
            }
        }

        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                MLog.d(TAG, "MIGRATION_7_8 called")
                database.execSQL("ALTER TABLE musicScanRecord ADD COLUMN songcount INTEGER")
                database.execSQL("ALTER TABLE songs ADD COLUMN original_singer TEXT")
                database.execSQL("ALTER TABLE songs ADD COLUMN singer_p_mid TEXT")
                database.execSQL("ALTER TABLE songs ADD COLUMN file_size INTEGER")
                // Steps 5→6 and 6→7 already add trace and size96. This check runs ALTER only where
                // a column is absent, because adding an existing column throws. The catch logs any
                // failure, so it does not abort the migration.
                if (!isColumnExists(database, "songs", "trace")) {
                    MLog.d(TAG, "trace not exist, add it");
                    try {
                        database.execSQL("ALTER TABLE songs ADD COLUMN trace TEXT")
                    } catch (e: Exception) {
                        MLog.d(TAG, "exception when add trace: ${e}");
                    }
                }
                if (!isColumnExists(database, "songs", "size96")) {
                    MLog.d(TAG, "size96 not exist, add it");
                    try {
                        database.execSQL("ALTER TABLE songs ADD COLUMN size96 INTEGER")
                    } catch (e: Exception) {
                        MLog.d(TAG, "exception when add size96: ${e}");
                    }
                }
            }
        }

        private fun createRoomTable(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab97919334326bdbe5bb7b9a53c79b1f')")
            MLog.d(TAG, "createRoomTable COMPLETE")
        }

        /**
         * Reads the table's stored CREATE statement from sqlite_master, filtered by LIKE on the
         * column name, then checks the text with contains. SQLite rewrites that stored text on
         * ALTER TABLE ADD COLUMN, so columns added by earlier migrations appear in it. The match
         * is by substring of the whole statement.
         */
        private fun isColumnExists(db: SupportSQLiteDatabase, table: String, column: String): Boolean {
            var cursor: Cursor? = null
            try {
                cursor = db.query("SELECT * FROM sqlite_master WHERE type='table' and name ='${table}' and sql like '%${column}%'");
                cursor?.run {
                    if (moveToFirst()) {
                        val createSql = getString(getColumnIndex("sql"))
                        createSql?.run {
                            if (this.contains(column)) {
                                // Returning from inside run still passes through finally, so the
                                // cursor is closed on this path too.
                                return true
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Errors are logged and the method falls through to false.
                MLog.e(TAG, "isColumnExists error: ${ex}");
            } finally {
                cursor?.run {
                    close()
                }
            }
            // Reached when the table is missing, no row matched, sql was null or the query threw.
            return false
        }
    }
}
