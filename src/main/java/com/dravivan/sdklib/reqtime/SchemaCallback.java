package com.dravivan.sdklib.reqtime;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Prepares the table(s) of a store on the given database.
 */
public interface SchemaCallback {

    /**
     * Sets up the table(s) on the incoming database.
     *
     * @param db the incoming database
     */
    void onCreate(SQLiteDatabase db);

    /**
     * Creates the table(s) if they do not exist yet.
     *
     * @param db the incoming database
     */
    void onUpgrade(SQLiteDatabase db);

}
