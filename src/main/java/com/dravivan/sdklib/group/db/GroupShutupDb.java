/*
 * Keeps per-group mute records (group id, user id, mute value) in a keyless WCDB table.
 * saveGroupShutup writes one record at a time by deleting any existing row for the pair before it
 * inserts. queryGroupShutup reads the record back, and clearShutupUsers wipes the table for all
 * groups. Each call fetches the logged-in database from LoginDatabaseManager.
 */
package com.dravivan.sdklib.group.db;

import com.dravivan.sdklib.dao.api.GroupShutupUserDao;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class GroupShutupDb implements GroupShutupUserDao{

    private static GroupShutupDb sInstance;

    private GroupShutupDb() {
        super();
    }

    /**
     * Lazily created behind a double-checked lock on the class.
     */
    public static GroupShutupDb getInstance() {
        if (sInstance == null) {
            synchronized (GroupShutupDb.class) {
                if (sInstance == null) {
                    sInstance = new GroupShutupDb();
                }
            }
        }
        return sInstance;
    }

    //群组禁言
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the delete-then-insert in saveGroupShutup
        // is the only thing keeping one row per group and user.
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s TEXT ,  %s INTEGER, %s INTEGER)", "GroupShutupUserTable", "GROUP_ID",
                "USER_ID", "SHUTUP_ID");
        YLog.d(sql);
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs unconditionally, which is harmless because the statement uses IF NOT EXISTS.
        onUpgrade(db);
    }

    @Override
    public void clearShutupUsers() {
        String sql = String.format(Locale.getDefault(), "delete from %s", "GroupShutupUserTable");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteShutupUser(GroupEntity users) {
     // The user id is embedded in the SQL as a quoted literal, while the group id is bound.
     String sql = String.format(Locale.getDefault(), "delete from %s where %s = ? and %s = '%s'", "GroupShutupUserTable","GROUP_ID",
             "USER_ID", users.getUserID());
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{users.getGroupId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveGroupShutup(GroupEntity user) {
        // The delete and the insert are separate statements outside a transaction. A delete
        // failure is only printed, but an insert failure is thrown to the caller.
        deleteShutupUser(user);
        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s) values (?,?,?)", "GroupShutupUserTable", "GROUP_ID","USER_ID", "SHUTUP_ID");
        LoginDatabaseManager.getInstance().getDatabase().execSQL(sql, new Object[]{
               user.getGroupId(), user.getUserID(), user.getUserShutup()
        });
    }

    @Override
    public GroupEntity queryGroupShutup(String groupId,int userId) {
        GroupEntity groupEntity = null;
        // Column order follows the table definition: 0 GROUP_ID, 1 USER_ID, 2 SHUTUP_ID. The
        // method returns null when no row matches or the query fails.
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and  %s = '%s'", "GroupShutupUserTable", "GROUP_ID","USER_ID",userId );
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                groupEntity = new GroupEntity();
                groupEntity.setGroupId(cursor.getString(0));
                groupEntity.setUserID(cursor.getInt(1));
                groupEntity.setUserShutup(cursor.getInt(2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntity;
    }


}
