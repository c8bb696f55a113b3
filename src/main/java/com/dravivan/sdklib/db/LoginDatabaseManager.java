/*
 * Manages two encrypted WCDB SQLite databases. One is a shared login-record database stored
 * directly in the app's external files directory. The other is a per-user database stored in a
 * subdirectory named after the login id. One process-wide instance holds both handles. init must
 * run first, because every path helper reads the static context it stores. getDatabase lazily
 * opens the current user's database and creates or upgrades every DAO's tables in one transaction.
 * releaseDatabase closes it and clears the id so the next login starts fresh.
 */
package com.dravivan.sdklib.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.filetransfer.FileTransTaskDao;
import com.dravivan.sdklib.auth.db.DaoFactory;
import com.dravivan.sdklib.cache.db.ReqTimeDaoProvider;
import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.voice.service.VoiceFacade;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class LoginDatabaseManager {

    public static final boolean DEBUG = false;

    /**
     * 更新版本号，数据库升级
     */
    private static final int DB_VERSION = 1;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginDatabaseManager INSTANCE = new LoginDatabaseManager();
    /**
     * Null until init runs; any path helper called before then throws a NullPointerException on
     * getExternalFilesDir.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Both handles are written only inside synchronized methods; volatile lets unsynchronized
     * readers see the latest value.
     */
    private volatile SQLiteDatabase recordDatabase;
    private volatile SQLiteDatabase userDatabase;
    /**
     * Zero or less means unset, which makes getLoginId fall back to ProtocolManager.
     */
    private int loginId;
    /**
     * Set only after the user-database schema transaction finishes, and cleared by
     * releaseDatabase; it alone decides whether initUserDatabase runs again.
     */
    private volatile boolean initialized = false;
    /**
     * Both databases are opened with this same spec, so a file written with these settings needs
     * them again to be read.
     */
    public SQLiteCipherSpec cipherSpec = new SQLiteCipherSpec()
            .setPageSize(1024)
            .setSQLCipherVersion(3);
    /**
     * Passed as getBytes() in the platform default charset to both opens.
     */
    String password = "DB_PASSWORD_PLACEHOLDER";
    /**
     * 登录记录数据库的名称
     */
    private final String recordDbName = "login_record.db";

    private LoginDatabaseManager() {
    }

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so the static field outlives no
        // single component; it is assigned before initRecordDatabase because that method resolves
        // file paths through it.
        appContext = context.getApplicationContext();
        getInstance().initRecordDatabase();
    }

    /**
     * Resolves externalFiles/<iid>/<dbName> without creating anything; an empty name yields null.
     */
    private static File findDbFile(int iid, String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        return new File(appContext.getExternalFilesDir(null), iid + File.separator + dbName);
    }

    public static LoginDatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * support foreign key in sqlite
     */
    private void enableForeignKeys() {
        if (!this.userDatabase.isReadOnly()) {
            this.userDatabase.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    public synchronized int getLoginId() {
        // A non-positive id is re-read from ProtocolManager on every call until one is positive.
        if (loginId <= 0) {
            this.loginId = ProtocolManager.getUserId();
        }
        YLog.d("getLoingId:" + loginId);
        return loginId;
    }

    /**
     * 初始化登录记录数据库
     */
    public synchronized void initRecordDatabase() {
        // Idempotent: an already-open handle is reused.
        if (recordDatabase != null) {
            return;
        }
        YLog.d("initRecordDatabase");
        File dbFile;
        // A zero-length file counts as absent, so it goes through the create path, which keeps an
        // existing file and returns it.
        boolean hasDbFile = hasRecordDbFile(recordDbName);
        if (!hasDbFile) {
            dbFile = createRecordDbFile(recordDbName);
        } else {
            dbFile = findRecordDbFile(recordDbName);
        }
        recordDatabase = SQLiteDatabase.openOrCreateDatabase(
                dbFile,
                password.getBytes(),
                cipherSpec,
                null,
                null
        );
        // Version 0 means a fresh file and gets onCreate. For example, stored 1 with DB_VERSION 1
        // fails the second test and also runs onCreate, so onCreate runs on every reopen and must
        // tolerate existing tables. Unlike the user database, no transaction wraps this step.
        if (recordDatabase.getVersion() != 0
                && DB_VERSION > recordDatabase.getVersion()) {
            DaoFactory.getLoginRecordDao().onUpgrade(recordDatabase);
        } else {
            DaoFactory.getLoginRecordDao().onCreate(recordDatabase);
        }
        // Written after the schema step so the next open sees the current version.
        recordDatabase.setVersion(DB_VERSION);
    }

    /**
     * 释放数据库
     */
    public synchronized void releaseDatabase() {
        YLog.d("releaseDatabase");
        // Only the user database is closed; the record database stays open. loginId is reset so
        // getLoginId asks ProtocolManager again.
        if (userDatabase != null) {
            userDatabase.close();
            loginId = 0;
            userDatabase = null;
            initialized = false;
        }
    }

    /**
     * 释放登录记录数据库
     */
    public synchronized void releaseRecordDatabase() {
        YLog.d("releaseRecordDatabase");
        if (recordDatabase != null) {
            recordDatabase.close();
            recordDatabase = null;
        }
    }

    /**
     * Same path as findDbFile, but it also creates an empty file if none exists. On IOException it
     * logs and returns null. createNewFile does not create the <iid> directory.
     */
    private static File createDbFile(int iid, String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        File dbFile = new File(appContext.getExternalFilesDir(null), iid + File.separator + dbName);
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                dbFile = null;
            }
        }

        return dbFile;
    }

    private boolean hasDbFile(int iid, String dbName) {
        File dbFile = findDbFile(iid, dbName);
        // Same rule as hasRecordDbFile: a missing or empty file reports false.
        boolean b = (dbFile != null) && dbFile.exists() && (dbFile.length() > 0);
        return b;
    }

    private static File findRecordDbFile(String recordDbName) {
        if (TextUtils.isEmpty(recordDbName)) {
            return null;
        }
        return new File(appContext.getExternalFilesDir(null), recordDbName);
    }

    /**
     * 判断登录记录数据库文件是否存在
     */
    private boolean hasRecordDbFile(String recordDbName) {
        File dbFile = findRecordDbFile(recordDbName);
        boolean b = (dbFile != null) && dbFile.exists() && (dbFile.length() > 0);
        return b;
    }

    private static File createRecordDbFile(String recordDbName) {
        if (TextUtils.isEmpty(recordDbName)) {
            return null;
        }
        File dbFile = new File(appContext.getExternalFilesDir(null), recordDbName);
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                dbFile = null;
            }
        }

        return dbFile;
    }

    /**
     * Keeps the local id and ProtocolManager in step. It does not reopen anything: if a user
     * database is already initialized, getDatabase keeps returning it until releaseDatabase runs.
     */
    public synchronized void setLoginId(int iid) {
        YLog.d("setLoingId:" + iid);
        this.loginId = iid;
        ProtocolManager.setUserId(iid);
    }

    /**
     * Opens the record database on demand if it was released or never initialized.
     */
    public synchronized SQLiteDatabase getRecordDatabase() {
        if (recordDatabase == null) {
            initRecordDatabase();
        }
        return recordDatabase;
    }

    public synchronized void initUserDatabase(int iid) {
        // The guard checks only the flag, not the id, so a call with a different iid returns
        // without switching databases.
        if (this.initialized) {
            return;
        }
        YLog.d("iid:" + iid);
        YFileHelper.createDirsInCache(String.valueOf(iid));
        File dbFile;
        // For example, iid 42 gives "42.db" at externalFiles/42/42.db.
        String dbName = String.valueOf(iid) + ".db";
        boolean hasDbFile = hasDbFile(iid, dbName);
        if (!hasDbFile) {
            dbFile = createDbFile(iid, dbName);
        } else {
            dbFile = findDbFile(iid, dbName);
        }
        userDatabase = SQLiteDatabase.openOrCreateDatabase(
                dbFile,
                password.getBytes(),
                cipherSpec,
                null,
                null
        );
        enableForeignKeys();
        // If any DAO throws, endTransaction runs without setTransactionSuccessful, so the schema
        // changes and the version bump roll back. initialized stays false, and the next
        // getDatabase retries.
        try {
            this.userDatabase.beginTransaction();
            // version 0 is a freshly created database; an older non-zero version gets upgraded
            if (userDatabase.getVersion() != 0
                    && DB_VERSION > userDatabase.getVersion()) {
                YLog.d(
                        "upgrade tables, db version:" + userDatabase.getVersion()
                                + " CURRENT_VERSION:" + DB_VERSION
                );
                // The user database also holds the login-record and config tables, alongside the
                // per-module tables upgraded below.
                DaoFactory.getLoginRecordDao().onUpgrade(userDatabase);
                DaoFactory.getConfigDao().onUpgrade(userDatabase);
                DaoProvider.getFriendInviteDao().onUpgrade(userDatabase);

                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().onUpgrade(userDatabase);

                com.dravivan.sdklib.group.db.DaoFactory.getGroupDetailDao().onUpgrade(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupMemberDao().onUpgrade(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupShutupUserDao().onUpgrade(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupDao().onUpgrade(userDatabase);

                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().onUpgrade(userDatabase);

                DaoProvider.getUserInfoDao().onUpgrade(userDatabase);
                DaoProvider.getUserBasicInfoDao().onUpgrade(userDatabase);
                DaoProvider.getFriendDao().onUpgrade(userDatabase);

                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().onUpgrade(userDatabase);

                FileTransTaskDao.getInstance().onUpgrade(userDatabase);
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBufferDao().onUpgrade(userDatabase);

                ReqTimeDaoProvider.getDao().onUpgrade(userDatabase);
                DaoProvider.getUserExtraInfoDao().onUpgrade(userDatabase);
                VoiceFacade.getRoomManager().onUpgrade(userDatabase);
            } else {
                YLog.d(
                        "create tables if not exist, db version"
                                + userDatabase.getVersion() + " CURRENT_VERSION:" + DB_VERSION
                );
                // Same DAOs as the upgrade branch, in a different order; a table added to one
                // branch belongs in the other too.
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().onCreate(userDatabase);

                com.dravivan.sdklib.group.db.DaoFactory.getGroupDetailDao().onCreate(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupMemberDao().onCreate(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupDao().onCreate(userDatabase);
                com.dravivan.sdklib.group.db.DaoFactory.getGroupShutupUserDao().onCreate(userDatabase);

                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageGroupMemberDao().onCreate(userDatabase);

                DaoProvider.getUserInfoDao().onCreate(userDatabase);
                DaoProvider.getUserBasicInfoDao().onCreate(userDatabase);
                DaoProvider.getFriendDao().onCreate(userDatabase);

                com.dravivan.sdklib.chatbox.db.DaoFactory.getMessageDao().onCreate(userDatabase);

                DaoProvider.getFriendInviteDao().onCreate(userDatabase);

                DaoFactory.getLoginRecordDao().onCreate(userDatabase);
                DaoFactory.getConfigDao().onCreate(userDatabase);

                FileTransTaskDao.getInstance().onCreate(userDatabase);
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBufferDao().onCreate(userDatabase);

                ReqTimeDaoProvider.getDao().onCreate(userDatabase);
                DaoProvider.getUserExtraInfoDao().onCreate(userDatabase);
                VoiceFacade.getRoomManager().onCreate(userDatabase);
            }
            // Set inside the transaction so the version commits or rolls back together with the
            // tables.
            userDatabase.setVersion(DB_VERSION);
            userDatabase.setTransactionSuccessful();
        } finally {
            userDatabase.endTransaction();
        }
        // Reached only after a committed transaction; an exception above leaves the flag false.
        initialized = true;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // Also makes sure the record database is open before resolving the user's.
        if (!this.initialized) {
            initRecordDatabase();
            int iid = getLoginId();
            // With no positive id, the error is logged and userDatabase is returned as is. That
            // value is null before the first init and after releaseDatabase.
            if (iid > 0) {
                initUserDatabase(iid);
            } else {
                YLog.e("getDatabase iid is " + iid);

            }
        }
        return userDatabase;
    }

    /**
     * 判断表中是否有某一列
     */
    public static boolean hasColumn(com.tencent.wcdb.database.SQLiteDatabase db,
                                    String tableName, String columnName) {
        // Prepares "select * from <table>" and inspects the cursor's column names, not its rows.
        // tableName is concatenated into the SQL, so it must be a plain table name. A missing
        // table makes rawQuery throw instead of returning false.
        boolean result = false;
        Cursor cursor = null;
        String sql = "select * from " + tableName;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(columnName);
                // getColumnIndex gives -1 when no column has that name.
                if (-1 != index) {
                    result = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 判断某张表是否存在
     */
    public static boolean hasTable(SQLiteDatabase db, String tabName) {
        boolean result = false;
        // A null name short-circuits before any query is built.
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        StringBuilder sql = new StringBuilder();
        // Counts sqlite_master rows of type table whose name equals the bound parameter. The
        // comparison uses SQLite's default binary collation, so "Users" does not match a table
        // named "users".
        sql.append("select count(*) from sqlite_master  ");
        sql.append(" where type ='table' and name =?");
        try {
            cursor = db.rawQuery(sql.toString(), new String[]{tabName});
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
