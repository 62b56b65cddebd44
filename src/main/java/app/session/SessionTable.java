/*
 * Reads the first row of the "session" table into a Session, which SessionDbManager.loadSession
 * uses as its first source.
 */
package app.session;

import android.content.Context;
import android.database.Cursor;

import com.tencent.qqmusic.data.db.ATable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.session.Session;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

public class SessionTable extends ATable {
	/**
	 * This is used only as a log tag; the table itself is named by getTableName.
	 */
	public final String tableName = "SessionTable";
	@Override
	public String getTableName() {
		return "session";
	}
    public SessionTable(Context context) {
        super(context);
        this.context = context;
    }

    public Context context = null;

    /**
     * Returns an empty Session when the database is unavailable or the table has no rows, and
     * returns null when the query or a column lookup throws. getColumnIndexOrThrow throws
     * IllegalArgumentException for a column that does not exist, which ends up in the catch.
     */
    public Session querySession() {

        SupportSQLiteDatabase sqliteDB = this.getSqliteDB();
        Session session = new Session();
        if (sqliteDB != null) {
            try {
                Cursor cursor = sqliteDB.query(SupportSQLiteQueryBuilder.builder(getTableName()).columns(
                        new String[] { "uid", "sid", "openudid2", "sid" }).create());
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // kept where SessionDbManager.loadSession reads them: uuid, imsi and account id
                        session.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                        session.imsi = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
                        if (cursor.getColumnIndexOrThrow("openudid2") != -1) {
                            session.setAccountId(cursor.getString(cursor.getColumnIndexOrThrow("openudid2")));
                        }
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                MLog.e(tableName, e);
                session = null;
            }
        }

        return session;
    }

}
