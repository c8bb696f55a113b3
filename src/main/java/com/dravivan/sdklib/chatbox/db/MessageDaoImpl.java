/*
 * Stores and reads chat messages in one SQLite table, MessageTable, through the database that
 * LoginDatabaseManager hands out, as a lazily created singleton that implements MessageDao.
 * onUpgrade creates the 22-column table, and onCreate runs it and then adds any of six later
 * columns that are still missing. Inserts and whole-row reads depend on the column positions fixed
 * there, which parseMessageFields and parseMessage turn back into ImMessage objects. Most methods
 * build one statement with String.format, log it through YLog, run it, and catch and print any
 * exception, so a failure usually shows up as no change, 0, null or an empty list rather than as a
 * thrown error. Batch operations wrap repeated single-row calls in DbTxUtils.executeInTx, and many
 * methods are synchronized on the shared instance.
 */
package com.dravivan.sdklib.chatbox.db;

import android.text.TextUtils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.chat.dao.MessageDao;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatCacheItem;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageSearchResult;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息 Dao
 */
class MessageDaoImpl implements MessageDao {

    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static MessageDaoImpl instance;

    /**
     * Private, so getInstance is the only way to obtain the DAO.
     */
    private MessageDaoImpl(){

    }

    /**
     * Checks for null once without the class lock and again inside it, so only the first callers
     * contend for the lock and threads racing on first use still create just one instance.
     */
    public static MessageDaoImpl getInstance(){
        if(instance == null){
            synchronized (MessageDaoImpl.class){
                if(instance == null){
                    instance = new MessageDaoImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Sets MESSAGE_RECEIPT_STATUS on every row whose SENDER_ID and TIMESTAMP match, so one call
     * touches several rows if a sender has more than one message at that timestamp. All three
     * values are formatted straight into the SQL text, and Locale.US keeps the %d digits ASCII
     * whatever the device locale. The timestamp is written in quotes, so it is compared as text
     * against the TEXT-declared column.
     */
    @Override
    public void updateReceiptStatusBySenderTime(int sendId, long timestamp, int receiptStatus) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "update %s set %s = %d where %s = %d and %s = '%s'",
                "MessageTable",
                "MESSAGE_RECEIPT_STATUS", receiptStatus,
                "SENDER_ID", sendId,
                "TIMESTAMP", timestamp);
        YLog.d(sql);

        // A failure is only printed, so the caller gets no sign that nothing was updated.
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each message's id in list order and passes them to updateStatusByIds, so status
     * becomes the MESSAGE_RECEIPT_STATUS of every listed message; an empty list runs no updates.
     */
    @Override
    public void batchUpdateReceiptStatus(List<ImMessage> messages, int status) {
        List<String> ids = new ArrayList<>();
        for (ImMessage message : messages) {
            ids.add(message.getMessageId());
        }
        updateStatusByIds(ids, status);
    }

    /**
     * Calls updateReceiptStatus once per id inside a single DbTxUtils transaction, so the value in
     * msgType is written to MESSAGE_RECEIPT_STATUS. Each inner update fetches the database from
     * LoginDatabaseManager instead of using the db given to the runner, and catches its own
     * exceptions, so one failing id does not stop the rest.
     */
    @Override
    public synchronized void updateStatusByIds(List<String> msgIds, final int msgType) {
        
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                
                for (int i = 0; i < msgIds.size(); i++) {
                    updateReceiptStatus(msgIds.get(i), msgType);
                }
            }
        });
    }

    /**
     * Sets MESSAGE_CONTENT to an empty string on every row whose CHAT_ID equals contentFileId; the
     * rows themselves stay. An empty string is used rather than NULL, which the NOT NULL
     * declaration on MESSAGE_CONTENT would reject.
     */
    @Override
    public synchronized void delContentFileId(int contentFileId) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.US,
                "update %s set %s = '%s' where %s = %d",
                "MessageTable", "MESSAGE_CONTENT", "",
                "CHAT_ID", contentFileId);
        YLog.d(sql);

        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every message of one chat, matched on CHAT_ID and CHAT_TYPE. The chat id is bound as
     * an argument, so its text is matched literally, while the type is formatted into the
     * statement.
     */
    @Override
    public synchronized void delMessageByChatId(String chatid, int chatType) {
        String sql;
        // Both branches build the same statement: when chatType is 2, the literal 2 equals
        // chatType. For example, chatType 1 gives "CHAT_TYPE = 1" and chatType 2 gives "CHAT_TYPE
        // = 2" either way.
        if ( chatType == 2 ){
            sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                    "MessageTable",  "CHAT_ID", "CHAT_TYPE", 2);
        }else{
            sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                    "MessageTable",  "CHAT_ID", "CHAT_TYPE", chatType);
        }
        YLog.d(sql);
        SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();
        try {
            database.execSQL(sql, new Object[] { chatid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns AUDIO_READ_STATUS of the first row with this MESSAGE_ID, or 0 when no row matches or
     * the query throws, so a 0 cannot be told apart from "not found". Locale.getDefault() only
     * formats column and table names here, so no digits are affected.
     */
    @Override
    public synchronized int queryAudioPlayStatus(String msgId) {
        int count = 0;
        String sql = String.format(Locale.getDefault(), "select %s from %s where %s = ?",
                "AUDIO_READ_STATUS", "MessageTable", "MESSAGE_ID");
        SQLiteDatabase databaseManager = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql, new String[] { msgId });
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Reads MESSAGE_RECEIPT_STATUS, the column that updateReceiptStatus and
     * updateMessageTypeByChat write, for the first row with this MESSAGE_ID. It returns 0 when the
     * id is absent or the query fails.
     */
    @Override
    public synchronized int getMessageTypeById(String messageId) {
        int count = 0;
        String sql = String.format(Locale.getDefault(), "select %s from %s where %s = ?",
                "MESSAGE_RECEIPT_STATUS", "MessageTable", "MESSAGE_ID");
        SQLiteDatabase databaseManager = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql, new String[] { messageId });
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Marks every message of the chat as read by setting MESSAGE_READED to 1. The unread counts
     * look for 0 in that column, so this removes the chat from them.
     */
    @Override
    public synchronized void setMessageReadByChatId(String chatId, int chatType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "update %s set %s = %d where %s = ? and %s=%d",
                "MessageTable",
                "MESSAGE_READED", 1, "CHAT_ID", "CHAT_TYPE", chatType
        );
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { chatId });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes rows whose REVOKE_MSG_ID equals the argument; MESSAGE_ID is not consulted, and every
     * matching row is removed. Unlike most writers here, this method is not synchronized.
     */
    @Override
    public void deleteMessageById(String revokeMsgId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.getDefault(),
                "delete from %s where %s = ? ",
                "MessageTable",
                "REVOKE_MSG_ID"
        );
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { revokeMsgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose REVOKE_MSG_ID matches, parsed through parseMessageFields, or
     * null when none matches or the query fails.
     */
    @Override
    public ImMessage queryRevokeMessageById(String revokeMsgId) {

        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                "MessageTable", "REVOKE_MSG_ID");
        YLog.d(sql);

        SQLiteDatabase databaseManager = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql, new String[] { revokeMsgId });
            if(cursor != null && cursor.moveToFirst()) {

                ImMessage imMessage = new ImMessage();

                parseMessageFields(imMessage, cursor);

                // Returning from inside try still runs the finally block, so the cursor is closed
                // before the message reaches the caller.
                return imMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Writes msgType into MESSAGE_RECEIPT_STATUS only when that does not lower the stored value.
     * It loads the stored row first, and an id with no row is ignored.
     */
    @Override
    public void updateMessageTypeByChat(String msgId, int msgType) {

        ImMessage message = queryFirstMessageByMsgId(msgId);
        if(message == null){
            return;
        }

        // Keeps the status from moving backwards: stored 3 with msgType 2 returns here unchanged,
        // while stored 2 with msgType 3, or stored 3 with msgType 3, goes on to the update.
        if(message.getReceiptStatus() > msgType){
            return;
        }

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "update %s set %s = %d where %s = ?",
                "MessageTable",
                "MESSAGE_RECEIPT_STATUS", msgType,
                "MESSAGE_ID");
        YLog.d(sql);

        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first row with this MESSAGE_ID, or returns null when none matches or the query
     * fails. The table declares no unique key on MESSAGE_ID, so if an id is stored twice only the
     * first returned row is seen. updateMessageTypeByChat and queryMessagesByIds build on this
     * lookup.
     */
    @Override
    public synchronized ImMessage queryFirstMessageByMsgId(String msgId) {

        String sql = String.format(Locale.getDefault(), "select * from %s where %s =? ",
                "MessageTable", "MESSAGE_ID");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { msgId });
            if (cursor != null && cursor.moveToFirst()) {
                ImMessage entity = new ImMessage();
                parseMessageFields(entity, cursor);
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the TIMESTAMP of the newest message in the chat. When the chat has no rows or the
     * query fails, it returns the current time from DateUtil instead.
     */
    @Override
    public long queryLatestTimestamp(String chatId, int chatType) {

        long ts = DateUtil.currentTime();
        String selection = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d order by %s desc Limit 1 ",
                "MessageTable", "CHAT_ID", "CHAT_TYPE", chatType,
                "TIMESTAMP");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        YLog.d(selection);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                // Index 7 is TIMESTAMP in the column order that onUpgrade creates, and select *
                // returns the columns in that order.
                ts = cursor.getLong(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ts;
    }

    /**
     * Sets MESSAGE_STATUS to msgType on every row whose MESSAGE_CONTENT equals the msgId argument;
     * MESSAGE_ID is not the key in this statement.
     */
    @Override
    public synchronized void updateReadByChat(String msgId, int msgType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d where %s = ?", "MessageTable",
                "MESSAGE_STATUS", msgType, "MESSAGE_CONTENT");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets AUDIO_READ_STATUS for one MESSAGE_ID; queryAudioPlayStatus reads it back.
     */
    @Override
    public synchronized void updateAudioPlayStatus(String msgId, int msgType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d where %s = ?", "MessageTable", "AUDIO_READ_STATUS", msgType, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unread messages (MESSAGE_READED 0) whose CHAT_TYPE equals msgType, across all chats.
     * A count(*) query without grouping always yields one row, so the fallback 0 is only returned
     * on an error.
     */
    @Override
    public int countMessagesByType(int msgType) {
        String sql = String.format(Locale.US, "select count(*) from %s where %s = %d and %s = %d",
                "MessageTable", "CHAT_TYPE", msgType, "MESSAGE_READED", 0);

        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Finds a message by sender and exact timestamp, the same pair that queryMessageBySenderTime,
     * hasMessageBySenderTime and queryMsgIdBySenderTime use as a key. It returns only the first
     * match, or null when there is none or the query fails.
     */
    @Override
    public ImMessage queryBeRepliedMessage(int userId, long timeStamp) {

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = %d and %s = %d",
                "MessageTable", "SENDER_ID", userId, "TIMESTAMP", timeStamp);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if(cursor != null && cursor.moveToFirst()) {

                ImMessage imMessage = new ImMessage();

                parseMessageFields(imMessage, cursor);

                return imMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Appends every message of the chat to the caller's expList, oldest first; entries already in
     * the list are kept and nothing is returned. chatTypeGroup is compared with CHAT_TYPE. If an
     * error occurs partway, the rows read before it stay in expList.
     */
    @Override
    public void queryExportMessages(String chatId, List<ImMessage> expList, int chatTypeGroup) {
        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d order by %s asc",
                "MessageTable", "CHAT_ID",
                "CHAT_TYPE", chatTypeGroup, "TIMESTAMP");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage m = new ImMessage();
                    parseMessageFields(m, cursor);
                    expList.add(m);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the newest message in the chat that was sent by someone other than the logged-in
     * user (ProtocolManager.getUserId()) and has MESSAGE_RECEIPT_STATUS 3, or null. SQLite treats
     * == the same as =. The whole ordered result is fetched, but only its first row is used.
     */
    @Override
    public ImMessage queryLastUnreadMsgInSingleChat(String peerId, int chatType) {
        int selfId = ProtocolManager.getUserId();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d and %s != %d and %s == %d order by %s desc",
                "MessageTable",
                "CHAT_ID", "CHAT_TYPE", chatType,
                "SENDER_ID", selfId,
                "MESSAGE_RECEIPT_STATUS", 3,
                "TIMESTAMP"
        );

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        Cursor cursor = null;
        try {
            YLog.d("queryLastUnreadMsgInSingleChat before rawQuery");
            cursor = db.rawQuery(sql, new String[] { peerId });
            YLog.d("queryLastUnreadMsgInSingleChat after rawQuery");
            if( cursor!=null && cursor.moveToFirst() ) {
                ImMessage msg = new ImMessage();
                parseMessageFields(msg, cursor);

                return msg;
            }
        } catch (Exception e) {
            // Errors here are logged through YLog.e rather than printed with printStackTrace; the
            // method still returns null.
            YLog.e(e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Loads one page of up to 30 messages of the chat, newest first, after skipping offset rows.
     * SQLite reads "limit a, b" as offset a and count b, so offset 0 gives the newest 30 messages
     * and offset 30 the next 30.
     */
    @Override
    public synchronized void queryMessageByChatId(String targetId, List<ImMessage> result, int offset, int chatType) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Chat type 1 reads only MessageTable; any other type left-joins GroupMemberTable,
        // matching on the group and sender ids.
        if(chatType == 1) {
            String sql = String.format(
                    Locale.US,
                    "select * from %s where %s = ? and %s=%d order by %s desc limit %d, %d",
                    "MessageTable", "CHAT_ID", "CHAT_TYPE", chatType, "TIMESTAMP", offset, 30);
            YLog.d(sql);

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[] { targetId });
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ImMessage mm = new ImMessage();
                        parseMessageFields(mm, cursor);
                        // Each row is inserted at index 0, which reverses the page and places it
                        // ahead of whatever the caller's list already holds. For example, rows
                        // with timestamps 300, 200 and 100 end up as [100, 200, 300, ...existing].
                        result.add(0, mm);

                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else{
            // The join pairs CHAT_ID with GROUP_ID and SENDER_ID with USER_ID; because it is a
            // left join, a message with no matching member row still appears.
            String sql = String.format(
                    Locale.US,
                    "select * from %s left join %s on %s.%s = %s.%s and %s.%s = %s.%s where %s = ? and %s=%d order by %s desc limit %d, %d",
                    "MessageTable",
                    "GroupMemberTable",
                    "MessageTable", "CHAT_ID", "GroupMemberTable", "GROUP_ID",
                    "MessageTable", "SENDER_ID", "GroupMemberTable", "USER_ID",
                    "CHAT_ID", "CHAT_TYPE", chatType, "TIMESTAMP", offset, 30);
            YLog.d(sql);

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[] { targetId });
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ImMessage mm = new ImMessage();
                        // select * puts MessageTable's columns before GroupMemberTable's, so
                        // positions 0 to 21 still hold the message columns and parseMessage reads
                        // them as usual. The joined member columns are not read.
                        parseMessage(mm, cursor);
                        result.add(0, mm);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Searches message content and appends one MessageSearchResult per chat, holding the CHAT_ID
     * and how many of its messages matched. At most 20 chats are returned.
     */
    @Override
    public void queryMessageByCondition(String keywork, List<MessageSearchResult> result, int msgType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(
                Locale.US,
                "select count(*),%s from %s where %s like ? group by %s order by %s desc limit 0, %d",
                "CHAT_ID", "MessageTable", "MESSAGE_CONTENT", "CHAT_ID", "TIMESTAMP", 20);

        // The keyword is wrapped in % on both sides, so "hi" becomes "%hi%" and matches content
        // that contains it anywhere. A % or _ inside the keyword still acts as a LIKE wildcard,
        // and a null keyword becomes the text "%null%".
        String selectionArgs [] = new String [] { ("%" + keywork + "%") };

        // -1 means no type filter. Any other value widens the match with OR, so a row counts when
        // its MESSAGE_TYPE equals msgType even if its content lacks the keyword.
        if(-1 != msgType) {
            sql = String.format(
                    Locale.US,
                    "select count(*),%s from %s where (%s = ? or %s like ?) group by %s order by %s desc limit 0, %d",
                    "CHAT_ID", "MessageTable", "MESSAGE_TYPE", "MESSAGE_CONTENT", "CHAT_ID", "TIMESTAMP", 20);

            selectionArgs = new String [] { String.valueOf(msgType), ("%" + keywork + "%") };
        }

        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageSearchResult s = new MessageSearchResult();
                    // Column 0 is count(*) and column 1 is CHAT_ID, following the select list.
                    s.chatId = cursor.getString(1);
                    s.resultCount = cursor.getInt(0);
                    result.add(s);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills two parallel lists for the chat's picture messages (MESSAGE_TYPE 2), in ascending
     * TIMESTAMP order since ORDER BY without a direction sorts ascending. photos gets a file
     * reference and photosIds the MESSAGE_ID at the same index. Both lists are appended to, not
     * cleared.
     */
    @Override
    public void queryPicturesByChatId(String chatId, List<String> photos, List<String> photosIds, int chatType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d and %s=%d  order by %s",
                "MessageTable",
                "CHAT_ID",
                "CHAT_TYPE", chatType,
                "MESSAGE_TYPE",2,
                "TIMESTAMP");

        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //判断消息的发送方与代理者的userId是否相同
                    if ((cursor.getInt(3)) == YueyunClient.getSelfId()) {
                        // Column 3 is SENDER_ID. The user's own messages contribute column 13,
                        // REAL_UPLOAD_FILE_ID, and other senders' messages contribute column 18,
                        // REAL_FILE_ID. Column 0 is MESSAGE_ID in both cases, which keeps the two
                        // lists index-aligned.
                        photos.add(cursor.getString(13));
                        photosIds.add(cursor.getString(0));
                    } else {
                        photos.add(cursor.getString(18));
                        photosIds.add(cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts unread rows (MESSAGE_READED 0) over the whole table, across every chat and type.
     */
    @Override
    public int queryUnreadMessageCount() {
        String sql = String.format(Locale.US, "select count(*) from %s where %s = %d", "MessageTable", "MESSAGE_READED", 0);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Gives the same unread count as queryUnreadMessageCount, narrowed to one chat id and chat
     * type; it returns 0 when there are none or the query fails.
     */
    @Override
    public int queryUnreadMessageCountByChatId(String chatId, int chatType) {
        String sql = String.format(Locale.US,
                "select count(*) from %s where %s = ? and %s = %d and %s = %d",
                "MessageTable",
                "CHAT_ID",
                "CHAT_TYPE", chatType,
                "MESSAGE_READED", 0);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns messages in the chat that the logged-in user sent and whose MESSAGE_RECEIPT_STATUS
     * is 3, newest first; msgType is compared with CHAT_TYPE. It never returns null, only an empty
     * list when nothing matches or the query fails.
     */
    @Override
    public List<ImMessage> queryMessagesByChatType(String chatId, int msgType) {
        List<ImMessage> list = new ArrayList<>();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d and %s = %d and %s = %d order by %s desc",
                "MessageTable",
                "CHAT_ID",
                "CHAT_TYPE", msgType,
                "MESSAGE_RECEIPT_STATUS", 3,
                "SENDER_ID", ProtocolManager.getUserId(),
                "TIMESTAMP");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    list.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Overwrites MESSAGE_RECEIPT_STATUS for one MESSAGE_ID without the no-lowering check that
     * updateMessageTypeByChat applies. updateStatusByIds, and through it batchUpdateReceiptStatus,
     * write through this method.
     */
    @Override
    public synchronized void updateReceiptStatus(String messageId, int messageType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US,
                "update %s set %s = %d where %s = ?", "MessageTable",
                "MESSAGE_RECEIPT_STATUS", messageType, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { messageId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores beRepliedMsgId in REPLY_MESSSAGE_ID. parseMessageFields marks a message as a reply
     * only when this column is non-empty, so an empty or null value leaves later loads unmarked.
     * The bound values follow the placeholders: the new value first, then the id.
     */
    @Override
    public void updateBeRepliedMsgId(String msgId, String beRepliedMsgId) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?", "MessageTable",
                "REPLY_MESSSAGE_ID", "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { beRepliedMsgId, msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first parameter, content, is matched against MESSAGE_ID, and webLink becomes the new
     * MESSAGE_CONTENT, following the placeholder order of the bind array.
     */
    @Override
    public void updateMessageContentbyMsgId(String content, String webLink) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ?" + " where %s = ?", "MessageTable",
                "MESSAGE_CONTENT", "MESSAGE_ID");
        // This call has no try/catch, so an SQL error propagates to the caller, unlike in the
        // neighbouring methods.
        db.execSQL(sql, new Object[] { webLink, content });
    }

    /**
     * Sets MESSAGE_STATUS for one MESSAGE_ID; queryMessagesByChatAndTime only returns rows where
     * this value is 1.
     */
    @Override
    public synchronized void updateMsgStatusByMsgId(String msgId, int sentStatus) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d where %s = ?", "MessageTable",
                "MESSAGE_STATUS", sentStatus, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets MESSAGE_TYPE for one id. queryPicturesByChatId selects type 2, and queryChatIds and
     * queryCachesByChatId select types 1 to 3, so changing the type moves a message into or out of
     * those scans.
     */
    @Override
    public synchronized void updateMsgType(String msgId, int msgType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d where %s = ?", "MessageTable",
                "MESSAGE_TYPE", msgType, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one row and returns the entity's own message id, even when execSQL fails, because
     * the error is only printed. The statement names no columns, so the 22 values go in by
     * position and must follow the table's physical column order from onUpgrade.
     */
    @Override
    public synchronized String insertMessageAndGetId(ImMessage entity) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String insertSql = String.format(
                Locale.getDefault(),
                "insert into %s values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)",
                "MessageTable");
        YLog.d(insertSql);

        // Position 21 is the REVOKE_MSG_ID column, and it is filled from getMsgIdFullBytes, which
        // parseMessageFields reads back from the same position. A null MESSAGE_ID, CHAT_ID,
        // MESSAGE_CONTENT or TIMESTAMP fails the NOT NULL columns, so the row is not stored.
        Object insertParams[] = new Object[] {
                entity.getMessageId(), entity.getMsgType(), entity.getChatId(), entity.getSenderId(), entity.getMsgContent(),
                entity.getDuration(), entity.getReadStatus(), entity.getTimestamp(), entity.getStatus(), entity.getPhotoRadio(),
                entity.getChatType(), entity.getAudioReadStatus(), entity.getReceiptStatus(), entity.getRealUploadFileId(),
                entity.getBeRepliedMsgId(), entity.getSendFileName(), entity.getSendFilePath(), entity.getInitFileId(),
                entity.getRealFileId(), entity.getExpressionId(), entity.getExpressionName(), entity.getMsgIdFullBytes()};

        try {
            db.execSQL(insertSql, insertParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity.getMessageId();
    }

    /**
     * Returns messages from one sender whose CHAT_TYPE equals msgType, as an empty list rather
     * than null when none match. The query has no ORDER BY, and add(0, ...) reverses whatever
     * order SQLite returns.
     */
    @Override
    public List<ImMessage> queryMessagesByTypeRange(int sendId, int msgType) {
        List<ImMessage> result = new ArrayList<>();

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.US, "select * from %s where %s = %d and %s=%d",
                "MessageTable", "SENDER_ID", sendId, "CHAT_TYPE", msgType);
        YLog.d(sql);

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    ImMessage mm = new ImMessage();

                    parseMessageFields(mm, cursor);

                    result.add(0, mm);

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Matches chatId against CHAT_ID and msgId against MESSAGE_CONTENT rather than MESSAGE_ID. It
     * returns the first hit, or null.
     */
    @Override
    @Deprecated
    public ImMessage queryMessageByChatAndMsgId(String chatId, String msgId) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and %s =? ",
                "MessageTable", "CHAT_ID", "MESSAGE_CONTENT");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId, msgId });
            if (cursor != null && cursor.moveToFirst()) {
                ImMessage entity = new ImMessage();
                parseMessageFields(entity, cursor);
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies one cursor row into the entity by column position, using the order that onUpgrade
     * creates: 0 MESSAGE_ID, 1 MESSAGE_TYPE, 2 CHAT_ID, 3 SENDER_ID, 4 MESSAGE_CONTENT, 5
     * MESSAGE_DURATION, 6 MESSAGE_READED, 7 TIMESTAMP, 8 MESSAGE_STATUS, 9 MESSAGE_PHOTO_RADIO, 10
     * CHAT_TYPE, 11 AUDIO_READ_STATUS, 12 MESSAGE_RECEIPT_STATUS, 13 REAL_UPLOAD_FILE_ID and so on
     * through 21 REVOKE_MSG_ID. Adding or reordering a column means changing these indices,
     * parseMessage and the insert in insertMessageAndGetId together.
     */
    private void parseMessageFields(ImMessage entity, Cursor cursor) {
        entity.setMessageId( cursor.getString(0) );
        entity.setSenderId( cursor.getInt(3) );
        entity.setChatId( cursor.getString(2) );
        entity.setChatType( cursor.getInt(10) );
        entity.setMsgType( cursor.getInt(1) );
        entity.setMsgContent(cursor.getString(4) );
        entity.setReadStatus( cursor.getInt(6) );
        entity.setTimestamp( cursor.getLong(7) );
        entity.setStatus( cursor.getInt(8) );
        entity.setPhotoRadio( cursor.getString(9) );
        entity.setDuration(cursor.getInt(5) );

        entity.setAudioReadStatus( cursor.getInt(11) );
        entity.setReceiptStatus( cursor.getInt(12) );
        entity.setRealUploadFileId(cursor.getString(13) );
        entity.setSendFileName( cursor.getString(15) );
        entity.setSendFilePath(cursor.getString(16) );
        entity.setInitFileId(cursor.getString(17) );
        entity.setRealFileId(cursor.getString(18) );
        entity.setExpressionId(cursor.getString(19) );
        entity.setExpressionName(cursor.getString(20) );
        entity.setMsgIdFullBytes(cursor.getString(21) );

        // Column 14 is REPLY_MESSSAGE_ID. Only a non-empty value sets the replied id and the reply
        // flag; otherwise both keep whatever the new ImMessage started with.
        String beReplyMessageId = cursor.getString(14);
        if(!TextUtils.isEmpty(beReplyMessageId)) {
            entity.setBeRepliedMsgId(beReplyMessageId );
            entity.setReplyMsg(true);
        }
    }

    /**
     * Runs onUpgrade to create the table if it is absent, then adds each of six later columns only
     * when hasColumn reports it missing, all in one transaction on the db passed in. On a freshly
     * created table every column already exists, so no ALTER runs, and a second call changes
     * nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DbTxUtils.executeInTx(db, new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                onUpgrade(db);

                String sql;
                String TABLE_NAME = "MessageTable";
                // ALTER TABLE ADD appends the new column at the end of an existing table.
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "AUDIO_READ_STATUS")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s Integer",
                            TABLE_NAME, "AUDIO_READ_STATUS");
                    db.execSQL(sql);
                }
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "INIT_FILE_ID")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s TEXT",
                            TABLE_NAME, "INIT_FILE_ID");
                    db.execSQL(sql);
                }
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "REAL_FILE_ID")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s TEXT",
                            TABLE_NAME, "REAL_FILE_ID");
                    db.execSQL(sql);
                }
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "EXPRESSION_ID")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s TEXT",
                            TABLE_NAME, "EXPRESSION_ID");
                    db.execSQL(sql);
                }
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "EXPRESSION_NAME")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s TEXT",
                            TABLE_NAME, "EXPRESSION_NAME");
                    db.execSQL(sql);
                }
                if(!LoginDatabaseManager.hasColumn(db, TABLE_NAME, "REVOKE_MSG_ID")){
                    sql = String.format(Locale.getDefault(), "alter table %s add %s TEXT",
                            TABLE_NAME, "REVOKE_MSG_ID");
                    db.execSQL(sql);
                }
            }
        });
    }

    /**
     * Creates MessageTable with its 22 columns if it does not exist; an existing table is left
     * untouched, so this never changes an older table's columns. MESSAGE_STATUS defaults to 10,
     * and CHAT_TYPE, AUDIO_READ_STATUS and MESSAGE_RECEIPT_STATUS default to 0. No column is a
     * primary key or unique. An error here is only printed, so onCreate still goes on to its
     * column checks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {

        String sql = String.format(Locale.US,
                "CREATE TABLE IF NOT EXISTS %s (%s TEXT NOT NULL, %s INTEGER, %s TEXT NOT NULL, %s INTEGER, %s TEXT NOT NULL, %s INTEGER, %s INTEGER , %s TEXT NOT NULL, %s INTEGER DEFAULT %d, %s text," +
                        "%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
                "MessageTable",
                "MESSAGE_ID", "MESSAGE_TYPE", "CHAT_ID", "SENDER_ID", "MESSAGE_CONTENT", "MESSAGE_DURATION",
                "MESSAGE_READED", "TIMESTAMP", "MESSAGE_STATUS", 10, "MESSAGE_PHOTO_RADIO", "CHAT_TYPE","AUDIO_READ_STATUS" ,
                "MESSAGE_RECEIPT_STATUS", "REAL_UPLOAD_FILE_ID" , "REPLY_MESSSAGE_ID", "SEND_FILE_NAME", "SEND_FILE_PATH", "INIT_FILE_ID", "REAL_FILE_ID", "EXPRESSION_ID", "EXPRESSION_NAME","REVOKE_MSG_ID"
        );
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the rows whose MESSAGE_ID equals msgId: one message, or every stored copy of that
     * id.
     */
    @Override
    public synchronized void clearChatMessages(String msgId) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "delete from %s where %s = ? ", "MessageTable",
                "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at most one message per sender (GROUP BY SENDER_ID) from the chat's messages sent by
     * others with MESSAGE_RECEIPT_STATUS 3. With select * and GROUP BY, SQLite takes the other
     * columns from one row of each group of its own choosing; the ORDER BY sorts the grouped rows,
     * not the rows within a group.
     */
    @Override
    public synchronized List<ImMessage> queryMessagesByChatAndType(String chatId,int chatType) {
        List<ImMessage> list = new ArrayList<>();
        int selfId = ProtocolManager.getUserId();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d and %s != %d and %s == %d group by %s order by %s desc",
                "MessageTable",
                "CHAT_ID", "CHAT_TYPE", chatType,
                "SENDER_ID", selfId,
                "MESSAGE_RECEIPT_STATUS", 3,
                "SENDER_ID",
                "TIMESTAMP");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    // Rows whose SENDER_ID is -1 are dropped after parsing.
                    if(entity.getSenderId() != -1){
                        list.add(entity);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Replaces MESSAGE_CONTENT on every row whose content equals oldContent, and sets
     * MESSAGE_STATUS to 13 on the same rows.
     */
    @Override
    @Deprecated
    public synchronized void updateMessageFileName(String oldContent, String newContent) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = ? , %s = %d where %s = ?", "MessageTable",
                "MESSAGE_CONTENT", "MESSAGE_STATUS", 13, "MESSAGE_CONTENT");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { newContent, oldContent });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors go to YLog.e, and any ids appended before a failure stay in the caller's list.
     */
    @Override
    public void queryChatIds(List<Integer> list) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

            // Message types 1, 2 and 3 are the same set scanned in queryCachesByChatId.
            String sql = String.format(Locale.US,
                    "select distinct %s from %s where %s = %d or %s = %d or %s = %d", "CHAT_ID", "MessageTable",
                    "MESSAGE_TYPE", 2,
                    "MESSAGE_TYPE", 3,
                    "MESSAGE_TYPE", 1);
            YLog.d(sql);

            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Appends distinct CHAT_ID values for message types 1, 2 and 3 to the caller's
                    // list without clearing it first.
                    list.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts each message through insertMessageAndGetId inside one transaction. Every insert
     * catches its own error, so a failing row is skipped and the rest still run. There is no
     * replace step, and with no unique key, inserting a message that is already stored adds
     * another row with the same id.
     */
    @Override
    public synchronized void insertOrReplaceMessages(final List<ImMessage> list) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                for (int i = 0; i < list.size(); i++) {
                    insertMessageAndGetId(list.get(i));
                }
            }
        });

    }

    /**
     * Applies receiptStatus to every message from the sender at or before the timestamp, except
     * those whose status is already 4. For example, with sender 7 and timestamp 250, rows at 100
     * (status 3), 200 (status 4) and 300 (status 3) give one change: only the row at 100, since
     * 200 keeps its 4 and 300 lies after the cutoff.
     */
    @Override
    public synchronized void updateReceiptStatusBySenderUpToTime(int sendId, long timestamp, int receiptStatus) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "update %s set %s = %d where %s = %d and %s <= %d and %s != %d",
                "MessageTable",
                "MESSAGE_RECEIPT_STATUS", receiptStatus,
                "SENDER_ID", sendId,
                "TIMESTAMP", timestamp,
                "MESSAGE_RECEIPT_STATUS", 4);

        YLog.d(sql);

        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets MESSAGE_READED for one id; setting it to 0 makes the message count again in the unread
     * counts.
     */
    @Override
    public synchronized void updateMessageReadStatusById(String msgId, int readStatus) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.US, "update %s set %s = %d where %s = ?",
                "MessageTable", "MESSAGE_READED", readStatus, "MESSAGE_ID");

        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts no rows. Inside one transaction it calls updateMessageTypeByChat for each message's
     * id, writing chatType as the new MESSAGE_RECEIPT_STATUS wherever that does not lower the
     * stored value. Ids with no row are skipped.
     */
    @Override
    public synchronized void insertMessages(final List<ImMessage> list, final int chatType) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                for (int i = 0; i < list.size(); i++) {
                    updateMessageTypeByChat(list.get(i).getMessageId(), chatType);
                }
            }
        });
    }

    /**
     * Returns every row whose MESSAGE_CONTENT equals authorId, in the order SQLite returns them;
     * it gives an empty list when there are none.
     */
    @Override
    public synchronized List<ImMessage> queryMessagesByChat(String authorId) {
        List<ImMessage> list = new ArrayList<>();
        String sql = String.format(Locale.getDefault(), "select * from %s where %s =? ", "MessageTable",
                "MESSAGE_CONTENT");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { authorId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    list.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns true when at least one row has this MESSAGE_ID, judged by getCount on the full
     * select * result. A null cursor or an error gives false.
     */
    @Override
    public synchronized boolean isMessageExist(String messageId) {
        boolean bExist = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

            String sql = String.format(
                    Locale.getDefault(),
                    "select * from %s where %s = ?",
                    "MessageTable", "MESSAGE_ID");
            YLog.d(sql);
            cursor = db.rawQuery(sql, new String[] { messageId });
            if (cursor == null)
                return bExist;

            if (cursor.getCount() > 0) {
                bExist = true;
            }
        } catch (Exception ex) {
            YLog.e(ex);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return bExist;
    }

    /**
     * Sets MESSAGE_RECEIPT_STATUS and TIMESTAMP together in one statement, without the no-lowering
     * check of updateMessageTypeByChat.
     */
    @Override
    public synchronized void updateMessageTimestampByChat(String msgId, int msgType, long timestamp) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d, %s = %d where %s = ?",
                "MessageTable", "MESSAGE_RECEIPT_STATUS", msgType, "TIMESTAMP", timestamp, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes realFileId into REAL_FILE_ID on every row whose INIT_FILE_ID matches, so all messages
     * that share that initial file id change at once.
     */
    @Override
    public synchronized void updateMessageFileId(String initFileId, String realFileId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",
                "MessageTable", "REAL_FILE_ID", "INIT_FILE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { realFileId, initFileId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the whole table in storage order, with no filter, order or limit.
     */
    @SuppressWarnings("unused")
    private List<ImMessage> queryAllMessages() {
        List<ImMessage> result = new ArrayList<>();

        String sql = String.format(Locale.getDefault(), "select * from %s", "MessageTable");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    result.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Sets MESSAGE_STATUS and MESSAGE_RECEIPT_STATUS for one id in a single statement, so both
     * change together or neither does.
     */
    @Override
    public synchronized void updateMessageStatusByTypeAndStatus(String msgId, int sentStatus, int updatePeerType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = %d, %s = %d where %s = ?",
                "MessageTable", "MESSAGE_STATUS", sentStatus, "MESSAGE_RECEIPT_STATUS", updatePeerType, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each id with queryFirstMessageByMsgId inside one transaction and keeps the hits in
     * input order. Ids with no row are skipped, so the result can be shorter than msgIds, and a
     * repeated id yields the message twice.
     */
    @Override
    public synchronized List<ImMessage> queryMessagesByIds(List<String> msgIds) {
        final List<ImMessage> result = new ArrayList<>();

        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {

                for (int i = 0; i < msgIds.size(); i++){
                    ImMessage messageEntity = queryFirstMessageByMsgId(msgIds.get(i));
                    if(messageEntity != null){
                        result.add(messageEntity);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Deletes every row, leaving the table and its columns in place.
     */
    @Override
    public synchronized void clearAllMessages() {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "delete from %s", "MessageTable");
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a search page: up to 30 messages of the chat whose content contains searchKey,
     * newest first, after skipping offset rows. Each row is prepended to result, so a page of 300,
     * 200 and 100 ends up as [100, 200, 300] ahead of the existing entries.
     */
    @Override
    public void queryMessageByChatId(String targetId, List<ImMessage> result, int offset, String searchKey, int msgType, int chatType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s =%d and %s like ? order by %s desc limit %d, %d",
                "MessageTable", "CHAT_ID", "CHAT_TYPE",chatType ,
                "MESSAGE_CONTENT", "TIMESTAMP", offset, 30);

        // As in queryMessageByCondition, the key is wrapped as "%key%", so LIKE characters inside
        // it still act as wildcards.
        String selectionArgs [] = new String [] { targetId, ("%" + searchKey + "%") };

        // Any msgType other than -1 also admits rows whose MESSAGE_TYPE equals it, with or without
        // the keyword. The OR is parenthesised, so the chat id and type filters still apply.
        if(-1 != msgType) {
            sql = String.format(
                    Locale.US,
                    "select * from %s where %s = ? and %s =%d  and (%s = ? or %s like ?) order by %s desc limit %d, %d",
                    "MessageTable", "CHAT_ID", "CHAT_TYPE",chatType ,
                    "MESSAGE_TYPE", "MESSAGE_CONTENT", "TIMESTAMP", offset, 30);

            selectionArgs = new String [] { targetId, String.valueOf(msgType), ("%" + searchKey + "%") };
        }

        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage mm = new ImMessage();

                    parseMessageFields(mm, cursor);

                    result.add(0, mm);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns all messages in the chat sent by others with MESSAGE_RECEIPT_STATUS 3, in no set
     * order; the parameter named messageId is bound to CHAT_ID. It returns null, not an empty
     * list, when nothing matches or the query fails, so callers must check for null.
     */
    @Override
    public List<ImMessage> queryMessagesByChatAndStatus(String messageId, int chatType) {
        List<ImMessage> result = null;
        int selfId = ProtocolManager.getUserId();

        String sql = String.format(
                Locale.US,
                "select * from %s where %s = ? and %s = %d and %s != %d and %s == %d",
                "MessageTable",
                "CHAT_ID", "CHAT_TYPE", chatType,
                "SENDER_ID", selfId,
                "MESSAGE_RECEIPT_STATUS", 3
        );

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { messageId });
            if (cursor != null && cursor.moveToFirst()) {
                // The list is only created once a first row exists, which is why an empty result
                // comes back as null.
                result = new ArrayList<>();
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    result.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Uses the same column-for-column mapping as parseMessageFields. queryMessageByChatId uses it
     * for the joined group query, where the message columns come first.
     */
    private void parseMessage(ImMessage entity, Cursor cursor) {

        entity.setMessageId( cursor.getString(0) );
        entity.setSenderId( cursor.getInt(3) );
        entity.setChatId( cursor.getString(2) );
        entity.setChatType( cursor.getInt(10) );
        entity.setMsgType( cursor.getInt(1) );
        entity.setMsgContent(cursor.getString(4) );
        entity.setReadStatus( cursor.getInt(6) );
        entity.setTimestamp( cursor.getLong(7) );
        entity.setStatus( cursor.getInt(8) );
        entity.setPhotoRadio( cursor.getString(9) );
        entity.setDuration(cursor.getInt(5) );

        entity.setAudioReadStatus( cursor.getInt(11) );
        entity.setReceiptStatus( cursor.getInt(12) );
        entity.setRealUploadFileId(cursor.getString(13) );
        entity.setSendFileName( cursor.getString(15) );
        entity.setSendFilePath(cursor.getString(16) );
        entity.setInitFileId(cursor.getString(17) );
        entity.setRealFileId(cursor.getString(18) );
        entity.setExpressionId(cursor.getString(19) );
        entity.setExpressionName(cursor.getString(20) );
        entity.setMsgIdFullBytes(cursor.getString(21) );

        String beReplyMessageId = cursor.getString(14);
        if(!TextUtils.isEmpty(beReplyMessageId)) {
            entity.setBeRepliedMsgId(beReplyMessageId );
            entity.setReplyMsg(true);
        }
    }

    /**
     * For each id in chatIds, builds a ChatCacheItem that lists the non-empty MESSAGE_CONTENT
     * values of that chat's type 1, 2 and 3 messages as file ids. Only items with at least one
     * value are appended to cacheItems. All queries run on the runner's db inside one transaction.
     */
    @Override
    public void queryCachesByChatId(final List<ChatCacheItem> cacheItems, final List<Integer> chatIds) {

        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {

                for(int i=0; i < chatIds.size(); i++) {
                    ChatCacheItem cacheItem = new ChatCacheItem();
                    cacheItem.setChatId(chatIds.get(i));
                    Cursor cursor = null;
                    try {
                        // The chat id is formatted in as a number, matching the ints that
                        // queryChatIds collects.
                        String sql = String.format(Locale.US,
                                "select * from %s where %s = %d and (%s = %d or %s = %d or %s = %d)", "MessageTable",
                                "CHAT_ID", chatIds.get(i), "MESSAGE_TYPE", 3,
                                "MESSAGE_TYPE", 1,
                                "MESSAGE_TYPE", 2);
                        YLog.d(sql);
                        cursor = db.rawQuery(sql, null);

                        // A chat with no matching rows is skipped. continue still passes through
                        // finally, so a non-null cursor is closed.
                        if(cursor == null || !cursor.moveToFirst()) {
                            continue;
                        }

                        // The chat type comes from the first matching row only (column 10,
                        // CHAT_TYPE).
                        cacheItem.setChatType(cursor.getInt(10));
                        do {

                            // Column 4 is MESSAGE_CONTENT, and empty values are not collected.
                            String fileId = cursor.getString(4);
                            if(!TextUtils.isEmpty(fileId)) {
                                cacheItem.getCacheFileIds().add(fileId);
                            }

                        } while (cursor.moveToNext());

                        if(cacheItem.getCacheFileIds().size() > 0) {
                            cacheItems.add(cacheItem);
                        }
                    } catch (Exception e) {
                        // An error affects only the current chat: that chat's item is dropped and
                        // the loop moves on to the next id.
                        YLog.e(e);
                    } finally {
                        if(cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        });

    }

    /**
     * Performs the same lookup as queryFirstMessageByMsgId, returning the first row with this
     * MESSAGE_ID or null, but is not synchronized.
     */
    @Override
    public ImMessage queryMessageById(String lastMessageId) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                "MessageTable", "MESSAGE_ID");
        YLog.d(sql);
        SQLiteDatabase databaseManager = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql, new String[] { lastMessageId });
            if (cursor != null && cursor.moveToFirst()) {

                ImMessage imMessage = new ImMessage();

                parseMessageFields(imMessage, cursor);

                return imMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Writes realFileId into REAL_UPLOAD_FILE_ID on every row whose MESSAGE_CONTENT equals
     * initFileId.
     */
    @Override
    @Deprecated
    public synchronized void updateLegacyMessageContent(String initFileId, String realFileId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(),
                "update %s set %s = ? where %s = ?", "MessageTable",
                "REAL_UPLOAD_FILE_ID", "MESSAGE_CONTENT");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { realFileId, initFileId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any row matches the sender and exact timestamp; moveToFirst only succeeds
     * when the result has at least one row.
     */
    @Override
    public boolean hasMessageBySenderTime(int peerId, long timestamp) {
        boolean hasMessage = false;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String selection = String.format(
                Locale.US,
                "select * from %s where %s = %d and %s = %d",
                "MessageTable", "SENDER_ID", peerId,
                "TIMESTAMP", timestamp);
        YLog.d(selection);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    hasMessage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasMessage;
    }

    /**
     * Does the same sender-and-time lookup as queryBeRepliedMessage, but writes the sender id in
     * quotes. The quoted value still matches, because SQLite applies the INTEGER column's affinity
     * to the literal before comparing. It returns the first match, or null.
     */
    @Override
    public ImMessage queryMessageBySenderTime(int senderId, long timestamp) {

        String sql = String.format(Locale.US, "select * from %s where %s ='%s' and %s = %d",
                "MessageTable", "SENDER_ID", senderId, "TIMESTAMP", timestamp);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                ImMessage entity = new ImMessage();
                parseMessageFields(entity, cursor);
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the user's own messages in the chat with receipt status at most 3, MESSAGE_STATUS 1,
     * sent at or before timestamp, newest first. For example, with timestamp 500 and rows at 400
     * (receipt 2), 450 (receipt 4) and 600 (receipt 1), all with status 1, only the row at 400 is
     * returned.
     */
    @Override
    public List<ImMessage> queryMessagesByChatAndTime(String chatId, int chatType, long timestamp) {
        List<ImMessage> list = new ArrayList<>();

        String sql = String.format(Locale.US,
                "select * from %s where %s = ? and %s = %d and %s <= %d and %s = %d and %s <= %d and %s == %d order by %s desc",
                "MessageTable",
                "CHAT_ID",
                "CHAT_TYPE", chatType,
                "MESSAGE_RECEIPT_STATUS", 3,
                "SENDER_ID", ProtocolManager.getUserId(),
                "TIMESTAMP", timestamp,
                "MESSAGE_STATUS", 1,
                "TIMESTAMP");

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage entity = new ImMessage();
                    parseMessageFields(entity, cursor);
                    list.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns every message with TIMESTAMP strictly greater than time, in no set order, so a
     * message stamped exactly at time is left out.
     */
    @Override
    public List<ImMessage> queryMessagesSince(long time) {
        List<ImMessage> messageList = new ArrayList<>();
        String sql = String.format(Locale.US, "select * from %s where %s > %d", "MessageTable", "TIMESTAMP", time);
        SQLiteDatabase databaseManager = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = databaseManager.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImMessage imMessage = new ImMessage();
                    parseMessageFields(imMessage, cursor);
                    messageList.add(imMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * Stores revokeMsgId in REVOKE_MSG_ID of one message. queryRevokeMessageById and
     * deleteMessageById look rows up by this column, and it is the same column that
     * insertMessageAndGetId fills from getMsgIdFullBytes.
     */
    @Override
    public void updateRevokeMsgId(String msgId, String revokeMsgId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        String sql = String.format(Locale.getDefault(),
                "update %s set %s = ? where %s = ?",
                "MessageTable",
                "REVOKE_MSG_ID",
                "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { revokeMsgId, msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves MESSAGE_ID unchanged: the row with that id gets content as its MESSAGE_CONTENT and
     * MESSAGE_STATUS 13, the same status that updateMessageFileName writes.
     */
    @Override
    @Deprecated
    public synchronized void updateMessageId(String msgId, String content) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US, "update %s set %s = ? ,%s = %d where %s = ?",
                "MessageTable", "MESSAGE_CONTENT", "MESSAGE_STATUS", 13, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { content, msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites TIMESTAMP for one id, which moves the message within every timestamp-ordered
     * query and page here.
     */
    @Override
    public void updateMessageTimestamp(String msgId, long timestamp) {

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.US,
                "update %s set %s = %d where %s = ?", "MessageTable",
                "TIMESTAMP", timestamp, "MESSAGE_ID");
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[] { msgId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MESSAGE_ID (column 0) of the first row matching the sender and exact timestamp,
     * or null when none matches or the query fails.
     */
    @Override
    public String queryMsgIdBySenderTime(int senderId, long timestamp) {
        String sql = String.format(Locale.US, "select * from %s where %s = %d and %s = %d",
                "MessageTable", "SENDER_ID", senderId, "TIMESTAMP", timestamp);
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        Cursor cursor = null;
        String msgId = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                msgId = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgId;
    }
}
