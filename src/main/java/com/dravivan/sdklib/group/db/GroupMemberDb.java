/*
 * Stores group membership rows (group id, user id, entry time, role) in one SQLite table through
 * WCDB and answers queries over them. A lazily created singleton supplies the schema through
 * onCreate and onUpgrade, and every other method fetches the logged-in database from
 * LoginDatabaseManager when it runs. The insert paths call hasMemberWithRole first, so rows added
 * through them do not duplicate a group and user pair. Batch writes run inside DbTxUtils
 * transactions. Readers append to caller lists or return a value, and they log database errors
 * instead of throwing.
 */
package com.dravivan.sdklib.group.db;

import android.text.TextUtils;

import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.dao.api.GroupMemberDao;
import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GroupMemberDb implements GroupMemberDao {
    private GroupMemberDb() {
        super();
    }

    private static GroupMemberDb instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static GroupMemberDb getInstance() {
        if (instance == null) {
            instance = new GroupMemberDb();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created only when it is missing. onUpgrade uses IF NOT EXISTS, so an
        // existing table keeps its columns as they are.
        if (!LoginDatabaseManager.hasTable(db, "GroupMemberTable")) {
            onUpgrade(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // Column order matters to the readers: 0 AUTO_KEY, 1 GROUP_ID, 2 USER_ID, 3
        // ENTER_TIMESTAMP (0 unless set), 4 USER_ROLE (null unless set). Every index-based getter
        // below depends on it.
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER, %s INTEGER default 0 , %s INTEGER)", "GroupMemberTable", "AUTO_KEY", "GROUP_ID", "USER_ID", "ENTER_TIMESTAMP","USER_ROLE");
        YLog.d(sql);
        db.execSQL(sql);
    }

    /**
     * 查询群的成员及其基本信息
     * @param members 群的用户
     * @param groupId 群的groupId
     * @param needMySelf 是否包含自己
     */
    @Override
    public void queryAllMembersNoCreate(final List<GroupUserEntity> members, final String groupId,final boolean needMySelf) {
        // Reads members together with their basic info in a single left join, so a member with no
        // UserBasicInfoTable row is still returned with only the membership fields. Results are
        // appended to members, which is not cleared first.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {
                // With select *, indices 0 to 4 are the membership columns and 5 onward are
                // UserBasicInfoTable columns in that table's order. Those joined columns are null
                // when no info row matches.
                String sql = String.format(Locale.getDefault(), "select * from %s left join %s on %s.%s=%s.%s where %s = ?",
                        "GroupMemberTable", "UserBasicInfoTable",
                        "GroupMemberTable", "USER_ID", "UserBasicInfoTable", "IID", "GROUP_ID");
                SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
                Cursor cursor = database.rawQuery(sql,new String[]{groupId});
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            GroupUserEntity user = new GroupUserEntity();
                            user.setUserId(cursor.getInt(2));
                            user.setEnterTimestamp(cursor.getLong(3));
                            user.setUserRole(cursor.getInt(4));

                            // Overwrites the user id read from index 2 with the first joined
                            // column when present; a member with no basic-info row keeps the id
                            // from index 2.
                            if (!cursor.isNull(5)) {
                                user.setUserId(cursor.getInt(5));
                            }
                            user.setUserName(cursor.getString(6));
                            user.setHeadFlag(cursor.getInt(8));
                            user.setCellPhone(cursor.getString(7));
                            user.setPinyin(cursor.getString(9));
                            user.setHeadFileId(cursor.getString(10));
                            // The self filter compares the final id, which may be the joined one,
                            // with YueyunClient.getSelfId(). With needMySelf false and a self id
                            // of 9, a row for user 9 is skipped.
                            if (needMySelf) {
                                members.add(user);
                            } else {
                                if (user.getUserId() != YueyunClient.getSelfId()) {
                                    members.add(user);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    YLog.e(ex);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * 查询群的成员
     * @param members 群的用户
     * @param groupId 群的groupId
     */
    @Override
    public void queryAllMembers(final List<GroupUserEntity> members, final String groupId) {
        // Runs in two phases: it first reads only the membership columns, then fills the basic
        // info through the user-info DAO for each entity.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {
                String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                        "GroupMemberTable", "GROUP_ID");
                SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
                Cursor cursor = database.rawQuery(sql,new String[]{groupId});
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            GroupUserEntity user = new GroupUserEntity();
                            user.setUserId(cursor.getInt(2));
                            user.setEnterTimestamp(cursor.getLong(3));
                            user.setUserRole(cursor.getInt(4));
                            members.add(user);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    YLog.e(ex);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // This loop covers every entity in members, including any the caller added before
                // this call, not only the rows just read.
                for (UserEntity user : members){
                    DaoProvider.getUserBasicInfoDao().fillUserInfo(user);
                }
            }
        });
    }

    @Override
    public void queryUserIdsInGroup(List<Integer> userIds,String groupId){
        // Appends raw USER_ID values, the current user included. On an error the ids read so far
        // are kept and the exception is printed.
        String sql = String.format(Locale.getDefault(), "select %s from %s where %s = ?", "USER_ID", "GroupMemberTable", "GROUP_ID");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor mCursorStudent = null;
        try {
            mCursorStudent = database.rawQuery(sql, new String[]{groupId});
            if (mCursorStudent != null && mCursorStudent.moveToFirst()) {
                do {
                    userIds.add(mCursorStudent.getInt(0));
                } while (mCursorStudent.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (mCursorStudent != null) {
                mCursorStudent.close();
            }
        }
    }


    @Override
    public void updateGroupMembers(final List<GroupUserEntity> userEntities,final String groupId){
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db)throws Exception {
                for (GroupUserEntity user : userEntities){
                    //先查询是否存在 不存在再添加
                    if(!hasMemberWithRole(groupId,user.getUserId())){
                        // The insert sets GROUP_ID, USER_ID and USER_ROLE only, so ENTER_TIMESTAMP
                        // stays at its default of 0. Users who are already in the group are
                        // skipped, not updated.
                        String sql = String.format(Locale.getDefault(), "insert into %s (%s, %s ,%s) values (?,?,?)", "GroupMemberTable",
                                "GROUP_ID", "USER_ID", "USER_ROLE");
                        YLog.d(sql);
                        db.execSQL(sql,new Object[]{
                                groupId,
                                user.getUserId(),
                                user.getUserRole(),
                        });
                    }
                }
            }
        });
    }

    @Override
    public void insertMembers(final List<UserEntity> userIds, final String groupId) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db)throws Exception {
                // Each user costs one existence query plus at most one insert. All of them share
                // one transaction.
                for (int i = 0; i < userIds.size(); i++) {
                    if(!hasMemberWithRole(groupId,userIds.get(i).getUserId())){
                        // The user id is formatted into the SQL as a %d under Locale.US, which
                        // keeps the digits ASCII. Only groupId is bound. USER_ROLE is left null
                        // and ENTER_TIMESTAMP is left at 0.
                        String sql = String.format(Locale.US, "insert into %s (%s, %s) values (?, %d)", "GroupMemberTable",
                                "GROUP_ID", "USER_ID", userIds.get(i).getUserId());
                        YLog.d(sql);
                        db.execSQL(sql, new Object[]{groupId});
                    }
                }
            }
        });
    }

    @Override
    public void insertMemberIds(final List<Integer> userIds, final String groupId, final long time) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db)throws Exception  {
                for (int i = 0; i < userIds.size(); i++) {
                    if(!hasMemberWithRole(groupId,userIds.get(i))){
                        // Every id in the batch gets the same entry time.
                        String sql = String.format(Locale.US, "insert into %s (%s, %s, %s) values (?, %d, %d)", "GroupMemberTable",
                                "GROUP_ID", "USER_ID", "ENTER_TIMESTAMP", userIds.get(i), time);
                        YLog.d(sql);
                        db.execSQL(sql, new Object[]{groupId});
                    }
                }
            }
        });
    }

    @Override
    public void insertMember(UserEntity user, String groupId, long time) {
        // An existing member is left unchanged, so a new time is not written over the old one.
        if (hasMemberWithRole(groupId,user.getUserId())){
           return;
        }
        deleteMember((user.getUserId()), groupId);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // This single insert runs outside any DbTxUtils transaction. A failure is printed and the
        // member is simply missing afterwards.
        String sql = String.format(Locale.US, "insert into %s (%s, %s, %s) values (?, %d, %d)", "GroupMemberTable",
                "GROUP_ID", "USER_ID", "ENTER_TIMESTAMP", user.getUserId(), time);
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{groupId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean hasGroupMember(String groupId) {
        // Returns false both for an empty group and when the query fails.
        String sql = String.format(Locale.getDefault(), "select count(*) from %s where %s = ?", "GroupMemberTable", "GROUP_ID");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor mCursorStudent = null;
        boolean hasMember = false;
        try {
            mCursorStudent = database.rawQuery(sql, new String[]{groupId});
            if (mCursorStudent != null && mCursorStudent.moveToFirst()) {
                int count = mCursorStudent.getInt(0);
                if(count > 0){
                    hasMember = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (mCursorStudent != null) {
                mCursorStudent.close();
            }
        }
        return hasMember;
    }

    @Override
    public boolean hasMemberWithRole(String groupId,int userId) {
        // Only row existence for the group and user is checked. USER_ROLE is never read here.
        String sql = String.format(Locale.US, "select * from %s where %s = ? and %s=%d", "GroupMemberTable", "GROUP_ID","USER_ID",userId);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor mCursorStudent = null;
        boolean hasMember = false;
        try {
            mCursorStudent = database.rawQuery(sql, new String[]{groupId});
            if (mCursorStudent != null && mCursorStudent.moveToFirst()) {
                // 第一列为自增主键
                int count = mCursorStudent.getInt(0);
                // AUTOINCREMENT keys start at 1, so any matching row passes this test. For
                // example, a row with AUTO_KEY 5 gives 5 > 0, which is true.
                if(count > 0){
                    hasMember = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (mCursorStudent != null) {
                mCursorStudent.close();
            }
        }
        return hasMember;
    }

    @Override
    public List<String> queryMemberIds(String groupId) {
        // The self id comes from the auth service, which differs from the YueyunClient source used
        // in queryAllMembersNoCreate.
        int mySelfId = AuthProvider.getAuthService().getSelfId();
        List<String> userIds = new ArrayList<>();
        // Self is excluded inside SQL. For example, with members 7 and 9 and self 9, the result is
        // ["7"]. An empty list means either no other members or a failed query.
        String sql = String.format(Locale.US, "select %s from %s where %s = ? and %s != %d", "USER_ID", "GroupMemberTable", "GROUP_ID", "USER_ID", mySelfId);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor mCursorStudent = null;
        try {
            mCursorStudent = database.rawQuery(sql, new String[]{groupId});
            if (mCursorStudent != null && mCursorStudent.moveToFirst()) {
                do {
                    userIds.add(String.valueOf(mCursorStudent.getInt(0)));
                } while (mCursorStudent.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursorStudent != null) {
                mCursorStudent.close();
            }
        }
        return userIds;
    }

    @Override
    public GroupUserEntity queryGroupUser(String groupId,int userId){
        // Stays null when the pair has no row or the query fails. Callers must check for null.
        GroupUserEntity groupUserEntity = null;
        String sql = String.format(Locale.US, "select * from %s where %s = ? and %s=%d",
                "GroupMemberTable", "GROUP_ID", "USER_ID",userId);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{groupId});
            // Only the first matching row is read. The insert paths keep a pair from having more
            // than one.
            if (cursor != null && cursor.moveToFirst()) {
                    groupUserEntity = new GroupUserEntity();
                    groupUserEntity.setUserId(cursor.getInt(2));
                    groupUserEntity.setEnterTimestamp(cursor.getLong(3));
                    groupUserEntity.setUserRole(cursor.getInt(4));
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupUserEntity;
    }


    @Override
    public int queryMemberCount(String groupId) {
        // The count is 0 both for an empty group and on a query error.
        String sql = String.format(Locale.getDefault(), "select count(*) from %s where %s = ?", "GroupMemberTable", "GROUP_ID");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor mCursorStudent = null;
        int memberCount = 0;
        try {
            mCursorStudent = database.rawQuery(sql, new String[]{groupId});
            if (mCursorStudent != null && mCursorStudent.moveToFirst()) {
                memberCount = mCursorStudent.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursorStudent != null) {
                mCursorStudent.close();
            }
        }
        return memberCount;
    }
    
    @Override
    public void queryMembersByNick(List<UserEntity> userMembers, String groupId,String nameLike) {
        List<Integer> groupUserIds = new ArrayList<>();
        // Makes one friend-service lookup per member id, so the cost grows with group size. The
        // current user is not excluded.
        queryUserIdsInGroup(groupUserIds,groupId);
        for ( int i = 0; i< groupUserIds.size();i++) {
            String userName = YueyunClient.getFriendService().queryUserNickByConditionDB(groupUserIds.get(i), nameLike);
            // A member is added only when the friend service returns a non-empty nick for the id
            // and filter. The new entity carries just the id and that nick.
            if(!TextUtils.isEmpty(userName)){
                UserEntity user = new UserEntity();
                user.setUserId(groupUserIds.get(i));
                user.setUserName(userName);
                userMembers.add(user);
            }
        }
    }

    // 删除群内指定成员
    @Override
    public void deleteMember(final int userId,final String groupId){
        // Deletes the member's row; failures are printed, not thrown.
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // The user id goes into the SQL as a Locale.US %d, and the group id is bound.
        String sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d", "GroupMemberTable",
                "GROUP_ID", "USER_ID", userId);
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{groupId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateMemberRole(final String groupId, final  int userId, final  int userRole) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // All three values are bound. A user with no row in the group is silently left alone.
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ? and %s = ?", "GroupMemberTable",
                "USER_ROLE", "GROUP_ID", "USER_ID");
        try {
            db.execSQL(sql, new Object[]{userRole,groupId,userId});
        } catch (com.tencent.wcdb.SQLException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void deleteGroupMembers(String groupId) {
        // Removes every member row of the group in one statement, outside any transaction.
        String sql = String.format(Locale.getDefault(), "delete from %s where %s = ?", "GroupMemberTable", "GROUP_ID");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql, new Object[]{groupId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
