/*
 * Writes a session row straight into the app database through DBManager and reads it back through
 * SessionTable, so the check covers both the column names and the mapping into the session object.
 */
package app.session

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The session row of the app database: its uid comes back as the session's uuid.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTableTest {
    @Test
    fun storedUidIsReadAsTheUuid() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startOfflineProgramBase()
        val db = DBManager.getWriteDB(app)
        // Empties the table first so that querySession can only find the row inserted here.
        db.delete("session", null, null)
        db.insert("session", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("uid", "12345"); put("sid", "s1"); put("openudid2", "o1")
        })
        val uuid = SessionTable(app).querySession()!!.getUuid()
        // Cleanup runs before the assertion, so a failing comparison still leaves the table empty.
        db.delete("session", null, null) // the database outlives the test
        assertEquals("12345", uuid)
    }
}
