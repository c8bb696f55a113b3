/*
 * Keeps saved login settings (user id, login id, password, remember-password and auto-login flags)
 * in ConfigTable of the database from LoginDatabaseManager.getDatabase. onCreate and onUpgrade
 * both create the table only if it is absent. saveConfig checks for a row with the user id, then
 * updates or inserts it, storing each boolean as 1 or 0. Reads use select * and take columns by
 * position, so they depend on the column order in the CREATE statement. Write errors are printed
 * and swallowed, so the caller gets no sign of a failed save.
 */
package com.dravivan.sdklib.auth.db;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.auth.config.ConfigStore;
import com.dravivan.sdklib.yueyunsdk.auth.entities.ConfigEntity;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class ConfigDaoImpl implements ConfigStore {
    /**
     * One shared instance, created on the first synchronized getInstance call.
     */
    private static ConfigDaoImpl instance;

    private ConfigDaoImpl() {
    }

    public static synchronized ConfigDaoImpl getInstance() {
        if (instance == null) {
            instance = new ConfigDaoImpl();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation and upgrade run the same statement, which is harmless to repeat because of IF
        // NOT EXISTS.
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // This column order fixes the cursor indexes the read methods use: 0 IID, 1 LOGIN_ID, 2
        // PASSWORD, 3 REMEMBER_PWD, 4 AUTO_LOGIN.
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0)"
                , "ConfigTable"
                , "IID"
                , "LOGIN_ID"
                , "PASSWORD"
                , "REMEMBER_PWD"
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
    public void saveConfig(int userId, String loginId, String password, boolean rememberPwd, boolean autoLogin) {
        // Upsert keyed on IID, done as a separate check and write with no transaction around them.
        if (hasConfig(userId)) {
            updateConfig(userId, loginId, password, rememberPwd, autoLogin);
        } else {
            insertConfig(userId, loginId, password, rememberPwd, autoLogin);
        }

    }

    @Override
    public int getUserId() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "select * from %s"
                , "ConfigTable");

        // Returns the IID of the first row the query yields, or 0 when the table is empty; query
        // errors are not caught here and reach the caller.
        int userId = 0;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                userId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userId;
    }

    @Override
    public ConfigEntity queryConfigInfo() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.getDefault(), "select * from %s"
                , "ConfigTable");

        ConfigEntity entity = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // Only the first row is read; null is returned for an empty table or when the query
            // throws, and a flag counts as true only when stored as exactly 1.
            if (cursor != null && cursor.moveToFirst()) {
                entity = new ConfigEntity();
                entity.setIid(cursor.getInt(0));
                entity.setLoginId(cursor.getString(1));
                entity.setPassword(cursor.getString(2));
                entity.setRememberPwd(cursor.getInt(3) == 1);
                entity.setAutoLogin(cursor.getInt(4) == 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entity;
    }

    private void insertConfig(int userId, String loginId, String password, boolean rememberPwd, boolean autoLogin) {
        String sql = String.format(Locale.getDefault(), "insert into %s(%s,%s,%s,%s,%s) values (?,?,?,?,?)",
                "ConfigTable",
                "IID",
                "LOGIN_ID",
                "PASSWORD",
                "REMEMBER_PWD",
                "AUTO_LOGIN");

        // The order must match the column list above; booleans become 1 or 0 to fit the INTEGER
        // columns.
        Object values[] = new Object[]{userId, loginId, password, rememberPwd ? 1 : 0, autoLogin ? 1 : 0};

        YLog.d(ConfigDaoImpl.class.getName(), sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasConfig(int userId) {
        // Locale.US keeps %d in ASCII digits, because the id is formatted straight into the SQL
        // rather than bound.
        String sql = String.format(Locale.US, "select count(*) from %s where %s = %d"
                , "ConfigTable"
                , "IID"
                , userId);

        boolean hasConfig = false;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) {
                    hasConfig = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasConfig;
    }

    private void updateConfig(int userId, String loginId, String password, boolean rememberPwd, boolean autoLogin) {
        // The user id goes into the WHERE clause through Locale.US formatting, while the other
        // four values are bound in the order of the SET list.
        String sql = String.format(Locale.US, "update %s set %s = ?, %s = ?, %s =?, %s =? where %s = %d",
                "ConfigTable",
                "LOGIN_ID",
                "PASSWORD",
                "REMEMBER_PWD",
                "AUTO_LOGIN",
                "IID",
                userId);

        Object values[] = new Object[]{loginId, password, rememberPwd ? 1 : 0, autoLogin ? 1 : 0};
        YLog.d(ConfigDaoImpl.class.getName(), sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
