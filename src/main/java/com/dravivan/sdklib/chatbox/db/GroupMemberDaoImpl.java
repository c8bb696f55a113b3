/*
 * Records group message receipts in MessageGroupMemberTable, one row per message and member,
 * carrying group ID, receipt status and message timestamp. Marking messages read deletes their
 * rows rather than changing a status, while updateReceiptStatus rewrites the status in place.
 * Writers and most queries are synchronized on the singleton, and the batch methods run their
 * loops through DbTxUtils.executeInTx. Reads fetch the database from LoginDatabaseManager per call
 * and map columns by position, so they depend on the create statement's column order. Most errors
 * are printed and swallowed; the transactional loops and the column migration in onCreate do not
 * catch them.
 */
package com.dravivan.sdklib.chatbox.db;

import com.dravivan.sdklib.chat.dao.MessageGroupMemberDao;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageGroupMemberEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GroupMemberDaoImpl implements MessageGroupMemberDao {

    private static final String TAG = "e";

    private static GroupMemberDaoImpl instance;

    private GroupMemberDaoImpl () {
    }
    /**
     * Checks once without the lock for the common case, then again under the class lock so two
     * threads racing on the first call still create one instance.
     */
    public static GroupMemberDaoImpl getInstance() {
        if(null == instance) {
            synchronized (GroupMemberDaoImpl.class){
                if (null == instance){
                    instance = new GroupMemberDaoImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs the idempotent create first so the column check below always has a table to
        // inspect.
        onUpgrade(db);
        // tables created without the TIMESTAMP column get it added here
        if(!LoginDatabaseManager.hasColumn(db, "MessageGroupMemberTable",
                "TIMESTAMP")) {
            String sql_add_time = String.format(Locale.getDefault(),
                    "alter table %s add %s Integer", "MessageGroupMemberTable",
                    "TIMESTAMP");
            // Unlike the other statements here this one is not wrapped in try, so an alter failure
            // reaches the caller; rows that existed before get NULL in the new column.
            db.execSQL(sql_add_time);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // Column order MESSAGE_ID, MEMBER_ID, GROUP_ID, RECEIPT_STATUS, TIMESTAMP is what the
        // positional insert and every cursor index below, 0 to 4, depend on.
        String sqlCreate = String.format(Locale.getDefault(),
                "CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER)",
                "MessageGroupMemberTable", "MESSAGE_ID",
                "MEMBER_ID", "GROUP_ID",
                "RECEIPT_STATUS", "TIMESTAMP");
        YLog.d(sqlCreate);
        try {
            db.execSQL(sqlCreate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void insertGroupMember(String messageId, int memberId, int groupId, int status, long time) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "insert into %s values (?, ?, ?, ?, ?)",
                "MessageGroupMemberTable");
        // Bound in table column order; time lands in TIMESTAMP, which the timestamp-bounded query
        // and delete compare against.
        Object[] objects = new Object[]{messageId, memberId, groupId, status, time};
        YLog.d(sql);
        try {
            db.execSQL(sql, objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void updateReceiptStatus(int messageId, long memberId, int status) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Values are inlined rather than bound; Locale.US keeps %d as plain ASCII digits whatever
        // the device locale. The int messageId is written inside quotes, so 42 becomes MESSAGE_ID
        // = '42' and is compared as text.
        String sql = String.format(Locale.US, "update %s set %s = %d where %s = '%s' and %s = %d",
                "MessageGroupMemberTable", "RECEIPT_STATUS",
                status, "MESSAGE_ID", messageId, "MEMBER_ID", memberId);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void deleteReceipt(String messageId, int memberId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // The message ID is bound as a parameter while memberId is inlined as a number.
        String sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                "MessageGroupMemberTable", "MESSAGE_ID", "MEMBER_ID", memberId);
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void deleteByGroupId(int groupId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Removes every receipt row of the group, across all messages and members.
        String sql = String.format(Locale.US, "delete from %s where %s = %d",
                "MessageGroupMemberTable", "GROUP_ID", groupId);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized int queryReceiptStatus(int messageId, int memberId) {
        // Stays -1 when no row matches or the query fails.
        int status = -1;
        // The int messageId is written unquoted; SQLite applies the TEXT column's affinity to the
        // literal, so 42 still matches a stored '42'.
        String sql = String.format(Locale.US,
                "select * from %s where %s = %d and %s = %d",
                "MessageGroupMemberTable",
                "MESSAGE_ID", messageId,
                "MEMBER_ID", memberId);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        YLog.d(sql);
        try {
          cursor = db.rawQuery(sql, null);
          if (null != cursor && cursor.moveToFirst()){
              // Index 3 is RECEIPT_STATUS; only the first matching row is read.
              status = cursor.getInt(3);
          }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (null != cursor){
                cursor.close();
            }
        }
        return status;
    }

    @Override
    public synchronized List<String> queryUnreadMembers(String messageId) {
        List<String> users = new ArrayList<>();
        // Selects rows whose RECEIPT_STATUS is -1, inlined through %d, for one bound message ID.
        String sql = String.format(Locale.US,
                "select * from %s where %s = ? and %s = %d",
                "MessageGroupMemberTable",
                "MESSAGE_ID",
                "RECEIPT_STATUS", -1);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{messageId});
            if (null != cursor && cursor.moveToFirst()){
                do {
                    // Index 1 is MEMBER_ID read as text, so a stored 1007 comes back as "1007"; no
                    // match or an error leaves the list empty.
                    users.add(cursor.getString(1));
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (null != cursor){
                cursor.close();
            }
        }
        return users;
    }


    /**
     * Loads every row of the table, mapping each through cursorToEntity, in whatever order SQLite
     * returns them.
     */
    private List<MessageGroupMemberEntity> queryAllEntities() {
        List<MessageGroupMemberEntity> list = new ArrayList<>();
        String sql = String.format(Locale.getDefault(),
                "select * from %s", "MessageGroupMemberTable");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    list.add(cursorToEntity(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    /**
     * Reads the cursor's current row by position, so the cursor must come from a select * on this
     * table and already sit on a row.
     */
    private MessageGroupMemberEntity cursorToEntity(Cursor cursor) {
        MessageGroupMemberEntity messageGroupMemberEntity = new MessageGroupMemberEntity();
        messageGroupMemberEntity.setMessageId(cursor.getString(0));
        messageGroupMemberEntity.setMemberId(cursor.getInt(1));
        messageGroupMemberEntity.setGroupId(cursor.getInt(2));
        messageGroupMemberEntity.setReceiptStatus(cursor.getInt(3));
        messageGroupMemberEntity.setTimestamp(cursor.getLong(4));
        return messageGroupMemberEntity;
    }

    @Override
    public List<String> queryGroupMembers(String messageId) {
        List<String> memberLists = new ArrayList<>();
        // Returns every member recorded for the message, whatever its receipt status.
        String sql = String.format(Locale.getDefault(),
                "select * from %s where %s = ?",
                "MessageGroupMemberTable",
                "MESSAGE_ID");
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{messageId});
            if (null != cursor && cursor.moveToFirst()){
                do {
                    // Index 1 is MEMBER_ID in its text form; an unknown message yields an empty
                    // list.
                    memberLists.add(cursor.getString(1));
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (null != cursor){
                cursor.close();
            }
        }
        return memberLists;
    }

    @Override
    public  synchronized void markMessagesRead(final List<ImMessage> messages, final int memberId){
        // The deletes run through DbTxUtils.executeInTx on the database it passes in; statement
        // errors are not caught here, so one failure stops the remaining deletes. An empty list
        // issues no statement.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                for (int i = 0; i < messages.size(); i++) {
                    String sql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
                            "MessageGroupMemberTable", "MESSAGE_ID", "MEMBER_ID", memberId);
                    YLog.d(sql);
                    db.execSQL(sql, new Object[]{messages.get(i).getMessageId()});
                }
            }
        });
    }

    @Override
    public synchronized void updateMemberStatus(int memberId, int groupId, long timestamp){
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Deletes the member's rows in the group up to and including the given time: with rows at
        // 100, 200 and 300 and timestamp 200, the first two go and 300 stays. Rows with a NULL
        // TIMESTAMP never satisfy <= and are kept.
        String sql = String.format(Locale.US, "delete from %s where %s = %d and %s = %d and %s <= %d",
                "MessageGroupMemberTable", "MEMBER_ID",
                memberId, "GROUP_ID", groupId,
                "TIMESTAMP", timestamp);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void insertReceiptsForMessages(final List<ImMessage> msgs, final int memberId,
                                          final int groupId, final int status){
        // insertGroupMember takes its own database from LoginDatabaseManager rather than the db
        // passed to run; calling it here does not block because Java monitors are reentrant and
        // this thread already holds the instance lock. It also swallows its errors, so one failed
        // row does not stop the loop.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                for (int i = 0; i < msgs.size(); i++) {
                    insertGroupMember(msgs.get(i).getMessageId(), memberId, groupId, status, msgs.get(i).getTimestamp());
                }
            }
        });

    }

    @Override
    public synchronized void insertMemberReceipts(final String messageId, final List<String> members, final int groupId,
                                   final int status, final long timestamp){
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                for (int i = 0; i < members.size(); i++) {
                    // Member IDs arrive as strings; a non-numeric entry makes Integer.parseInt
                    // throw out of run, skipping the remaining members.
                    insertGroupMember(messageId, Integer.parseInt(members.get(i)),
                            groupId, status, timestamp);
                }
            }
        });

    }

    @Override
    public synchronized List<String> queryReadMessageIds(int memberId, int groupId, long timestamp){
        List<String> lists = new ArrayList<>();
        // Same member, group and TIMESTAMP <= filter as updateMemberStatus, so for equal arguments
        // this returns the message IDs that call would delete.
        String sql = String.format(Locale.US,
                "select * from %s where %s = %d and %s = %d and %s <= %d",
                "MessageGroupMemberTable",
                "MEMBER_ID", memberId,
                "GROUP_ID", groupId,
                "TIMESTAMP", timestamp);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()){
                do {
                    // Returns the MESSAGE_ID values of matching rows.
                    lists.add(cursor.getString(0));
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (null != cursor){
                cursor.close();
            }
        }
        return lists;
    }

    @Override
    public synchronized void deleteMember(int memberId, int groupId){
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Removes all of the member's rows in that group, regardless of message, status or time.
        String sql = String.format(Locale.US, "delete from %s where %s = %d and %s = %d",
                "MessageGroupMemberTable", "MEMBER_ID", memberId, "GROUP_ID", groupId);
        YLog.d(sql);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
