/*
 * Keeps the local friend list in FriendTable, one row per friend ID with an optional remark, and
 * reads it joined with UserBasicInfoTable to build UserEntity objects. One lazily created instance
 * serves all callers, and the data methods fetch the shared database from LoginDatabaseManager on
 * each call. Writers check isFriend first, so inserts skip stored IDs and deletes skip missing
 * ones. Each query or write statement sits in a catch that logs or prints failures rather than
 * throwing them. The table and its remark column exist only after onCreate has run on the
 * database.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.database.dao.contract.FriendDao;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FriendDaoImpl implements FriendDao {

    private FriendDaoImpl() {

    }

    private static FriendDaoImpl instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FriendDaoImpl getInstance() {
        if (instance == null) {
            instance = new FriendDaoImpl();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);
        // CREATE TABLE IF NOT EXISTS leaves an existing FriendTable as it is, so the remark column
        // is added here when that table lacks it; a newly created table already has the column and
        // skips the ALTER.
        if (!LoginDatabaseManager.hasColumn(db,"FriendTable","FRIEND_REMARK")) {
            db.execSQL(String.format(Locale.getDefault(),"alter table %s add %s TEXT",
                    "FriendTable","FRIEND_REMARK"));
        }

    }


    @Override
    public void deleteFriend(int iid) {
        // Unknown IDs return here without running a DELETE.
        if (!isFriend(iid)) {
            return;
        }

        String sql = String.format(Locale.US,
                "delete from %s where %s = %d",
                "FriendTable", "FRIEND_IID", iid);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public List<UserEntity> queryAllFriends() {
        List<UserEntity> userEntitys = new ArrayList<UserEntity>();
        // The left outer join keeps friends that have no UserBasicInfoTable row, and their B
        // columns come back NULL. SQLite sorts NULL pinyin before any text in ascending order, so
        // those friends come first.
        String sql = String.format(Locale.getDefault(),
                "select * from %s A left outer join %s B on " +
                        "A.%s = B.%s order by B.%s asc",
                "FriendTable", "UserBasicInfoTable",
                "FRIEND_IID", "IID",
                "PINYIN");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserEntity entity = new UserEntity();
                    // Indices 0 and 1 are FriendTable's FRIEND_IID and FRIEND_REMARK. Indices 3 to
                    // 7 fall in UserBasicInfoTable's columns by position, so reordering either
                    // table's columns breaks this mapping. Index 2 is not read.
                    entity.setUserId(cursor.getInt(0));
                    entity.setRemarkName(cursor.getString(1));
                    entity.setUserName(cursor.getString(3));
                    entity.setHeadFlag(cursor.getInt(5));
                    entity.setCellPhone(cursor.getString(4));
                    entity.setPinyin(cursor.getString(6));
                    entity.setHeadFileId(cursor.getString(7));
                    userEntitys.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An error mid-scan still returns the entities built so far.
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userEntitys;
    }

    @Override
    public void addFriendById(int iid) {
        // Skipping stored IDs avoids a conflict on the FRIEND_IID primary key; the new row's
        // remark is NULL.
        if (isFriend(iid)) {
            return;
        }
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(),
                "insert into %s (%s) values (%s)",
                "FriendTable", "FRIEND_IID",
                iid);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        String sql = String.format(Locale.getDefault(),
                "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY,%s TEXT)",
                "FriendTable",
                "FRIEND_IID",
                "FRIEND_REMARK");
        YLog.d(sql);
        db.execSQL(sql);
    }

    @Override
    public void saveFriends(final List<UserEntity> friendList) {

        // Each entity goes through addFriend, so IDs already stored keep their old remark and only
        // new IDs take the entity's remark.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {
                for (UserEntity entity : friendList) {
                    addFriend(entity);
                }
            }
        });

    }

    /**
     * Follows the same skip-if-present rule as addFriendById, but binds the ID and remark as
     * arguments instead of formatting them into the SQL.
     */
    public void addFriend(UserEntity userEntity) {
        if (isFriend(userEntity.getUserId())) {
            return;
        }
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(),
                "insert into %s (%s,%s) values (?,?)",
                "FriendTable",
                "FRIEND_IID", "FRIEND_REMARK");
        Object[] bindArgs = new Object[]{userEntity.getUserId(),userEntity.getRemarkName()};
        YLog.d(sql);
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isFriend(int iid) {
        // Locale.US keeps the %d digits ASCII on any device locale. count(*) returns one row, so
        // the result is true when the count is at least 1, and false on any error.
        String sql = String.format(Locale.US,
                "select count(*) from %s where %s = %d",
                "FriendTable", "FRIEND_IID", iid);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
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

    @Override
    public void replaceFriends(List<Integer> resetIds,
                               List<Integer> deleteIds) {
        // Adds run before deletes inside one transaction, so an ID in both lists ends up removed:
        // resetIds [5, 7] with deleteIds [7] leaves 5 stored and 7 absent. The inner methods catch
        // their own SQL errors, so one failed statement neither stops the loops nor prevents the
        // commit.
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        try {
            db.beginTransaction();
            int i = 0;
            for (i = 0; i < resetIds.size(); i++) {
                addFriendById(resetIds.get(i));
            }
            for (i = 0; i < deleteIds.size(); i++) {
                deleteFriend(deleteIds.get(i));
            }

            db.setTransactionSuccessful();
        } finally {
            // Also reached when a list access throws; ending without setTransactionSuccessful
            // rolls the changes back.
            db.endTransaction();
        }
    }

    @Override
    public int clearFriends() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "delete from %s",
                "FriendTable");
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 whether or not any rows were deleted.
        return 0;
    }


    @Override
    public synchronized void updateRemark(int iid, String remarkName) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        String sql = String.format(Locale.US,
                "update %s set %s = ? where %s = %d",
                "FriendTable", "FRIEND_REMARK",
                "FRIEND_IID", iid);
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{remarkName});
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    public UserEntity queryFriend(int iid) {
        // Uses the same join and column positions as queryAllFriends, limited to one friend ID. It
        // returns the first row, or null when the ID is not in FriendTable or the query fails.
        String sql = String.format(Locale.US,
                "select * from %s A left outer join %s B on " +
                        "A.%s = B.%s where A.%s = %d",
                "FriendTable", "UserBasicInfoTable",
                "FRIEND_IID",
                "IID",
                "FRIEND_IID", iid);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                UserEntity entity = new UserEntity();
                entity.setRemarkName(cursor.getString(1));
                entity.setUserId(cursor.getInt(0));
                entity.setUserName(cursor.getString(3));
                entity.setHeadFlag(cursor.getInt(5));
                entity.setCellPhone(cursor.getString(4));
                entity.setPinyin(cursor.getString(6));
                entity.setHeadFileId(cursor.getString(7));
                return entity;
            }
        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
