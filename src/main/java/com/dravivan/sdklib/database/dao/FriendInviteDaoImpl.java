/*
 * Stores incoming friend invites in FriendInviteTable, one row per sender UID holding the sender
 * name, a text timestamp, a handling status and a read flag. Status 0 marks an invite as pending:
 * the lookups test for it, and the accept paths change it to 1 through updateInviteState.
 * READ_STATUS drives the unread count and is reset in bulk. A new invite from the same UID
 * replaces the old row, so each sender has at most one invite. Reads map columns by the fixed
 * index constants, which must match the column order of the CREATE statement.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.database.dao.contract.FriendInviteDao;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.INotifyEntry;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;
import java.util.Locale;

class FriendInviteDaoImpl implements FriendInviteDao {

    private FriendInviteDaoImpl() {

    }

    private static FriendInviteDaoImpl instance;

    /**
     * Each *_INDEX is the position of its column in the CREATE statement below; the select *
     * readers rely on these positions.
     */
    private static final String UID_COLUMN = "UID";
    private static final int UID_INDEX = 0;
    private static final String UNAME_COLUMN = "UNAME";
    private static final int UNAME_INDEX = 1;
    private static final String TIMESTAMP_COLUMN = "TIMESTAMP";
    private static final int TIMESTAMP_INDEX = 2;
    private static final String STATUS_COLUMN = "status";
    private static final int STATUS_INDEX = 3;
    private static final String READ_STATUS_COLUMN = "READ_STATUS";
    private static final int READ_STATUS_INDEX = 4;

    static final String TABLE_NAME = "FriendInviteTable";

    public static synchronized FriendInviteDaoImpl getInstance() {
        if (instance == null) {
            instance = new FriendInviteDaoImpl();
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // UID is the primary key, so a second insert for the same sender fails. Status and
        // READ_STATUS default to 0, and queryInviteCount counts rows whose READ_STATUS is 0.
        String sql = String.format(Locale.getDefault(),
                "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY NOT NULL, %s TEXT NOT NULL, " +
                        "%s TEXT NOT NULL,%s INTEGER default 0, %s INTEGER default 0)",
                TABLE_NAME,
                UID_COLUMN,
                UNAME_COLUMN,
                TIMESTAMP_COLUMN,
                STATUS_COLUMN,
                READ_STATUS_COLUMN);
        YLog.d(sql);
        db.execSQL(sql);
    }

    @Override
    public void updateInviteState(int userId, final int state) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Sets the handling status of one sender's row; an unknown UID matches no row and nothing
        // changes.
        String sql = String.format(Locale.US,
                "update %s set %s=%d where %s = %d ",
                TABLE_NAME,STATUS_COLUMN,state,
                UID_COLUMN,userId);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 好友邀请状态批量状态修改
     * @param userIds
     */
    @Override
    @Deprecated
    public synchronized void deleteInvites(List<Integer> userIds) {
        // Reads every pending (status 0) UID, then sets status 1 on those found in userIds, and
        // the rows stay in the table. Example: pending UIDs 3 and 8 with userIds [8, 9] changes
        // only 8, since 9 has no pending row.
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        String sql = String.format(Locale.US,
                "select %s from %s where %s=%d",
                UID_COLUMN,
                TABLE_NAME,
                STATUS_COLUMN,0);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String iId = cursor.getString(0);
                    // UIDs are read back as text and parsed; a value that is not a number throws,
                    // which ends the scan through the catch below.
                    if (iId != null && userIds.contains(Integer.parseInt(iId))) {
                       updateInviteState(Integer.valueOf(iId), 1);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e(e);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }

    }

    /**
     * 验证是否有来自该IID的未处理的邀请
     *
     * @param userId
     */
    @Override
    public synchronized boolean hasInviteFrom(int userId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Any row for this UID with status 0 makes the result true; an error gives false.
        String sql = String.format(Locale.US,
                "select %s from %s where %s=%d and %s=%d",
                UID_COLUMN,
                TABLE_NAME,
                UID_COLUMN, userId,
                STATUS_COLUMN,0);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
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
    public void updateInviteMessage(int iid, String userName) {
        // The old row for this UID is removed first because UID is the primary key. The new row
        // then starts pending with the current time, and READ_STATUS falls back to its default 0,
        // so queryInviteCount counts it again.
        deleteInvite(iid);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(),
                "insert into %s (%s, %s, %s,%s) values (?,?,?,?)",
                TABLE_NAME, UID_COLUMN,
                UNAME_COLUMN, TIMESTAMP_COLUMN,STATUS_COLUMN);
        YLog.d(sql);
        try {
            // The timestamp is stored as the text of DateUtil.currentTime(), and the readers sort
            // on that text.
            db.execSQL(sql, new Object[]{String.valueOf(iid),
                    userName, String.valueOf(DateUtil.currentTime()), 0});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void deleteInvite(int userId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US,
                "delete from %s where %s = %d",
                TABLE_NAME,
                UID_COLUMN, userId);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有未处理的邀请信息
     *
     * @param userId
     */

    @Override
    public boolean haveUnAgree(int userId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Performs the same test as hasInviteFrom, done with count(*): true when at least one
        // pending row for the UID exists.
        String sql = String.format(Locale.US,
                "select count(*) from %s where %s = %d and %s =%d",
                TABLE_NAME, UID_COLUMN, userId,
                STATUS_COLUMN, 0);
        YLog.d(sql);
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
    public synchronized void acceptInvite(int iid) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        // Scans all pending rows and sets status 1 only on the one whose UID equals iid; if iid
        // has no pending invite, nothing changes.
        String sql = String.format(Locale.US,
                "select %s from %s where %s=%d",
                UID_COLUMN,
                TABLE_NAME,
                STATUS_COLUMN,0);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String id = cursor.getString(0);
                    if (id != null && iid == Integer
                            .parseInt(id)) {
                        updateInviteState(Integer.valueOf(id), 1);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e(e);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }

    @Override
    public int queryInviteCount() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Counts rows with READ_STATUS 0 whatever their status, so handled invites still count
        // until the read flag changes; returns 0 on error.
        String sql = String.format(Locale.US,
                "select count(*) from %s where %s=%d",
                TABLE_NAME, READ_STATUS_COLUMN, 0);
        YLog.d(sql);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public void queryInvites(List<FriendInvite> friendInvites) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        // Rows are appended to the caller's list, which is not cleared, in descending TIMESTAMP
        // text order; READ_STATUS is not copied into the entries.
        String sql = String.format(Locale.getDefault(),
                "select * from %s order by %s desc",
                TABLE_NAME, TIMESTAMP_COLUMN);
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FriendInvite friendInvite = new FriendInvite();
                    friendInvite.setUserId(cursor.getInt(UID_INDEX));
                    friendInvite.setUserName(cursor.getString(UNAME_INDEX));
                    friendInvite.setTimestamp(cursor.getString(TIMESTAMP_INDEX));
                    friendInvite.setStatus(cursor.getInt(STATUS_INDEX));
                    friendInvites.add(friendInvite);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e(e);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }

    @Override
    public void queryInvitesNotify(List<INotifyEntry> notifyEntrys) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        // Builds the same FriendInvite objects as queryInvites; they can go into this list because
        // FriendInvite is an INotifyEntry.
        String sql = String.format(Locale.getDefault(),
                "select * from %s order by %s desc",
                TABLE_NAME, TIMESTAMP_COLUMN);
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FriendInvite friendInvite = new FriendInvite();
                    friendInvite.setUserId(cursor.getInt(UID_INDEX));
                    friendInvite.setUserName(cursor.getString(UNAME_INDEX));
                    friendInvite.setTimestamp(cursor.getString(TIMESTAMP_INDEX));
                    friendInvite.setStatus(cursor.getInt(STATUS_INDEX));
                    notifyEntrys.add(friendInvite);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e(e);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }

    @Override
    public synchronized INotifyEntry queryNotifyTimestampMAX() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance()
                .getDatabase();
        // limit 1 after the descending sort gives the row with the greatest TIMESTAMP text; an
        // empty table or an error returns null.
        String sql = String.format(Locale.getDefault(),
                "select * from %s order by %s desc limit 1",
                TABLE_NAME, TIMESTAMP_COLUMN);
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                FriendInvite friendInvite = new FriendInvite();
                friendInvite.setUserId(cursor.getInt(UID_INDEX));
                friendInvite.setUserName(cursor.getString(UNAME_INDEX));
                friendInvite.setTimestamp(cursor.getString(TIMESTAMP_INDEX));
                friendInvite.setStatus(cursor.getInt(STATUS_INDEX));
                return friendInvite;
            }
        } catch (Exception e) {
            YLog.e(e);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public void updateInviteReadStatus(int state) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // There is no where clause, so every invite gets the same read flag, and any nonzero state
        // makes queryInviteCount return 0.
        String sql = String.format(Locale.US, "update %s set %s=%d ",
                TABLE_NAME, READ_STATUS_COLUMN, state);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
