/*
 * Caches each user's extra profile fields (sex, birthday, signature, display id and a local flag)
 * in one table keyed by user id, through a lazily created singleton. Writes come in three forms:
 * id-only rows inserted in one transaction, one user saved by insert or update after an existence
 * check, or single columns updated. Most single-row writes print and swallow their exceptions.
 * Reads left-join the basic-info table to this table and map both halves of each row by column
 * position in fillEntity, so the column order set in onUpgrade must hold. The table must exist
 * first, which onCreate ensures.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.database.dao.contract.UserBasicInfoDao;
import com.dravivan.sdklib.database.dao.contract.UserExtraInfoDao;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用户额外信息缓存表
 * <p>
 * Table structure
 * | user id | sex | birthday | signature | display id | local extra info flag |
 */

class UserExtraInfoDaoImpl  implements UserExtraInfoDao {

    private static final String TAG = "g";

    // 单例模式
    private static UserExtraInfoDaoImpl instance = null;

    private UserExtraInfoDaoImpl() {

    }

    /**
     * Builds the one instance on first call; the static synchronized lock stops two threads from
     * each creating their own.
     */
    public synchronized static UserExtraInfoDaoImpl getInstance(){
        if (null == instance){
            instance = new UserExtraInfoDaoImpl();
        }
        return instance;
    }

    @Override
    public synchronized void insertUsers(final List<Integer> userIdList, final boolean clearTable) {

        // The optional clear and all inserts run inside one DbTxUtils runner; inserts use the
        // runner's db, while clearTable and isUserExist fetch the database from
        // LoginDatabaseManager themselves.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {

                // Without the clear, ids already stored keep their existing extra fields, because
                // the loop below skips them.
                if (clearTable) {
                    clearTable();
                }

                // Existing ids are skipped, not overwritten: for the list [5, 7] with 5 already
                // stored, only 7 gets a new row.
                for (int i = 0; i < userIdList.size(); i++) {

                    // 存在性判断
                    if (isUserExist(userIdList.get(i))) {
                        continue;
                    }

                    // Only the id is written, so the other columns take the onUpgrade defaults: 0
                    // for sex, birthday, display id and flag, NULL for signature. Locale.ROOT
                    // keeps the %d digits ASCII.
                    String sql = String.format(Locale.ROOT, "insert into %s (%s) values (%d)",
                            UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_IID, userIdList.get(i));
                    YLog.d(sql);

                    // 插入数据
                    db.execSQL(sql);
                }
            }
        });

    }

    /**
     * A new id is inserted and a known id is updated. Both paths set the local flag to
     * UserEntity.LOCAL_HAS_EXTRA, and any failure in either path is only printed.
     */
    @Override
    public void saveExtraInfo(final UserEntity user) {

        // 存在性判断
        if (!isUserExist(user.getUserId())) {
            insertExtraInfo(user);
        } else {
            updateExtraInfo(user);
        }

    }

    /**
     * 直接在本地数据库里面插入额外信息
     *
     * @param user
     */
    private void insertExtraInfo(UserEntity user) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // IID is fifth in this column list, so the bound values follow this order, not the
        // table's: sex, birthday, signature, display id, id, flag.
        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?)",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_SEX, UserExtraInfoDao.COLUMN_BIRTHDAY, UserExtraInfoDao.COLUMN_USER_SIGN,
                UserExtraInfoDao.COLUMN_DISPLAY_ID, UserExtraInfoDao.COLUMN_IID, UserExtraInfoDao.COLUMN_LOCAL_EXTRA_INFO_FLAG);
        YLog.d(sql);

        // A failed insert is only printed and the caller gets no signal. One example is an id
        // stored between the existence check and this call, which hits the primary key.
        try {
            // 插入数据
            db.execSQL(sql, new String[]{String.valueOf(user.getSexFlag()), user.getBirthday(), user.getSignature(),
                    user.getDisplayId(), String.valueOf(user.getUserId()), String.valueOf(UserEntity.LOCAL_HAS_EXTRA)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every row. A failure is printed and ignored, so insertUsers goes on inserting into a
     * table that may not have been cleared.
     */
    private synchronized void clearTable() {

        String sql = String.format(Locale.getDefault(), "delete from %s", UserExtraInfoDao.TABLE_NAME);
        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateExtraInfoList(final List<UserEntity> userEntityList) {

        // Built once and reused for every row. Unlike updateExtraInfo, it leaves the local flag
        // untouched, and an id with no row matches nothing.
        final String sql = String.format(Locale.getDefault(), "update %s set %s = ?, %s = ?, %s = ?, %s = ? where %s = ?",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_SEX, UserExtraInfoDao.COLUMN_BIRTHDAY, UserExtraInfoDao.COLUMN_USER_SIGN,
                UserExtraInfoDao.COLUMN_DISPLAY_ID, UserExtraInfoDao.COLUMN_IID);

        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {
                for (int i = 0; i < userEntityList.size(); i++) {
                    YLog.d(sql);
                    // There is no try/catch here, so an exception leaves the runner, and DbTxUtils
                    // decides what becomes of the rest of the batch.
                    db.execSQL(sql, new String[]{
                            String.valueOf(userEntityList.get(i).getSexFlag()),
                            userEntityList.get(i).getBirthday(),
                            userEntityList.get(i).getSignature(),
                            userEntityList.get(i).getDisplayId(),
                            String.valueOf(userEntityList.get(i).getUserId())
                    });
                }
            }
        });
    }


    @Override
    public void updateSex(int userId, int sexFlag) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Values go straight into the SQL text; Locale.ROOT keeps %d in ASCII digits, which some
        // default locales would not give.
        String sql = String.format(Locale.ROOT, "update %s set %s = %d where %s = %d",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_SEX, sexFlag, UserExtraInfoDao.COLUMN_IID, userId);
        YLog.d(sql);

        try {
            // 更新数据
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateBirthday(int userId, String birthday) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_BIRTHDAY, UserExtraInfoDao.COLUMN_IID);
        YLog.d(sql);

        try {
            // 更新数据
            db.execSQL(sql, new String[]{birthday, String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSexFlag(int userId, Integer sexFlag) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Writes the same column as updateSex, but binds the boxed value as text through
        // String.valueOf.
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_SEX, UserExtraInfoDao.COLUMN_IID);
        YLog.d(sql);

        try {
            // 更新数据
            db.execSQL(sql, new String[]{String.valueOf(sexFlag), String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSignature(int userId, String signature) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_USER_SIGN, UserExtraInfoDao.COLUMN_IID);
        YLog.d(sql);

        try {
            // 更新数据
            db.execSQL(sql, new String[]{signature, String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateExtraInfo(final UserEntity userEntity) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Also sets the local flag to LOCAL_HAS_EXTRA. If no row has this id the update changes
        // nothing, which is why saveExtraInfo checks for the row first.
        String sql = String.format(Locale.getDefault(), "update %s set %s = ?, %s = ?, %s = ?, %s = ?, %s = ? where %s = ?",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_SEX, UserExtraInfoDao.COLUMN_BIRTHDAY, UserExtraInfoDao.COLUMN_USER_SIGN, UserExtraInfoDao.COLUMN_DISPLAY_ID, UserExtraInfoDao.COLUMN_LOCAL_EXTRA_INFO_FLAG,
                UserExtraInfoDao.COLUMN_IID);

        YLog.d(sql);

        try {
            // 更新数据
            db.execSQL(sql, new String[]{
                    String.valueOf(userEntity.getSexFlag()),
                    userEntity.getBirthday(),
                    userEntity.getSignature(),
                    userEntity.getDisplayId(),
                    String.valueOf(UserEntity.LOCAL_HAS_EXTRA),
                    String.valueOf(userEntity.getUserId())
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isUserExist(int userId) {

        boolean result = false;

        String sql = String.format(Locale.ROOT, "select count(*) from %s where %s = %d",
                UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_IID, userId);
        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        // Any query error is logged and reported as "absent", so insertUsers and saveExtraInfo
        // would then go on to insert.
        try {
            // 读取总条数
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {

                if (cursor.getInt(0) > 0) {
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

    @Override
    public List<UserEntity> queryAllUsers() {

        List<UserEntity> contactEntity = new ArrayList<>();

        // The LEFT OUTER JOIN keeps every basic-info user, even one with no extra row. SELECT *
        // returns A's columns before B's, which is the layout fillEntity depends on.
        String sql = String.format(Locale.getDefault(), "SELECT * FROM %s A LEFT OUTER JOIN %s B on A.%s = B.%s",
                UserBasicInfoDao.TABLE_NAME, UserExtraInfoDao.TABLE_NAME, UserBasicInfoDao.COLUMN_IID, UserExtraInfoDao.COLUMN_IID);
        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        try {
            // 读取查询结果
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    UserEntity entity = new UserEntity();
                    fillEntity(entity, cursor);
                    contactEntity.add(entity);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactEntity;
    }

    @Override
    public UserEntity queryUser(int userId) {

        // The entity is returned even when no row matches, then holding only the requested id, so
        // this method never returns null.
        UserEntity entity = new UserEntity();
        entity.setUserId(userId);

        // %s prints the int through toString, so its digits stay ASCII even under
        // Locale.getDefault.
        String sql = String.format(Locale.getDefault(), "SELECT * FROM %s A LEFT OUTER JOIN %s B on A.%s = B.%s WHERE A.%s = %s",
                UserBasicInfoDao.TABLE_NAME, UserExtraInfoDao.TABLE_NAME, UserBasicInfoDao.COLUMN_IID, UserExtraInfoDao.COLUMN_IID, UserBasicInfoDao.COLUMN_IID, userId);
        YLog.d(sql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        try {
            // 读取查询结果
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                fillEntity(entity, cursor);
                YLog.d(entity.toString());
            }

        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entity;
    }

    /**
     * Both tables have a column named IID in the joined row, so columns are read by position,
     * never by name.
     */
    private void fillEntity(UserEntity userEntity, Cursor cursor) {

        /**
         * 从cursor中填写数据到UserBasicInfoEntity
         **/
        userEntity.setUserId(cursor.getInt(UserBasicInfoDao.INDEX_IID));
        userEntity.setUserName(cursor.getString(UserBasicInfoDao.INDEX_USER_NICK));
        userEntity.setHeadFlag(cursor.getInt(UserBasicInfoDao.INDEX_HAS_HEAD));
        userEntity.setCellPhone(cursor.getString(UserBasicInfoDao.INDEX_PHONE_NUMBER));
        userEntity.setPinyin(cursor.getString(UserBasicInfoDao.INDEX_PINYIN));
        userEntity.setHeadFileId(cursor.getString(UserBasicInfoDao.INDEX_HEAD_FILE_ID));

        /**
         * 从cursor中填写数据到UserExtraInfoEntity（额外信息列位于基本信息列之后）
         **/
        userEntity.setSignature(cursor.getString(UserBasicInfoDao.COLUMN_COUNT + UserExtraInfoDao.INDEX_USER_SIGN));
        // Extra columns start after the UserBasicInfoDao.COLUMN_COUNT basic ones. With 7 basic
        // columns, sex is 7+1=8, birthday 9, signature 10, display id 11 and flag 12.
        userEntity.setBirthday(cursor.getString(UserBasicInfoDao.COLUMN_COUNT + UserExtraInfoDao.INDEX_BIRTHDAY));
        userEntity.setDisplayId(cursor.getString(UserBasicInfoDao.COLUMN_COUNT + UserExtraInfoDao.INDEX_DISPLAY_ID));
        userEntity.setSexFlag(cursor.getInt(UserBasicInfoDao.COLUMN_COUNT + UserExtraInfoDao.INDEX_SEX));
        userEntity.setLocalExtraInfoFlag(cursor.getInt(UserBasicInfoDao.COLUMN_COUNT + UserExtraInfoDao.INDEX_LOCAL_EXTRA_INFO_FLAG));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created first so hasColumn has a table to inspect. A freshly created table
        // already has the flag column, so the ALTER below runs only on older tables.
        this.onUpgrade(db);
        // 老用户版本升级支持
        if (!LoginDatabaseManager.hasColumn(db, UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_LOCAL_EXTRA_INFO_FLAG)){

            // Appends the column at the end, position 5, which matches
            // INDEX_LOCAL_EXTRA_INFO_FLAG. It is added as TEXT with no default, so existing rows
            // hold NULL.
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s TEXT",
                    UserExtraInfoDao.TABLE_NAME, UserExtraInfoDao.COLUMN_LOCAL_EXTRA_INFO_FLAG));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // The order IID, SEX, BIRTHDAY, USER_SIGN, DISPLAY_ID, flag must match INDEX_* 0 to 5 in
        // UserExtraInfoDao, since fillEntity reads by position. IF NOT EXISTS makes repeated calls
        // harmless.
        final String CREATE_TABLE_USER_EXTRA_INFO_SQL = String.format(Locale.getDefault(),
                "CREATE TABLE IF NOT EXISTS %s (" + "%s INTEGER PRIMARY KEY NOT NULL, "
                        + "%s INTEGER DEFAULT 0, " + "%s INTEGER DEFAULT 0, "
                        + "%s TEXT, " + "%s INTEGER DEFAULT 0, "+ "%s INTEGER DEFAULT 0)",
                UserExtraInfoDao.TABLE_NAME,
                UserExtraInfoDao.COLUMN_IID, UserExtraInfoDao.COLUMN_SEX,
                UserExtraInfoDao.COLUMN_BIRTHDAY, UserExtraInfoDao.COLUMN_USER_SIGN, UserExtraInfoDao.COLUMN_DISPLAY_ID, UserExtraInfoDao.COLUMN_LOCAL_EXTRA_INFO_FLAG);

        YLog.d(CREATE_TABLE_USER_EXTRA_INFO_SQL);
        db.execSQL(CREATE_TABLE_USER_EXTRA_INFO_SQL);
    }

}
