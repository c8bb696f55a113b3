/*
 * Keeps one row per login id in LoginRecordTable of the database from
 * LoginDatabaseManager.getRecordDatabase, holding the user id, a save timestamp and an auto-login
 * flag. saveLoginRecord replaces a login id's row by deleting and then inserting inside a
 * DbTxUtils transaction. getRecordUserId looks a row up by login id, and queryLastLoginUser
 * returns the row with the highest timestamp. Reads take columns by position, following the order
 * in the CREATE statement.
 */
package com.dravivan.sdklib.auth.db;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.auth.config.LoginRecordStore;
import com.dravivan.sdklib.yueyunsdk.auth.entities.LoginRecord;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class LoginRecordDaoImpl implements LoginRecordStore {
    private static final String TAG = "d";
    private static LoginRecordDaoImpl instance;

    private LoginRecordDaoImpl() {

    }

    public static synchronized LoginRecordDaoImpl getInstance() {
        if (instance == null) {
            instance = new LoginRecordDaoImpl();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // The reads and the positional insert rely on this order: 0 LOGIN_ID, 1 USER_ID, 2
        // LOGIN_TIMESTAMP, 3 AUTO_LOGIN; with LOGIN_ID as the primary key, each login id has at
        // most one row.
        String sql =  String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s INTEGER NOT NULL, %s TEXT NOT NULL,%s int)"
                , "LoginRecordTable"
                , "LOGIN_ID"
                , "USER_ID"
                , "LOGIN_TIMESTAMP"
                , "AUTO_LOGIN"
        );

        YLog.d(sql);

        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRecordUserId(String loginId) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?"
                , "LoginRecordTable"
                , "LOGIN_ID");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getRecordDatabase();

        // -1 means no record or a failed query, since errors are logged rather than thrown.
        int userId = -1;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[]{loginId});
            if (cursor != null && cursor.moveToFirst()) {
                userId = cursor.getInt(1);
            }
        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userId;
    }

    @Override
    public LoginRecord queryLastLoginUser() {
        // A record object is always returned; when the table is empty or the query fails, its
        // fields keep their defaults.
        LoginRecord record = new LoginRecord();

        // LOGIN_TIMESTAMP is a TEXT column holding currentTime as a string, so the sort is textual
        // and matches numeric order only while every stored value has the same number of digits.
        String sql = String.format(Locale.getDefault(), "select * from %s order by %s desc"
                , "LoginRecordTable", "LOGIN_TIMESTAMP");
        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getRecordDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                record.setIid(cursor.getInt(1));
                record.setAccount(cursor.getString(0));
                record.setAutoLogin(cursor.getInt(3) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return record;
    }

    @Override
    public void saveLoginRecord(final String loginId, final int userId, final boolean isUtoLogin) {
        YLog.d(TAG, "insert loginId = " + loginId + " userId = " + userId + " " + DateUtil.formatYMDHMA(DateUtil.currentTime()));

        final SQLiteDatabase db = LoginDatabaseManager.getInstance().getRecordDatabase();
        // Delete and insert run in one transaction, and the delete comes first so the insert does
        // not meet an older row with the same LOGIN_ID primary key.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                // statements go to the record database fetched above
                deleteByLoginId(db, loginId);

                String sql = String.format(Locale.getDefault(), "insert into %s values (?, ?, ?,?)"
                        , "LoginRecordTable");

                // Values follow the table's column order; the user id and time are passed as
                // strings, and the auto-login flag as 1 or 0.
                db.execSQL(sql, new Object[]{loginId, String.valueOf(userId), String.valueOf(DateUtil.currentTime())
                        , isUtoLogin ? 1 : 0});
            }
        });
    }

    /**
     * Exceptions are printed and swallowed here, so the caller's insert still runs when the delete
     * fails.
     */
    private void deleteByLoginId(SQLiteDatabase db, String loginId) {
        String sql = String.format(Locale.getDefault(), "delete from  %s where %s = ?"
                , "LoginRecordTable"
                , "LOGIN_ID");

        try {
            db.execSQL(sql, new String[]{loginId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
