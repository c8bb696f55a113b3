/*
 * Keeps the chat list in a SQLite table named ChatboxTable, with rows found by chat id plus chat
 * type, using the database that LoginDatabaseManager hands out on each call. onCreate and
 * onUpgrade create the table. Writes go through insertOrUpdateOne, which first reads the stored
 * no-disturb flag and timestamp and then picks an update or an insert. The query methods fill
 * caller-supplied lists or return single values. The table has no key or unique constraint, so one
 * row per id and type holds only while writers check before inserting. Statements run inside try
 * blocks that print and swallow exceptions, so a failed query looks like an empty list, false, -1
 * or a default object.
 */
package com.dravivan.sdklib.chatbox.db;

import android.text.TextUtils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.chat.dao.ChatBoxDao;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;
import java.util.Locale;

class ChatboxDaoImpl implements ChatBoxDao {
    /**
     * Lazily created single instance; the class holds no other state, so sharing it shares nothing
     * but the object.
     */
    private static ChatboxDaoImpl instance;

    private ChatboxDaoImpl() {
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized ChatboxDaoImpl getInstance() {
        if (instance == null) {
            instance = new ChatboxDaoImpl();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation reuses the upgrade path, since CREATE TABLE IF NOT EXISTS does nothing when the
        // table is already there.
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // Column order here fixes the numeric indexes every select * cursor read in this class
        // uses: 0 id, 1 title, 2 content, 3 timestamp, 4 top timestamp, 5 message type, 6 chat
        // type, 7 no-disturb flag, 8 meeting status. A column added anywhere but the end would
        // shift them. IF NOT EXISTS also means a later call never alters an existing table.
        String createTabSql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT, %s INTEGER NOT NULL, %s INTEGER NOT NULL, %s INTEGER , %s TEXT)", "ChatboxTable",
                "CHAT_ID", "CHAT_TITLE", "CHAT_CONTENT", "CHAT_TIMESTAMP", "CHAT_TOP_TIMESTAMP", "CHAT_MSG_TYPE", "CHAT_TYPE", "CHAT_NOBOTHER", "MEETING_STATUS");

        YLog.d(createTabSql);
        try {
            db.execSQL(createTabSql);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void insertOrUpdateList(List<ChatBox> boxes) {
        // Each box is written on its own, with no shared transaction; a null list throws
        // NullPointerException from the loop.
        for (ChatBox box : boxes) {
            insertOrUpdateOne(box);
        }
    }

    @Override
    public void insertOrUpdateOne(final ChatBox box) {
        String sql;
        Object[] bindArgs;

        // Read before writing so the update branch keeps the stored flag; with no matching row
        // isNobother gives false and the insert stores 0.
        boolean isNobother = isNobother(box.getChatId(), box.getChatType());
        int nobother = isNobother ? 1 : 0;
        long localTimestamp = queryLastTimestamp(box.getChatId(), box.getChatType());

        // -1 means no row for this id and type, which selects the insert branch. Example: stored
        // 200 and incoming 150 returns early, while incoming 200 or 250 updates the row, because
        // equal timestamps are not skipped.
        if (localTimestamp != -1) {
            // keep the stored entry when it is newer than the incoming one
            if (localTimestamp > box.getTimestamp()) {
                return;
            }
            // The update rewrites title, content, timestamp and message type and writes back the
            // flag read above, but leaves CHAT_TOP_TIMESTAMP and MEETING_STATUS as stored. Title,
            // content and id are bound, and the numbers are formatted into the SQL text; Locale.US
            // keeps those digits ASCII.
            sql = String.format(Locale.US, "update %s set %s=?, %s= ? , %s='%s', %s= %d ,%s = %d ,%s= %d where %s=? and %s = %d", "ChatboxTable",
                    "CHAT_TITLE", "CHAT_CONTENT", "CHAT_TIMESTAMP", box.getTimestamp(), "CHAT_MSG_TYPE", box.getMsgType(), "CHAT_TYPE", box.getChatType(), "CHAT_NOBOTHER", nobother, "CHAT_ID", "CHAT_TYPE", box.getChatType());
            bindArgs = new Object[]{box.getChatTitle(), box.getChatContent(), box.getChatId()};
        } else {
            // The insert fills eight columns without CHAT_TOP_TIMESTAMP, so a new row starts with
            // it NULL and isTopChatbox reports false until it is set.
            sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?)",
                    "ChatboxTable", "CHAT_ID", "CHAT_TITLE", "CHAT_CONTENT", "CHAT_TIMESTAMP", "CHAT_MSG_TYPE", "CHAT_TYPE", "MEETING_STATUS", "CHAT_NOBOTHER");
            bindArgs = new Object[]{box.getChatId(), box.getChatTitle(), box.getChatContent(), box.getTimestamp(),
                    box.getMsgType(), box.getChatType(), box.getMeetingStatus(), nobother};
        }
        YLog.d(sql + " " + box.toString());
        // The database is fetched per call rather than held, so the write goes to whichever
        // database LoginDatabaseManager returns at this moment.
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        try {
            database.execSQL(sql, bindArgs);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Unlike insertOrUpdateOne, writes all nine columns straight from the box into the database
     * passed in. This includes the box's own no-disturb flag and top timestamp, with no existence
     * or timestamp check.
     */
    private void insertBox(SQLiteDatabase db, ChatBox box) {
        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?)",
                "ChatboxTable", "CHAT_ID", "CHAT_TITLE", "CHAT_CONTENT", "CHAT_TIMESTAMP", "CHAT_MSG_TYPE", "CHAT_TYPE", "CHAT_NOBOTHER", "CHAT_TOP_TIMESTAMP", "MEETING_STATUS");

        Object[] bindArgs = new Object[]{box.getChatId(), box.getChatTitle(), box.getChatContent(),
                box.getTimestamp(), box.getMsgType(), box.getChatType(), box.getNobother(), box.getTopTimestamp(),
                box.getMeetingStatus()};
        YLog.d(sql);
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void queryAllChatboxes(final List<ChatBox> list) {
        // A null or empty list returns before any transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Despite its name this writes: each box goes through insertOrUpdateOne inside one
        // DbTxUtils transaction. The inner calls fetch the database from LoginDatabaseManager
        // themselves instead of using the one handed to run.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) throws Exception {
                for (ChatBox chatBox : list) {
                    insertOrUpdateOne(chatBox);
                }
            }
        });
    }

    @Override
    public ChatBox getChatboxAt(int chatType) {
        // Picks the row of this chat type with the largest CHAT_TIMESTAMP; only the first cursor
        // row is read.
        String sql = String.format(Locale.US, "select * from %s where %s= %d order by %s desc",
                "ChatboxTable", "CHAT_TYPE", chatType, "CHAT_TIMESTAMP");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only id, timestamp, chat type, top timestamp and meeting status are filled;
                // title, content, message type and flag stay as a new ChatBox holds them.
                ChatBox box = new ChatBox();

                box.setChatId(cursor.getString(0));
                box.setTimestamp(cursor.getLong(3));
                box.setChatType(cursor.getInt(6));
                box.setTopTimestamp(cursor.getLong(4));
                box.setMeetingStatus(cursor.getInt(8));
                // Returning here still runs the finally block, so the cursor is closed.
                return box;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // null when the type has no rows or the query failed.
        return null;
    }

    @Override
    public ChatBox queryChatboxById(String chatId, int chatType) {
        // Built up front and returned even when nothing matches, so this method never returns null
        // and callers cannot spot a missing row by nullness.
        ChatBox box = new ChatBox();
        // If several rows share this id and type, they are ordered by CHAT_TOP_TIMESTAMP and only
        // the first is read.
        String sql = String.format(Locale.US, "select * from %s where %s = %d and %s = ? order by %s desc",
                "ChatboxTable", "CHAT_TYPE", chatType, "CHAT_ID", "CHAT_TOP_TIMESTAMP");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{chatId});
            if (cursor != null && cursor.moveToFirst()) {
                // Chat id and title are not copied from the row.
                box.setChatContent(cursor.getString(2));
                box.setTimestamp(cursor.getLong(3));
                box.setTopTimestamp(cursor.getLong(4));
                box.setMsgType(cursor.getInt(5));
                box.setChatType(cursor.getInt(6));
                box.setMeetingStatus(cursor.getInt(8));
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return box;
    }

    @Override
    public void queryChatbox(List<ChatBox> list, int chatType) {
        // only types 1 and 2 are filtered; any other value lists every chatbox
        String sql = String.format(Locale.getDefault(), "select * from %s order by %s desc",
                "ChatboxTable", "CHAT_TOP_TIMESTAMP");
        if (chatType == 2) {
            sql = String.format(Locale.US, "select * from %s where %s = %d order by %s desc",
                    "ChatboxTable", "CHAT_TYPE", chatType, "CHAT_TOP_TIMESTAMP");
        } else if (chatType == 1) {
            sql = String.format(Locale.US, "select * from %s where %s = %d order by %s desc",
                    "ChatboxTable", "CHAT_TYPE", chatType, "CHAT_TOP_TIMESTAMP");
        }
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // Rows are appended to the caller's list, which is not cleared first, so two calls
            // with one list give each box twice. The no-disturb flag in column 7 is not read into
            // the boxes.
            if (cursor != null && cursor.moveToFirst()) {
                ChatBox box;
                do {
                    box = new ChatBox();
                    box.setChatId(cursor.getString(0));
                    box.setChatTitle(cursor.getString(1));
                    box.setChatContent(cursor.getString(2));
                    box.setTimestamp(cursor.getLong(3));
                    box.setTopTimestamp(cursor.getLong(4));
                    box.setMsgType(cursor.getInt(5));
                    box.setChatType(cursor.getInt(6));
                    box.setMeetingStatus(cursor.getInt(8));
                    list.add(box);
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void queryChatboxWithoutType(List<ChatBox> list, int chatType) {
        // Every chat type except the given one, largest CHAT_TOP_TIMESTAMP first; rows whose top
        // timestamp is NULL sort last in SQLite's descending order.
        String sql = String.format(Locale.US, "select * from %s where %s != %d order by %s desc",
                "ChatboxTable", "CHAT_TYPE", chatType, "CHAT_TOP_TIMESTAMP");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                ChatBox box;
                do {
                    box = new ChatBox();
                    box.setChatId(cursor.getString(0));
                    box.setChatTitle(cursor.getString(1));
                    box.setChatContent(cursor.getString(2));
                    box.setTimestamp(cursor.getLong(3));
                    box.setTopTimestamp(cursor.getLong(4));
                    box.setMsgType(cursor.getInt(5));
                    box.setChatType(cursor.getInt(6));
                    box.setMeetingStatus(cursor.getInt(8));
                    list.add(box);
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int queryMeetingStatus(String chatId) {
        // Searches all chat types for the id and takes the row with the largest CHAT_TIMESTAMP.
        String sql = String.format(Locale.getDefault(), "select * from %s where %s= ? order by %s desc",
                "ChatboxTable", "CHAT_ID", "CHAT_TIMESTAMP");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{chatId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(8);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // -1 signals no row or a failed query.
        return -1;
    }

    @Override
    public void queryChatboxWithType(List<ChatBox> list, int meetingStatus) {
        // Keeps rows whose MEETING_STATUS differs from the argument; rows with NULL meeting status
        // drop out, because a comparison with NULL is never true.
        String sql = String.format(Locale.US, "select * from %s where %s != %d order by %s desc",
                "ChatboxTable", "MEETING_STATUS", meetingStatus, "CHAT_TOP_TIMESTAMP");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                ChatBox box;
                do {
                    box = new ChatBox();
                    box.setChatId(cursor.getString(0));
                    box.setChatTitle(cursor.getString(1));
                    box.setChatContent(cursor.getString(2));
                    box.setTimestamp(cursor.getLong(3));
                    box.setTopTimestamp(cursor.getLong(4));
                    box.setMsgType(cursor.getInt(5));
                    box.setChatType(cursor.getInt(6));
                    box.setMeetingStatus(cursor.getInt(8));
                    // The only list query here that also copies the no-disturb flag.
                    box.setNobother(cursor.getInt(7));
                    list.add(box);
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean isNobother(String chatId, int chatType) {
        int nobother = 0;
        String sql = "";
        String[] selectionArgs = null;
        // An empty or null chatId widens the check to the first row of the chat type, whatever its
        // id.
        if (!TextUtils.isEmpty(chatId)) {
            sql = String.format(Locale.US, "select %s from %s where %s = ? and %s =%d",
                    "CHAT_NOBOTHER", "ChatboxTable", "CHAT_ID", "CHAT_TYPE", chatType);
            selectionArgs = new String[]{chatId};
        } else {
            sql = String.format(Locale.US, "select %s from %s where %s=%d",
                    "CHAT_NOBOTHER", "ChatboxTable", "CHAT_TYPE", chatType);
        }
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                nobother = cursor.getInt(0);
                // Only the stored value 1 counts; 0, any other number, a missing row or an error
                // all give false.
                return 1 == nobother ? true : false;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 1 == nobother ? true : false;
    }

    @Override
    public void updateNobother(boolean nobother, String chatId, int chatType) {
        String sql = "";
        Object[] bindArgs = new Object[0];
        // With an empty or null chatId every row of the chat type is updated, e.g.
        // updateNobother(true, "", 2) sets the flag to 1 on all type-2 rows.
        if (!TextUtils.isEmpty(chatId)) {
            sql = String.format(Locale.US, "update %s set %s=%d where %s=? and %s = %d",
                    "ChatboxTable", "CHAT_NOBOTHER", nobother ? 1 : 0, "CHAT_ID", "CHAT_TYPE", chatType);
            bindArgs = new Object[]{chatId};
        } else {
            sql = String.format(Locale.US, "update %s set %s=%d where %s = %d",
                    "ChatboxTable", "CHAT_NOBOTHER", nobother ? 1 : 0, "CHAT_TYPE", chatType);
        }
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        try {
            database.execSQL(sql, bindArgs);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns CHAT_TIMESTAMP of the first row with this id and type, or -1 when none exists or the
     * query fails; insertOrUpdateOne relies on that -1 to choose inserting.
     */
    private long queryLastTimestamp(String chatId, int type) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and %s=%s",
                "ChatboxTable", "CHAT_ID", "CHAT_TYPE", type);
        YLog.d(sql);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        long timestamp = -1;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, new String[]{chatId});
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getLong(3);
            }
        } catch (Exception e) {
            YLog.e("queryBoxTime exp");
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        YLog.d("timestamp:" + timestamp);
        return timestamp;
    }

    @Override
    public boolean existsChatbox(String chatId, int type) {
        // True as soon as one row matches both id and type; an error counts as not existing.
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and %s=%s",
                "ChatboxTable", "CHAT_ID", "CHAT_TYPE", type);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        boolean exists = false;

        try {
            cursor = database.rawQuery(sql, new String[]{chatId});
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    @Override
    public boolean isTopChatbox(String chatId, int chatType) {
        String avatar = "";

        String sql = "";
        String[] selectionArgs = null;
        // An empty or null chatId checks the first row of the chat type instead of one chat.
        if (!TextUtils.isEmpty(chatId)) {
            sql = String.format(Locale.US, "select %s from %s where %s = ? and %s = %d",
                    "CHAT_TOP_TIMESTAMP", "ChatboxTable", "CHAT_ID", "CHAT_TYPE", chatType);
            selectionArgs = new String[]{chatId};
        } else {
            sql = String.format(Locale.US, "select %s from %s where %s = %d",
                    "CHAT_TOP_TIMESTAMP", "ChatboxTable", "CHAT_TYPE", chatType);
        }
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                avatar = cursor.getString(0);
                // A NULL or empty CHAT_TOP_TIMESTAMP gives false; any other text, even "0", gives
                // true.
                return TextUtils.isEmpty(avatar) ? false : true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return TextUtils.isEmpty(avatar) ? false : true;
    }

    @Override
    public int getTotalUnreadCount() {
        int unReadCnt = 0;
        // Pairs each chatbox row with MessageTable rows sharing its CHAT_ID and keeps pairs whose
        // message has MESSAGE_READED 0 while the chatbox flag is not 1. The WHERE conditions also
        // drop chatboxes without messages. Example: chat A with flag 0 and 3 unread plus chat B
        // with flag 1 and 2 unread gives 3.
        String sql = String.format(Locale.US, "select * from %s left join %s where %s.%s=%s.%s and %s.%s=%d and %s.%s!=%d",
                "ChatboxTable", "MessageTable", "ChatboxTable", "CHAT_ID", "MessageTable", "CHAT_ID", "MessageTable", "MESSAGE_READED",
                0, "ChatboxTable", "CHAT_NOBOTHER", 1);
        YLog.d(sql);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // Counts by stepping through every joined row instead of asking SQL for a count.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    unReadCnt += 1;
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unReadCnt;
    }

    @Override
    public void updateChatboxStatus(String content, int status) {
        String sql = "";
        // Sets CHAT_TOP_TIMESTAMP to the bound content on every row whose CHAT_TYPE equals status;
        // no chat id narrows it.
        sql = String.format(Locale.US, "update %s set %s=? where %s=%d",
                "ChatboxTable", "CHAT_TOP_TIMESTAMP", "CHAT_TYPE", status);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{content});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateChatboxMeetingStatus(String chatId, int status) {
        String sql = "";
        // Only rows of chat type 100 with this id are changed.
        sql = String.format(Locale.US, "update %s set %s=%d where %s=? and %s =%d",
                "ChatboxTable", "MEETING_STATUS", status, "CHAT_ID", "CHAT_TYPE", 100);

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{chatId});
        } catch (Exception exp) {

            exp.printStackTrace();
        }
    }

    @Override
    public void updateTopTimestamp(String chatId, String status) {
        String sql = "";

        // Matches the id in every chat type; the value is bound as the given string.
        sql = String.format(Locale.getDefault(), "update %s set %s=? where %s=?",
                "ChatboxTable", "CHAT_TOP_TIMESTAMP", "CHAT_ID");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{status, chatId});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public void updateChatbox(String content, String chatid, int type) {
        String sql = "";

        // Writes the content argument into CHAT_TITLE for one id and type.
        sql = String.format(Locale.US, "update %s set %s=? where %s=? and %s =%d",
                "ChatboxTable", "CHAT_TITLE", "CHAT_ID",
                "CHAT_TYPE", type);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{content, chatid});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateChatboxWithTimestamp(String content, String chatid, int type, int msgType) {
        String sql = "";

        // Changes content and message type only; CHAT_TIMESTAMP and CHAT_TOP_TIMESTAMP keep their
        // stored values.
        sql = String.format(Locale.US, "update %s set %s=?, %s = %d where %s=? and %s =%d",
                "ChatboxTable", "CHAT_CONTENT", "CHAT_MSG_TYPE", msgType, "CHAT_ID",
                "CHAT_TYPE", type);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{content, chatid});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateChatContent(String content, String id) {
        String sql = "";

        // Writes CHAT_TITLE, limited to rows of chat type 1.
        sql = String.format(Locale.US, "update %s set %s=? where %s=? and %s = %d",
                "ChatboxTable", "CHAT_TITLE", "CHAT_ID", "CHAT_TYPE", 1);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        try {
            database.execSQL(sql, new Object[]{content, id});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateChatTitle(String content, String id) {
        String sql = "";

        // Writes CHAT_TITLE, limited to chat types 2 and 100, the same pair isGroupExist checks.
        sql = String.format(Locale.US, "update %s set %s=? where %s=? and (%s = %d or %s = %d)",
                "ChatboxTable", "CHAT_TITLE", "CHAT_ID", "CHAT_TYPE", 2, "CHAT_TYPE", 100);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        try {
            database.execSQL(sql, new Object[]{content, id});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void updateChatboxType(String id, int oldType, int newType) {
        String sql = "";

        // Only a row currently of oldType moves; if this id already has a row of newType, both
        // rows then share id and type.
        sql = String.format(Locale.US, "update %s set %s=%d where %s=? and %s=%d",
                "ChatboxTable", "CHAT_TYPE", newType, "CHAT_ID", "CHAT_TYPE", oldType);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{id});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void delChatboxById(String chatid, int chatType) {
        String sql;
        // Both branches delete the rows with this id and the given chat type.
        if (chatType == 2) {
            sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                    "ChatboxTable", "CHAT_ID", "CHAT_TYPE", 2, "CHAT_TYPE");
        } else {
            sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                    "ChatboxTable", "CHAT_ID", "CHAT_TYPE", chatType);
        }
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql, new Object[]{chatid});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void clearChatboxes() {
        String sql = "";
        // Removes every row but keeps the table.
        sql = String.format(Locale.getDefault(), "delete from %s", "ChatboxTable");
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            database.execSQL(sql);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void queryMeetingsByStatus(List<ChatBox> list, int meetingIndex) {
        String sql = "";

        // chat type 100 holds meetings; meeting status 1 marks a running meeting
        if (meetingIndex == 0) {
            // Index 0 lists meetings whose status is anything but 1, largest top timestamp first;
            // NULL statuses drop out of this comparison.
            sql = String.format(Locale.US, "select * from %s where %s != %d and %s = %d order by %s desc",
                    "ChatboxTable", "MEETING_STATUS", 1, "CHAT_TYPE", 100, "CHAT_TOP_TIMESTAMP");
        } else if (meetingIndex == 1) {
            // Index 1 lists only meetings with status 1; as in the other list queries, rows are
            // appended to the caller's list.
            sql = String.format(Locale.US, "select * from %s where %s = %d and %s = %d order by %s desc",
                    "ChatboxTable", "MEETING_STATUS", 1, "CHAT_TYPE", 100, "CHAT_TOP_TIMESTAMP");
        }

        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                ChatBox box;
                do {
                    box = new ChatBox();
                    box.setChatId(cursor.getString(0));
                    box.setChatTitle(cursor.getString(1));
                    box.setChatContent(cursor.getString(2));
                    box.setTimestamp(cursor.getLong(3));
                    box.setTopTimestamp(cursor.getLong(4));
                    box.setMsgType(cursor.getInt(5));
                    box.setChatType(cursor.getInt(6));
                    box.setMeetingStatus(cursor.getInt(8));
                    list.add(box);
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean isGroupExist(String id) {
        String sql = "";

        // True when the id has a row of chat type 2 or 100; a failure counts as false.
        sql = String.format(Locale.US, "select * from %s where %s = ? and (%s = %d or %s = %d)",
                "ChatboxTable", "CHAT_ID", "CHAT_TYPE", 2, "CHAT_TYPE", 100);
        YLog.d(sql);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = database.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

}
