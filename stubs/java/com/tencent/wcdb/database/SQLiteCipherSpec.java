// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec: the cipher settings are kept
// and not applied (the stand-in database hands on to Android's SQLite, which has no cipher).
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    private int pageSize = 4096;
    private int sqlCipherVersion;

    public SQLiteCipherSpec setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        this.sqlCipherVersion = version;
        return this;
    }
}
