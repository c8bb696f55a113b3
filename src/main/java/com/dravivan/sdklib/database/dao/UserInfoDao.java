/*
 * Persists user profile records in IHttpUserInfoTable of the database obtained from
 * LoginDatabaseManager, implementing the user-info contract. Schema setup runs through onCreate,
 * which reuses the CREATE TABLE IF NOT EXISTS in onUpgrade. Saves pass through
 * DbTxUtils.executeInTx, which hands insertUser a database, and each insert first removes the
 * earlier row for that user id. Lookups map rows back into UserInfoBeen by column position, and
 * database errors are printed rather than thrown.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;
import java.util.Locale;

class UserInfoDao implements com.dravivan.sdklib.database.dao.contract.UserInfoDao {

    /**
     * Lazily created shared instance; getInstance re-checks it under the class lock before
     * creating it.
     */
    private static UserInfoDao instance;

    private UserInfoDao(){

    }

    public static UserInfoDao getInstance(){
        if(null == instance){
            synchronized (UserInfoDao.class){
                if(null ==instance){
                    instance = new UserInfoDao();
                }
            }
        }
        return instance;
    }


    /**
     * Columns are created in the order USERID, USERNAME, HEADLOGO, PHONE and so on, which
     * queryUserInfo relies on when it reads by index; IF NOT EXISTS makes repeated calls harmless
     * but leaves an existing table with its old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {

        // 基础信息表
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s TEXT" +
                        " INTEGER KEY, %s TEXT ,%s TEXT, %s TEXT, %s INTEGER,%s INTEGER,%s TEXT,%s TEXT, %s INTEGER, %s INTEGER, %s " +
                        "TEXT, %s TEXT)",
                "IHttpUserInfoTable"
                , "USERID",
                "USERNAME",
                "HEADLOGO",
                "PHONE",
                "FOLLOWNUM",
                "FANSNUM",
                "AUTOGRAPH",
                "USERTAGS",
                "FOLLOWSTATUS",
                "CERTIFICATIONSTATUS",
                "INTRODUCTION",
                "OCCUPATION" );

        YLog.d(sql);
        db.execSQL(sql);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
         onUpgrade(db);
    }

    @Override
    public void saveUserInfo(final UserInfoBeen bean) {
    	// The insert runs with the database the transaction helper supplies; an insert error is
    	// caught inside insertUser, so it never reaches this runner.
    	DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
            	insertUser(bean,db);
            }
        });
    }

    
    /**
     * Replaces the stored row for the bean's user id: the delete runs first through
     * deleteUserInfo, which fetches its own database from LoginDatabaseManager rather than using
     * db, then the insert runs on db.
     */
    public void insertUser(UserInfoBeen userInfoBeen,SQLiteDatabase db){
            int followstatus;
            deleteUserInfo(userInfoBeen.getUserId());
            String columns = String.format(Locale.getDefault(), "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                    "USERNAME",
                    "HEADLOGO",
                    "USERID",
                    "PHONE",
                    "FOLLOWNUM",
                    "FANSNUM",
                    "AUTOGRAPH",
                    "USERTAGS",
                    "FOLLOWSTATUS",
                    "CERTIFICATIONSTATUS",
                    "INTRODUCTION",
                    "OCCUPATION"
            );
            // The twelve placeholders bind in the order of the column list above, which differs
            // from the table's declaration order, so the values array must follow this list.
            String sql = String.format(Locale.getDefault(), "insert into %s (%s) values (?,?,?,?,?,?,?,?,?," +
                            "?,?,?)",
                    "IHttpUserInfoTable",
                    columns
            );

            // Follow status is stored as 1 for followed and 2 for not followed; queryUserInfo
            // turns only 1 back into true.
            if(userInfoBeen.isFollowStatus()){
                followstatus = 1;
            }else{
                followstatus = 2;
            }

            Object[] objects = {
            		userInfoBeen.getUserName(),
            		userInfoBeen.getHeadLogo(),
            		userInfoBeen.getUserId(),
            		userInfoBeen.getPhone(),
            		userInfoBeen.getFollowNum(),//我关注的人数
            		userInfoBeen.getFansNum(),//粉丝数
            		userInfoBeen.getAutograph(),//个性签名
            		userInfoBeen.getUserTags(),//个人标签
            		followstatus,//是否关注：1-已关注，2-未关注
            		userInfoBeen.getCertificationStatus(),//认证状态
                    userInfoBeen.getIntroduction(),//个人简介
                    userInfoBeen.getOccupation()//职业
            };
            // A failed insert is only printed, so callers of saveUserInfo get no signal that the
            // row was not written.
            try {
                db.execSQL(sql, objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
            YLog.d("USERINFO","sql:"+sql.toString());
    }

    @Override
    public boolean hasUserInfo(String userId) {
        boolean result = false;
        // count(*) yields one row whenever the query runs, so moveToFirst succeeds; a count of 0
        // or any exception leaves the result false.
        String sql = String.format(Locale.getDefault(), "select count(*) from %s where %s = ?",
                "IHttpUserInfoTable",
                "USERID");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{userId});
            if (null != cursor && cursor.moveToFirst()) {
                if (0 < cursor.getInt(0)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(null!=cursor){
            	cursor.close();
            }
        }
        return result;
    }

    @Override
    public void deleteUserInfo(String userId) {
        String sql = String.format(Locale.getDefault(), "delete from %s where %s = ?",
                "IHttpUserInfoTable",
                "USERID");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    @Override
    public void saveUserInfoList(final List<UserInfoBeen> list) {
    	// Every bean goes through insertUser inside a single executeInTx call; an empty list runs
    	// the helper with no inserts.
    	DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
				for (int i = 0; i < list.size(); i++) {
                	insertUser(list.get(i),db);
                }
            }
        });
    }

    @Override
    public UserInfoBeen queryUserInfo(String userId) {

        UserInfoBeen result = null;
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                "IHttpUserInfoTable",
                "USERID");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{userId});
            // Only the first matching row is read, and fields are taken by position, so indices 0
            // to 11 must match the CREATE TABLE column order; for example index 8 is FOLLOWSTATUS,
            // where a stored 2 becomes false.
            if (null != cursor && cursor.moveToFirst()) {
                result = new UserInfoBeen();
            	result.setUserId(cursor.getString(0));
                result.setUserName(cursor.getString(1));
                result.setHeadLogo(cursor.getString(2));
                result.setPhone(cursor.getString(3));
                result.setFollowNum(cursor.getInt(4));//我关注的人数
                result.setFansNum(cursor.getInt(5));//粉丝数
                result.setAutograph(cursor.getString(6));//个性签名
                result.setUserTags(cursor.getString(7));//个人标签
                result.setFollowStatus(cursor.getInt(8)==1);//是否关注
                result.setCertificationStatus(cursor.getInt(9));//认证状态
                result.setIntroduction(cursor.getString(10));//简介
                result.setOccupation(cursor.getString(11));//职业

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
           if(null!=cursor){
        	   cursor.close();
           }
        }
        // Null when no row matches or the query throws.
        return result;
    
    }


}
