/*
 * Stores the notice-centre notices in LiveNotifyTable through one shared instance. onCreate and
 * onUpgrade both run the same CREATE TABLE IF NOT EXISTS. Every other method fetches the database
 * on each call; when none is open it does nothing, or returns an empty list or 0. READ_STATUS is 0
 * or 1: markRead and markAllRead set it to 1, deleteRead removes those rows, and countUnread
 * counts the rows at 0.
 */
package com.dravivan.sdklib.live.notify.dao;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveNotifyTable of the user's database.
 */
public class LiveNotifyDaoImpl implements LiveNotifyDao {

    private static final LiveNotifyDaoImpl INSTANCE = new LiveNotifyDaoImpl();

    private LiveNotifyDaoImpl() {
    }

    public static LiveNotifyDaoImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database and an upgraded one run the same idempotent statement, so both end up
        // with the same table.
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS LiveNotifyTable (NOTIFY_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " TYPE INTEGER NOT NULL, TITLE TEXT, MSG TEXT, ROOM_ID TEXT, TIME INTEGER, READ_STATUS INTEGER NOT NULL)");
    }

    private SQLiteDatabase db() {
        // The database is fetched on every call and never cached, so each method works on
        // whichever database LoginDatabaseManager holds at that moment.
        return LoginDatabaseManager.getInstance().getDatabase();
    }

    @Override
    public void insert(LiveNotifyBean bean) {
        SQLiteDatabase db = db();
        if (bean == null || db == null) {
            return;
        }
        // NOTIFY_ID is left to AUTOINCREMENT, so the bean's notifyId is not stored. The bean's
        // readStatus is stored as given.
        db.execSQL("insert into LiveNotifyTable (TYPE, TITLE, MSG, ROOM_ID, TIME, READ_STATUS) values (?,?,?,?,?,?)",
                new Object[]{bean.getType(), bean.getTitle(), bean.getMsg(), bean.getRoomId(), bean.getTime(), bean.getReadStatus()});
    }

    @Override
    public List<LiveNotifyBean> queryByType(int type) {
        List<LiveNotifyBean> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        // Notices with the same TIME are ordered by the higher NOTIFY_ID first, so they come back
        // newest-inserted first.
        try (Cursor c = db.rawQuery("select NOTIFY_ID, TYPE, TITLE, MSG, ROOM_ID, TIME, READ_STATUS from LiveNotifyTable"
                + " where TYPE = ? order by TIME desc, NOTIFY_ID desc", new Object[]{type})) {
            while (c.moveToNext()) {
                LiveNotifyBean bean = new LiveNotifyBean();
                bean.setNotifyId(c.getLong(0));
                bean.setType(c.getInt(1));
                bean.setTitle(c.getString(2));
                bean.setMsg(c.getString(3));
                bean.setRoomId(c.getString(4));
                bean.setTime(c.getLong(5));
                bean.setReadStatus(c.getInt(6));
                list.add(bean);
            }
        } catch (RuntimeException e) {
            YLog.e(e);
        }
        return list;
    }

    @Override
    public int countUnread(int type) {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        // A type of 0 or less drops the TYPE filter. For example, countUnread(2) counts only
        // type-2 rows with READ_STATUS 0, and countUnread(0) counts every unread row.
        try (Cursor c = type > 0
                ? db.rawQuery("select count(*) from LiveNotifyTable where READ_STATUS = 0 and TYPE = ?", new Object[]{type})
                : db.rawQuery("select count(*) from LiveNotifyTable where READ_STATUS = 0", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            YLog.e(e);
            return 0;
        }
    }

    @Override
    public void markRead(long notifyId) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.execSQL("update LiveNotifyTable set READ_STATUS = 1 where NOTIFY_ID = ?", new Object[]{notifyId});
        }
    }

    @Override
    public void markAllRead() {
        SQLiteDatabase db = db();
        if (db != null) {
            db.execSQL("update LiveNotifyTable set READ_STATUS = 1");
        }
    }

    @Override
    public void deleteRead() {
        SQLiteDatabase db = db();
        if (db != null) {
            db.execSQL("delete from LiveNotifyTable where READ_STATUS = 1");
        }
    }
}
