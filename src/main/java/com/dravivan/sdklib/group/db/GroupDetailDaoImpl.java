/*
 * Stores and reads per-group detail rows in one SQLite table keyed by GROUP_ID, through a lazily
 * created singleton. onCreate and onUpgrade create the fourteen-column table. saveGroupDetail
 * replaces a whole row inside a transaction helper, the update methods rewrite one or two columns
 * of an existing row, and queryGroupDetail and hasGroupDetail read it back. Outside the schema
 * methods and the insert, which take their database as a parameter, each method gets the database
 * from LoginDatabaseManager. Errors in the update, delete and query methods are printed and
 * swallowed, so callers see no failure and a failed read returns null or false.
 */
package com.dravivan.sdklib.group.db;

import android.text.TextUtils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.dao.api.GroupDetailDao;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class GroupDetailDaoImpl implements GroupDetailDao {

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static GroupDetailDaoImpl instance;

    private GroupDetailDaoImpl() {
    }

    public static GroupDetailDaoImpl getInstance() {

        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GroupDetailDaoImpl.class) {
                if (instance == null){
                    instance = new GroupDetailDaoImpl();
                }
            }
        }

        return instance;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation reuses the upgrade path, which works because the statement only creates a table
        // that is missing.
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {

        // An existing table is left as it is, so a column added to this list does not reach a
        // table already created. The column order here is the order queryGroupDetail reads by
        // index and insertGroupInTx lists, so all three must change together.
        String sql = String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s TEXT, %s TEXT,%s TEXT,%s TEXT,%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER)",
                "GroupDetailTable", "GROUP_ID","GROUP_NAME", "SPONSOR_ID","GROUP_LOGO_ID"
                ,"GROUP_POSTER_ID","GROUP_DESCRIBE_ID","GROUP_AFFICHE_ID","GROUP_TYPE","PAY_TYPE_ID","PAY_MONEY_ID"
                ,"GROUP_SHUTUP_ID","USER_SHUTUP_ID","GROUP_USER_ROLE","GROUP_MEMBER_COUNT");

        YLog.d(sql);

        db.execSQL(sql);

    }

    @Override
    public void updateAfficheOrDescription(GroupEntity groupEntity) {

        // Updates the affiche when one is set, otherwise the description
        boolean staus = TextUtils.isEmpty(groupEntity.getGroupAffiche());

        String updateSql;

        // staus is true when the affiche is null or empty. Example: affiche "Welcome" writes
        // "Welcome" to GROUP_AFFICHE_ID; affiche "" writes getGroupDescribe() to
        // GROUP_DESCRIBE_ID, even if that is empty too.
        if (!staus){

            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? where %s = ?", "GroupDetailTable","GROUP_AFFICHE_ID", "GROUP_ID");

        } else {

            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? where %s = ?", "GroupDetailTable","GROUP_DESCRIBE_ID", "GROUP_ID");

        }

        YLog.d(updateSql);

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        try {
            // The ternary uses the same test as the column choice above, so the bound value always
            // matches the column; if no row has this GROUP_ID, the update changes nothing and
            // raises no error.
            database.execSQL(updateSql, new Object[]{staus ? groupEntity.getGroupDescribe():groupEntity.getGroupAffiche(),groupEntity.getGroupId()});
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    @Override
    public void updateGroupPayFields(int groupId, int groupManagerId, int payMoney) {
        String updateSql;

        updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? , %s = ? where %s = ?", "GroupDetailTable","PAY_TYPE_ID","PAY_MONEY_ID", "GROUP_ID");


        YLog.d(updateSql);

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        try {
                // Binds the literal 0 to PAY_TYPE_ID and payMoney to PAY_MONEY_ID for the row
                // whose GROUP_ID equals groupId.
                database.execSQL(updateSql, new Object[]{0,payMoney,groupId});
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    @Override
    public void updateShupup(GroupEntity groupEntity) {
        String updateSql;
        // A nonzero user id updates only USER_SHUTUP_ID. A zero id writes the same
        // getGroupShutup() value into both mute columns; for example userID 0 and shutup 1 set
        // GROUP_SHUTUP_ID and USER_SHUTUP_ID to 1.
        if(groupEntity.getUserID() != 0){
            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? where %s = ?", "GroupDetailTable","USER_SHUTUP_ID", "GROUP_ID");
            YLog.d(updateSql);

            SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
            try {
                database.execSQL(updateSql, new Object[]{groupEntity.getGroupShutup(),groupEntity.getGroupId()});
            } catch (Exception mE) {
                mE.printStackTrace();
            }

        }else {
            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ?, %s = ?  where %s = ?", "GroupDetailTable","GROUP_SHUTUP_ID","USER_SHUTUP_ID", "GROUP_ID");
            YLog.d(updateSql);

            SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
            try {
                database.execSQL(updateSql, new Object[]{groupEntity.getGroupShutup(),groupEntity.getGroupShutup(),groupEntity.getGroupId()});
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }


    }

    @Override
    public void updateGroupLogoOrPoster(GroupEntity groupEntity) {

        // Updates the logo when one is set, otherwise the poster
        boolean staus = TextUtils.isEmpty(groupEntity.getGroupLogo());

        String updateSql;

        // Same choice as the affiche update: a null or empty logo means the poster value is
        // written to GROUP_POSTER_ID instead.
        if (!staus){

            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? where %s = ?", "GroupDetailTable","GROUP_LOGO_ID"
                    , "GROUP_ID");

        } else {

            updateSql = String.format(Locale.getDefault(), "update %s set  %s = ? where %s = ?", "GroupDetailTable","GROUP_POSTER_ID"
                    ,"GROUP_ID");

        }

        YLog.d(updateSql);

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        try {
            database.execSQL(updateSql, new Object[]{staus ? groupEntity.getGroupPoster():groupEntity.getGroupLogo(),groupEntity.getGroupId()});
        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    @Override
    public void updateSelfRole(String groupId, int groupRole) {
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?", "GroupDetailTable"
                , "GROUP_USER_ROLE", "GROUP_ID");

        try {
            // Writes the value into GROUP_USER_ROLE.
            database.execSQL(sql, new Object[]{groupRole, groupId});
        } catch (SQLException mE) {
            mE.printStackTrace();
        }
    }

    @Override
    public GroupEntity queryGroupDetail(String groupId) {

        String sql = String.format(Locale.getDefault(),"select * from %s where %s = ?","GroupDetailTable","GROUP_ID");

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        GroupEntity mGroupEntity = null;

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql,new String[]{groupId});

            // moveToFirst is false when no row matches, so null is returned; GROUP_ID is the
            // primary key, so at most one row can match.
            if (cursor != null && cursor.moveToFirst()){

                mGroupEntity = new GroupEntity();

                // Positions follow the CREATE TABLE order because of select *: 0 is GROUP_ID, 2 is
                // SPONSOR_ID read as an int, 13 is GROUP_MEMBER_COUNT.
                mGroupEntity.setGroupId(cursor.getString(0));
                mGroupEntity.setGroupName(cursor.getString(1));
                mGroupEntity.setSponsorId(cursor.getInt(2));
                mGroupEntity.setGroupLogo(cursor.getString(3));
                mGroupEntity.setGroupPoster(cursor.getString(4));
                mGroupEntity.setGroupDescribe(cursor.getString(5));
                mGroupEntity.setGroupAffiche(cursor.getString(6));
                mGroupEntity.setType(cursor.getInt(7));
                mGroupEntity.setPayType(cursor.getInt(8));
                mGroupEntity.setPayMoney(cursor.getInt(9));
                mGroupEntity.setGroupShutup(cursor.getInt(10));
                mGroupEntity.setUserShutup(cursor.getInt(11));
                mGroupEntity.setGroupRole(cursor.getInt(12));
                mGroupEntity.setGroupMemberCount(cursor.getInt(13));


            }

        } catch (Exception mE) {
            // If an exception occurs after the entity is created, the partly filled object is
            // still returned.
            mE.printStackTrace();
        } finally {

            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null)
                cursor.close();

        }

        return mGroupEntity;
    }

    @Override
    public boolean hasGroupDetail(String groupId) {

        String sql = String.format(Locale.getDefault(), "select count(*) from %s where %s = ?","GroupDetailTable", "GROUP_ID");

        boolean result = false;

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, new String[]{groupId});

            if (cursor != null && cursor.moveToFirst()) {
                // count(*) yields exactly one row; a count above 0 means the row exists, while 0
                // or a failed query leaves result false.
                result = cursor.getInt(0) > 0;
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();

        }

        return result;
    }

    @Override
    public void deleteGroupDetail(String groupId) {

        String sql = String.format(Locale.getDefault(),"delete from %s where %s = ?","GroupDetailTable","GROUP_ID");

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

        YLog.d(sql);

        try {

            // A groupId with no matching row deletes nothing and raises no error.
            database.execSQL(sql, new Object[]{groupId});

        } catch (Exception mE) {

            mE.printStackTrace();

        }
    }

    @Override
    public void updateGroupIntField(String groupId, int id) {
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?"
                , "GroupDetailTable", "SPONSOR_ID"
                , "GROUP_ID");

        try {
            // Writes id into SPONSOR_ID for the row matching groupId.
            database.execSQL(sql, new Object[]{id, groupId});
        } catch (SQLException mE) {
            mE.printStackTrace();
        }
    }

    @Override
    public void saveGroupDetail(final GroupEntity groupEntity) {
        // The insert runs inside DbTxUtils.executeInTx, which passes the database to the runner;
        // the entity is final so the anonymous class can capture it.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                insertGroupInTx(groupEntity, db);
            }
        });
    }

    public void insertGroupInTx(GroupEntity groupEntity, SQLiteDatabase db) {
        // Removing any existing row first lets the insert succeed for a known group, since
        // GROUP_ID is the primary key; this delete uses the LoginDatabaseManager database, not the
        // db parameter.
        deleteGroupDetail(groupEntity.getGroupId());

        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                , "GroupDetailTable", "GROUP_ID"
                , "GROUP_NAME", "SPONSOR_ID","GROUP_LOGO_ID"
                ,"GROUP_POSTER_ID","GROUP_DESCRIBE_ID","GROUP_AFFICHE_ID","GROUP_TYPE"
                ,"PAY_TYPE_ID","PAY_MONEY_ID"
                ,"GROUP_SHUTUP_ID","USER_SHUTUP_ID","GROUP_USER_ROLE","GROUP_MEMBER_COUNT");

        // Values must stay in the same order as the column list; GROUP_NAME is NOT NULL, so a null
        // group name makes the insert fail.
        Object[] param = {groupEntity.getGroupId(),groupEntity.getGroupName(),groupEntity.getSponsorId()
                ,groupEntity.getGroupLogo(),groupEntity.getGroupPoster(),groupEntity.getGroupDescribe()
                ,groupEntity.getGroupAffiche(),groupEntity.getType(),groupEntity.getPayType(),groupEntity.getPayMoney()
                ,groupEntity.getGroupShutup(),groupEntity.getUserShutup(),groupEntity.getGroupRole(),groupEntity.getGroupMemberCount()
        };

        // Unlike the other writes, this call has no try/catch, so an exception leaves run and
        // reaches executeInTx.
        db.execSQL(sql, param);

    }
}
