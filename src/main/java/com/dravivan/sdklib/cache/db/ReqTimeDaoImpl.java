/*
 * Stores one request time per function id and key string in ReqTimeRecordTable, using the database
 * from LoginDatabaseManager, behind the ReqTimeRecordDao interface. onCreate and onUpgrade create
 * the table and move an older layout without REQ_KEY to the three-column form, while the other
 * methods each fetch the shared database and run one statement. save picks update or insert
 * through existsLog. getTime and getAll read columns by position, so they depend on the order
 * REQ_FUNC_ID, REQ_TIME, REQ_KEY.
 */
package com.dravivan.sdklib.cache.db;

import com.dravivan.sdklib.reqtime.ReqTimeRecordDao;
import com.dravivan.sdklib.cache.model.ReqTimeLog;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Desc: 函数请求时间记录
 * </p>
 */

class ReqTimeDaoImpl implements ReqTimeRecordDao {
    private static ReqTimeDaoImpl instance;

    private ReqTimeDaoImpl() {

    }

    public static synchronized ReqTimeDaoImpl getInstance() {
        if (instance == null) {
            instance = new ReqTimeDaoImpl();
        }
        return instance;
    }

    /**
     * onUpgrade runs first so the table exists. A table already present without REQ_KEY is left as
     * is by CREATE TABLE IF NOT EXISTS, and the block below rebuilds it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);
        if (!LoginDatabaseManager.hasColumn(db, "ReqTimeRecordTable", "REQ_KEY")) {
            //升级旧版本
            String sql = "create table temp as select REQ_FUNC_ID , REQ_TIME from ReqTimeRecordTable";
            // Keeps REQ_FUNC_ID and REQ_TIME in positions 0 and 1, where getTime and getAll read
            // them.
            db.execSQL(sql);

            db.execSQL(" drop table if exists ReqTimeRecordTable");

            sql = "alter table temp rename to  ReqTimeRecordTable";
            db.execSQL(sql);


            // Appended as the third column, so each migrated row gets '' as its key, the same
            // value a new ReqTimeLog starts with.
            sql = "alter table ReqTimeRecordTable add REQ_KEY text not null default '' ";
            db.execSQL(sql);

        }
    }

    /**
     * IF NOT EXISTS makes repeat calls no-ops, which lets onCreate call this unconditionally.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        String sqlTemplate = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER , %s INTEGER , %s TEXT not null default '')";
        String sql = String.format(Locale.getDefault(), sqlTemplate,
                                   "ReqTimeRecordTable", "REQ_FUNC_ID",
                                   "REQ_TIME", "REQ_KEY");

        YLog.d(sql);

        db.execSQL(sql);

    }

    @Override
    public void delete(int reqFuncId, String keyParam) {
        // The id is written into the SQL through %d under Locale.US so its digits stay ASCII
        // whatever the default locale. The key is bound as a parameter, and String.valueOf turns a
        // null key into the text "null".
        String sql = String.format(Locale.US,
                                   "delete from %s where %s = %d and %s = ?", "ReqTimeRecordTable",
                                   "REQ_FUNC_ID", reqFuncId,
                                   "REQ_KEY");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Errors are printed and swallowed, so the caller cannot tell whether a row was removed.
        try {
            db.execSQL(sql, new Object[]{String.valueOf(keyParam)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns REQ_TIME from the first row matching both id and key, or 0 when none matches or the
     * query throws.
     */
    @Override
    public long getTime(int funcId, String keyParam) {
        String sqlTmp = "select * from %s where %s = %d and %s = ?";

        String sql = String.format(Locale.US, sqlTmp, "ReqTimeRecordTable",
                                   "REQ_FUNC_ID", funcId, "REQ_KEY");

        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(keyParam)});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(1);
            } else {
                return 0;
            }


        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }


    /**
     * Returns null rather than an empty list when the table is empty or the query fails.
     */
    @Override
    public List<ReqTimeLog> getAll() {
        String sqlTemplate = "select * from %s";
        String sql = String.format(Locale.getDefault(), sqlTemplate,
                                   "ReqTimeRecordTable");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        Cursor cursor = null;
        List<ReqTimeLog> reqTimeLogList = null;
        try {

            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                reqTimeLogList = new ArrayList<>();
                ReqTimeLog reqTimeLog;
                do {
                    reqTimeLog = new ReqTimeLog();
                    reqTimeLog.setFuncId(cursor.getInt(0));
                    reqTimeLog.setReqTime(cursor.getLong(1));
                    reqTimeLog.setKeyParam(cursor.getString(2));
                    reqTimeLogList.add(reqTimeLog);
                }
                while (cursor.moveToNext());
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reqTimeLogList;
    }

    /**
     * Counts rows for the id over every key. There is no catch, so a query error reaches the
     * caller once finally has closed the cursor.
     */
    public boolean hasLogForFunc(int reqFuncId) {
        String sqlTmp = "select count(*) from %s where %s = %d";

        String sql = String.format(Locale.US, sqlTmp, "ReqTimeRecordTable",
                                   "REQ_FUNC_ID", reqFuncId);

        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getInt(0);
                if (num > 0)
                    return true;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Sets REQ_TIME on each row matching id and key; errors are printed and swallowed.
     */
    private void updateLog(ReqTimeLog reqTimeLog) {
        String sql = String.format(Locale.US,
                                   "update %s set %s = %d where %s = %d and %s = ?", "ReqTimeRecordTable",
                                   "REQ_TIME", reqTimeLog.getReqTime(),
                                   "REQ_FUNC_ID", reqTimeLog.getFuncId(),
                                   "REQ_KEY");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql, new Object[]{String.valueOf(reqTimeLog.getKeyParam())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row with id and time in the SQL text and the key bound; a failed insert is only
     * printed.
     */
    private void insertLog(ReqTimeLog reqTimeLog) {

        String sql = String.format(Locale.US,
                                   "insert into %s (%s,%s,%s) values (%d, %d,?)", "ReqTimeRecordTable",
                                   "REQ_FUNC_ID", "REQ_TIME",
                                   "REQ_KEY", reqTimeLog.getFuncId(), reqTimeLog.getReqTime());

        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql, new Object[]{String.valueOf(reqTimeLog.getKeyParam())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates when existsLog finds a row for the id and key and inserts otherwise, so repeated
     * saves of a pair reuse its row. Because existsLog returns false on error, a failing count
     * leads to an insert attempt.
     */
    @Override
    public void save(ReqTimeLog reqTimeLog) {
        if (existsLog(reqTimeLog.getFuncId(), reqTimeLog.getKeyParam())) {
            updateLog(reqTimeLog);
        } else {
            insertLog(reqTimeLog);
        }
    }

    /**
     * 是否有该函数请求记录
     */
    private boolean existsLog(int reqFuncId, String keyParam) {
        // A count above 0 means a row exists; an empty cursor or a thrown error gives false.
        String sqlTmp = "select count(*) from %s where %s = %d and %s = ?";

        String sql = String.format(Locale.US, sqlTmp, "ReqTimeRecordTable",
                                   "REQ_FUNC_ID", reqFuncId, "REQ_KEY");

        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(keyParam)});
            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getInt(0);
                if (num > 0)
                    return true;
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}
