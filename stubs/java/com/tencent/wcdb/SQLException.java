// Stand-in for WCDB's com.tencent.wcdb.SQLException: thrown by the stand-in SQLiteDatabase
// where Android's SQLite throws its own SQLException.
package com.tencent.wcdb;

public class SQLException extends android.database.SQLException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
