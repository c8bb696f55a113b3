/*
 * Stores and reads user records in the UserBasicInfoTable of the login SQLite database, keyed by
 * the integer IID column. Most methods fetch the database from LoginDatabaseManager on each call,
 * build their SQL with String.format, log it through YLog and run it. Read methods take columns by
 * position in the order fixed by the CREATE TABLE in onUpgrade: IID, USER_NICK, PHONE_NUMBER,
 * HAS_HEAD, PINYIN, HEAD_FILE_ID, USER_REMARK. onCreate or onUpgrade must have run before other
 * calls so the table exists. Batch methods run their loops inside DbTxUtils.executeInTx, and most
 * single-statement methods log exceptions instead of throwing them.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.database.dao.contract.UserBasicInfoDao;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用户基本信息表操作实现
 */

/* package */ class SqliteUserStore implements UserBasicInfoDao {
    /**
     * Holds the one shared instance, created on first call to getInstance and kept for the life of
     * the class.
     */
    private static SqliteUserStore mInstance = null;
    private final String logTag = SqliteUserStore.class.getSimpleName();

    /**
     * Private so that instances come only through getInstance.
     */
    private SqliteUserStore() {
    }

    /**
     * 获取唯一实例
     */
    public static synchronized SqliteUserStore getInstance() {
        // The method is synchronized, so two threads calling it first at the same time cannot both
        // see null and create two instances.
        if (mInstance == null) {
            mInstance = new SqliteUserStore();
        }
        return mInstance;
    }
    
    /**
     * Writes nothing to the table: it copies the stored row whose IID equals the entity's userId
     * into that entity. An id of zero or below is rejected with a log message, and when no row
     * matches, the entity keeps its current values.
     */
    @Override
    public void insertUser(UserEntity Entity) {
        if (Entity.getUserId() <= 0) {
            YLog.e("please set userId first");
            return;
        }

        // Locale.US keeps %d in ASCII digits; for example, userId 42 gives select * from
        // UserBasicInfoTable where IID = 42.
        String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d",
                "UserBasicInfoTable", "IID",Entity.getUserId());
        YLog.d(sqlSelect);
        

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Positions follow the CREATE TABLE order: 0 IID, 1 USER_NICK, 2 PHONE_NUMBER, 3
                // HAS_HEAD, 4 PINYIN, 5 HEAD_FILE_ID, 6 USER_REMARK, so changing that order breaks
                // every read like this one.
                Entity.setUserId(cursor.getInt(0));
                Entity.setUserName(cursor.getString(1));
                Entity.setHeadFlag(cursor.getInt(3));
                Entity.setCellPhone(cursor.getString(2));
                Entity.setPinyin(cursor.getString(4));

                Entity.setHeadFileId(cursor.getString(5));
                Entity.setRemarkName(cursor.getString(6));
            }

        } catch (Exception e) {
            // A failure is only logged; if a getter throws partway through, the entity keeps the
            // fields already set.
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Inserts one full row. userId and the has-head flag (1 or 0 from isHasHead) are formatted
     * into the SQL, while the four text fields are bound as parameters, with the name taken from
     * getUserNameOrIid. If the IID already exists, the PRIMARY KEY makes the insert fail, the
     * exception is printed and the stored row stays as it was; saveUser checks existence before
     * calling this.
     */
    @Override
    public void saveUserIfAbsent(UserEntity entity) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sqlInsert = String.format(Locale.US,"insert into %s (%s, %s, %s, %s, %s, %s) values (%d, ?, ?, %d, ?, ?)",
                "UserBasicInfoTable","IID",
                "USER_NICK","PHONE_NUMBER",
                "HAS_HEAD","PINYIN","HEAD_FILE_ID",
                entity.getUserId(),
                entity.isHasHead() ? 1 : 0);
        YLog.d(sqlInsert);

        try {
            db.execSQL(sqlInsert, new String[]{String.valueOf(entity.getUserNameOrIid()), String.valueOf(entity.getCellPhone()),
                    String.valueOf(entity.getPinyin()), String.valueOf(entity.getHeadFileId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deleting an id with no row affects nothing and raises no error.
     */
    @Override
    public void removeUser(int userId) {
        String sqlRemove = String.format(Locale.US,"delete from %s where %s = %d",
                "UserBasicInfoTable","IID",userId);
        YLog.d(sqlRemove);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sqlRemove);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row sorted by PINYIN ascending. It returns null, not an empty list, when the
     * table is empty or the query fails before the first row; a failure after that returns the
     * rows read so far.
     */
    @Override
    public List<UserEntity> queryAllUsers(){

        UserEntity Entity = null;
        List<UserEntity> userEntityList = null;
        // Locale.getDefault is harmless here because the pattern formats only %s values.
        String sqlSelect = String.format(Locale.getDefault(),"select * from %s order by %s asc",
                "UserBasicInfoTable", "PINYIN");
        YLog.d(sqlSelect);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null && cursor.moveToFirst()) {
                userEntityList = new ArrayList<>();
                do {
                    Entity = new UserEntity();
                    Entity.setUserId(cursor.getInt(0));
                    Entity.setUserName(cursor.getString(1));
                    Entity.setHeadFlag(cursor.getInt(3));
                    Entity.setCellPhone(cursor.getString(2));
                    Entity.setPinyin(cursor.getString(4));

                    Entity.setHeadFileId(cursor.getString(5));
                    Entity.setRemarkName(cursor.getString(6));

                    userEntityList.add(Entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return userEntityList;

    }

    /**
     * Returns the text in column index 2 of the row with this IID, or null when there is no such
     * row or the query fails.
     */
    @Override
    public String getPinyin(int userId){

        String pinyin = null;
        String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d",
                "UserBasicInfoTable", "IID",userId);
        YLog.d(sqlSelect);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null && cursor.moveToFirst()) {
                pinyin = cursor.getString(2);
            }
        } catch (Exception e) {
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return pinyin;
    }


    /**
     * Saves each user in list order through saveUser inside one DbTxUtils runner. saveUser fetches
     * its own handle from LoginDatabaseManager rather than using the database passed to run.
     */
    @Override
    public void insertUsers(final List<UserEntity> users){
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                for(int i = 0 ; i < users.size(); i++) {
                    UserEntity entityUser = users.get(i);
                    saveUser(entityUser);
                }
            }
        });

    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds on any working query.
     * Because IID is the primary key, the count is 0 or 1. The method returns false when the query
     * fails.
     */
    @Override
    public boolean isUserExist(int userId) {

        String sqlSelect = String.format(Locale.US,"select count(*) from %s where %s = %d",
                "UserBasicInfoTable", "IID",userId);
        YLog.d(sqlSelect);
        
        boolean result = false;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns USER_NICK from column 1, or null when no row matches; unlike the other reads, it
     * does not log its SQL.
     */
    @Override
    public String queryNickById(int userId) {

        String  nick = null;
        String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d",
                "UserBasicInfoTable", "IID",userId);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null && cursor.moveToFirst()) {

                nick = cursor.getString(1);
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nick;
    }
    


    /**
     * Inserts a bare row holding only IID: the text columns stay NULL and HAS_HEAD takes its
     * default 0. The existence check first avoids the primary-key failure for an id that is
     * already stored.
     */
    @Override
    public void insertUserIdIfAbsent(int userId){


        // 过滤已经存在的用户
        boolean  existFlag  = isUserExist(userId);
        if(existFlag){
            return ;
        }

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sqlInsert = String.format(Locale.US,"insert into %s (%s) values (%d)",
                "UserBasicInfoTable","IID",userId);
        YLog.d(sqlInsert);
        
        try {
            db.execSQL(sqlInsert);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are bound as parameters; an id with no row updates nothing and raises no error.
     */
    @Override
    public void updateUserNick(int userId, String nickName) {
        String sqlUpdate = String.format(Locale.getDefault(),"update %s set %s = ? where %s = ?",
                "UserBasicInfoTable", "USER_NICK","IID");
        YLog.d(sqlUpdate);
        
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sqlUpdate,new String[]{nickName, String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the table through onUpgrade, then adds USER_REMARK when it is missing. CREATE TABLE
     * IF NOT EXISTS leaves an existing table untouched, so a table stored without that column
     * gains it only here, not through onUpgrade. Exceptions from either step reach the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);

        // 缺少备注列时补充
        if(!LoginDatabaseManager.hasColumn(db,"UserBasicInfoTable","USER_REMARK")){
            String sql = String.format(Locale.getDefault(),"ALTER TABLE %s ADD %s TEXT",
                    "UserBasicInfoTable","USER_REMARK");
            db.execSQL(sql);
        }

    }

    /**
     * Only creates the table when it is absent and never alters the columns of an existing one.
     * The column order here sets the cursor positions that every read method relies on.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // 升级时也创建表
        String sqlCreateTable = String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY NOT NULL, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT)",
                "UserBasicInfoTable",
                "IID",
                "USER_NICK",
                "PHONE_NUMBER",
                "HAS_HEAD",
                "PINYIN",
                "HEAD_FILE_ID",
                "USER_REMARK"
        );

        YLog.d(sqlCreateTable);

        db.execSQL(sqlCreateTable);
    }

    /**
     * Acts as an upsert: an absent id gets a full insert through saveUserIfAbsent, and a present
     * id is overwritten through updateUser. The check and the write are separate statements.
     */
    @Override
    public void saveUser(UserEntity Entity) {


        // 插入或者更新
        boolean  existFlag  = isUserExist(Entity.getUserId());

        if(!existFlag){
            //不存在记录 插入一条
            saveUserIfAbsent(Entity);

        } else {
            // 存在则更新这条记录
            updateUser(Entity);
        }

    }

    /**
     * Overwrites the nick, HAS_HEAD, phone, pinyin and head file id of the row with the entity's
     * id, and leaves USER_REMARK unchanged. HAS_HEAD receives getHeadFlag as text here, whereas
     * saveUserIfAbsent writes isHasHead as 1 or 0.
     */
    @Override
    public void updateUser(UserEntity Entity) {


        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sqlUpdate = String.format(Locale.getDefault(),"update %s set %s = ?, %s = ?, %s = ?, %s = ?, %s = ? where %s = ?",
                "UserBasicInfoTable","USER_NICK","HAS_HEAD",
                "PHONE_NUMBER","PINYIN","HEAD_FILE_ID","IID");
        YLog.d(sqlUpdate);
        
        try {
            db.execSQL(sqlUpdate, new String[]{Entity.getUserName(), String.valueOf(Entity.getHeadFlag()),
                            Entity.getCellPhone(), Entity.getPinyin(),Entity.getHeadFileId(),String.valueOf(Entity.getUserId()) });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs all deletes before any inserts; for example, deleteIds [3] with insertIds [3, 5]
     * removes row 3, then inserts bare rows 3 and 5. A null or empty list is skipped. An insert
     * whose IID already exists throws SQLException, which is caught per id so the loop goes on,
     * but a failing delete is not caught inside the runner.
     */
    @Override
    @Deprecated
    public void replaceUsers(final List<Integer> insertIds, final List<Integer> deleteIds) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                if(deleteIds != null && !deleteIds.isEmpty()){
                    for (int i = 0; i < deleteIds.size(); i++){
                        String sqlDelete = String.format(Locale.US,"delete from %s where %s = %d",
                                "UserBasicInfoTable","IID",deleteIds.get(i));
                        YLog.d(sqlDelete);
                        
                        database.execSQL(sqlDelete);
                    }
                }

                if(insertIds != null && !insertIds.isEmpty()){
                    for (int i = 0; i < insertIds.size(); i++){
                        String sqlInsert = String.format(Locale.US,"insert into %s (%s) values (%d)",
                                "UserBasicInfoTable","IID",insertIds.get(i));
                        YLog.d(sqlInsert);
                        
                        try {
                            database.execSQL(sqlInsert);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies every stored field except the id onto the given user when a row with its id exists;
     * otherwise the user is left unchanged. queryUser returns an entity even for an absent id, so
     * the isUserExist check is what stops blank values from overwriting the user.
     */
    @Override
    public void fillUserInfo(UserEntity user) {
        UserEntity stored = queryUser(user.getUserId());
        if (stored != null && isUserExist(user.getUserId())) {
            user.setUserName(stored.getUserName());
            user.setHeadFlag(stored.getHeadFlag());
            user.setCellPhone(stored.getCellPhone());
            user.setPinyin(stored.getPinyin());
            user.setHeadFileId(stored.getHeadFileId());
            user.setRemarkName(stored.getRemarkName());
        }
    }

    /**
     * Always returns a new entity; when no row matches, it keeps the values the no-argument
     * constructor gave it. rawQuery runs outside the try, so a failing query reaches the caller
     * instead of being logged.
     */
    @Override
    public UserEntity queryUser(int userId) {

        UserEntity userEntity = new UserEntity();
        String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d",
                "UserBasicInfoTable", "IID",userId);
        YLog.d(sqlSelect);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        final Cursor cursor = db.rawQuery(sqlSelect, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                userEntity.setUserId(cursor.getInt(0));
                userEntity.setUserName(cursor.getString(1));
                userEntity.setHeadFlag(cursor.getInt(3));
                userEntity.setCellPhone(cursor.getString(2));
                userEntity.setPinyin(cursor.getString(4));

                userEntity.setHeadFileId(cursor.getString(5));
                userEntity.setRemarkName(cursor.getString(6));
            }
        } catch (Exception e) {
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userEntity;
    }


    /**
     * Looks up each id in list order inside one transaction runner, using the database passed to
     * run, and returns a list that is empty rather than null when nothing matches. Ids with no row
     * are skipped, so ids [1, 9, 2] with no row 9 give users 1 then 2. Because IID is the primary
     * key, the inner do-while adds at most one entity per id.
     */
    @Override
    public List<UserEntity> queryUsers(final List<Integer> userIds){

        final List<UserEntity> users = new ArrayList<>();

        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                for(int i = 0 ; i < userIds.size(); i++){
                    UserEntity userEntity = null;
                    String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d",
                            "UserBasicInfoTable", "IID",userIds.get(i));
                    YLog.d(sqlSelect);
                    
                    Cursor cursor = database.rawQuery(sqlSelect, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            do{
                                userEntity = new UserEntity();
                                userEntity.setUserId(cursor.getInt(0));
                                userEntity.setUserName(cursor.getString(1));
                                userEntity.setHeadFlag(cursor.getInt(3));
                                userEntity.setCellPhone(cursor.getString(2));
                                userEntity.setPinyin(cursor.getString(4));

                                userEntity.setHeadFileId(cursor.getString(5));
                                userEntity.setRemarkName(cursor.getString(6));
                                users.add(userEntity);
                            }while(cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        YLog.e( e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        });
        return users;
    }

    /**
     * Writes hasHead exactly as given, with no range check, and formats both numbers with
     * Locale.US.
     */
    @Override
    public void updateHasHead(int userId, int hasHead) {
        String sqlUpdate = String.format(Locale.US,"update %s set %s = %d where %s = %d",
                "UserBasicInfoTable","HAS_HEAD",hasHead,"IID",userId);
        YLog.d(sqlUpdate);
        
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sqlUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按昵称模糊查询用户，结果按拼音排序加入列表
     * @param userEntityList 接收结果的用户信息列表
     * @param associationRemark 昵称关键字
     */
    @Override
    public void queryUsersByCondition(List<UserEntity> userEntityList,String associationRemark){

        String sqlSelect = String.format(Locale.getDefault(),"select * from %s where %s like ? order by %s asc",
                "UserBasicInfoTable", "USER_NICK","PINYIN");
        YLog.d(sqlSelect);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // The keyword is bound wrapped in % so it matches anywhere in USER_NICK; a % or _ inside
        // the keyword also acts as a LIKE wildcard. Matches are appended to the caller's list
        // without clearing it, and a failing rawQuery reaches the caller.
        Cursor cursor = db.rawQuery(sqlSelect, new String[]{"%"+associationRemark+"%"});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                UserEntity userEntity = null;
                do {
                    userEntity = new UserEntity();
                    userEntity.setUserId(cursor.getInt(0));
                    userEntity.setUserName(cursor.getString(1));
                    userEntity.setHeadFlag(cursor.getInt(3));
                    userEntity.setCellPhone(cursor.getString(2));
                    userEntity.setPinyin(cursor.getString(4));

                    userEntity.setHeadFileId(cursor.getString(5));
                    userEntity.setRemarkName(cursor.getString(6));
                    userEntityList.add(userEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Empties the whole table. It is synchronized on this instance, and deleteUsers calls it while
     * already holding that monitor, which works because Java monitors are reentrant.
     */
    private synchronized void clearUsers() {
        String sqlDelete = String.format(Locale.getDefault(),"delete from %s","UserBasicInfoTable");
        YLog.d(sqlDelete);
        
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sqlDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入尚不存在的用户id
     * @param userIds 用户iid列表
     * @param clearAll 是否先清除所有用户信息
     */
    @Override
    @Deprecated
    public synchronized void deleteUsers(final List<Integer> userIds, final boolean clearAll) {

        // Removes rows only when clearAll is set, by calling clearUsers first. It then inserts a
        // bare IID row for each listed id not yet present. With clearAll true and ids [4, 4], the
        // table is emptied, 4 is inserted, and the second 4 is found and skipped. A failing insert
        // is not caught inside the runner.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                if(clearAll){
                    clearUsers();
                }

                for(int i = 0; i < userIds.size() ; i++) {
                    boolean exist = isUserExist(userIds.get(i));
                    if(!exist) {
                        String sqlInsert = String.format(Locale.US, "insert into %s (%s) values (%d)",
                                "UserBasicInfoTable", "IID", userIds.get(i));
                        YLog.d(sqlInsert);
                        database.execSQL(sqlInsert);
                    }
                }
            }
        });
    }


    /**
     * 获取昵称匹配关键字的用户昵称
     *
     * @param userId 用户id
     * @param keyword 昵称关键字
     * @return String
     */
    @Override
    public String getDisplayName(Integer userId,String keyword){
        String displayName = null;

        // Returns USER_NICK only when the row with this id has a nick containing the keyword, and
        // null otherwise.
        String sqlSelect = String.format(Locale.US,"select * from %s where %s = %d and %s like ?",
                "UserBasicInfoTable", "IID",userId,"USER_NICK");
        YLog.d(sqlSelect);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery(sqlSelect, new String[]{"%"+keyword+"%"});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(1);
            }
        } catch (Exception e) {
            YLog.e( e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * 更新用户备注
     * @param userId 用户id
     * @param remark 备注
     */
    @Override
    public void updateUserRemark(int userId, String remark) {


        // Writes only USER_REMARK, which onCreate makes sure exists; the other update methods
        // never touch this column.
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sqlUpdate = String.format(Locale.getDefault(),"update %s set %s = ? where %s = ?",
                "UserBasicInfoTable", "USER_REMARK","IID");
        YLog.d(sqlUpdate);

        try {
            db.execSQL(sqlUpdate,new String[]{remark, String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
