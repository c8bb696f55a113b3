package com.dravivan.sdklib.yueyunsdk.utils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Runs a unit of database work in one transaction: it all commits, or, when the work throws, none
 * of it does (the failure is logged).
 */
public class DbTxUtils {

    /** Work done inside a transaction. */
    public interface TxRunner {
        void run(SQLiteDatabase db) throws Exception;
    }

    /** On the logged-in user's database; does nothing before that database is open. */
    public static boolean executeInTx(TxRunner runner) {
        return executeInTx(LoginDatabaseManager.getInstance().getDatabase(), runner);
    }

    public static boolean executeInTx(SQLiteDatabase db, TxRunner runner) {
        if (db == null) {
            YLog.e("executeInTx: no database");
            return false;
        }
        // The transaction begins outside the try, so endTransaction in finally runs only for a
        // transaction that actually started.
        db.beginTransaction();
        try {
            runner.run(db);
            // Without this mark, endTransaction rolls back everything runner did.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            YLog.e(e);
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
