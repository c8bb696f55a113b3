/*
 * Stores one draft text per chat in ChatBufferTable, keyed by the CHAT_TO value, through a lazily
 * created singleton. onCreate and onUpgrade both run the same CREATE TABLE IF NOT EXISTS on the
 * database they are handed, while every read and write fetches the current database from
 * LoginDatabaseManager on each call. saveChatBuffer is the upsert entry point: it asks
 * containsChatBuffer whether a row exists and then picks update or insert. Failures never reach
 * callers: writes print the stack trace, reads log through YLog and fall back to false or null.
 */
package com.dravivan.sdklib.chatbox.db;

import com.dravivan.sdklib.chat.dao.ChatBufferDao;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBuffer;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class ChatBufferDaoImpl implements ChatBufferDao {

    private static final String TAG = "a";

    private static ChatBufferDaoImpl instance;

    private ChatBufferDaoImpl() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized ChatBufferDaoImpl getInstance() {
        if(null == instance) {
            instance = new ChatBufferDaoImpl();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating and upgrading share one idempotent statement, so running it on an existing
        // table changes nothing.
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // This column order is what the positional insert and the index-based reads rely on:
        // CHAT_TO is column 0, MSG_CONTENT column 1.
        String sqlContent = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s INTEGER, %s TEXT)",
                "ChatBufferTable", "CHAT_TO", "MSG_CONTENT");
        YLog.d(sqlContent);
        try {
            db.execSQL(sqlContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveChatBuffer(ChatBuffer buffer) {
        // A key that already has a row gets its content replaced, so repeated saves for one chat
        // keep a single row.
        if (containsChatBuffer(buffer.getChatto())) {
            updateChatBuffer(buffer);
        } else {
            insertChatBuffer(buffer);
        }
    }

    @Override
    public void insertChatBuffer(ChatBuffer buffer) {
        // No existence check happens here, so calling this directly for a stored key adds a second
        // row for it; saveChatBuffer is the path that avoids that.
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "insert into %s values (?, ?)",
                "ChatBufferTable");
        // Values bind in table column order, chat key then content.
        Object[] objects = new Object[]{buffer.getChatto(), buffer.getContent()};
        YLog.d(sql);
        try {
            db.execSQL(sql, objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChatBuffer(ChatBuffer buffer) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?", "ChatBufferTable",
                "MSG_CONTENT", "CHAT_TO");
        YLog.d(sql);
        try {
            // Content is bound first and the key second, matching the order of the two
            // placeholders in the statement.
            db.execSQL(sql, new String[]{buffer.getContent(), buffer.getChatto()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsChatBuffer(String key) {
        String sql = String.format(Locale.getDefault(),
                "select count(*) from %s where %s = ?", "ChatBufferTable",
                "CHAT_TO");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        boolean exit = false;
        try {
            cursor = db.rawQuery(sql, new String[]{key});
            // count(*) without grouping yields exactly one row, so the answer is its first column:
            // 0 leaves the result false, 1 or more makes it true.
            if (null != cursor && cursor.moveToFirst()){
                if (cursor.getInt(0) > 0) {
                    exit = true;
                }
            }
        }catch (Exception e){
            // A failed query is reported as "no buffer", which makes saveChatBuffer choose the
            // insert path.
            YLog.e(e);
        }finally {
           if (null != cursor){
               cursor.close();
           }
        }
        return exit;
    }

    @Override
    public ChatBuffer queryChatBuffer(String chatto) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                "ChatBufferTable", "CHAT_TO");
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        ChatBuffer chatBuffer = null;
        try {
            cursor = db.rawQuery(sql, new String[]{chatto});
            // Only the first matching row is read; with no match the method returns null.
            if (null != cursor && cursor.moveToFirst()){
                chatBuffer = new ChatBuffer();
                // Reads by position, so this depends on select * returning columns in the order
                // the create statement declared them.
                chatBuffer.setChatto(cursor.getString(0));
                chatBuffer.setContent(cursor.getString(1));
            }
        }catch (Exception e){
            YLog.e(e);
        }finally {
           if (null != cursor){
               cursor.close();
           }
        }
        return chatBuffer;
    }

    @Override
    public void deleteChatBuffer(ChatBuffer chatBuffer) {
        // removes the stored buffer of this chat, if there is one
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(), "delete from %s where %s = ?",
                "ChatBufferTable", "CHAT_TO");
        YLog.d(sql);
        try {
            // Deleting a key that has no row matches nothing and is not an error.
            db.execSQL(sql, new String[]{chatBuffer.getChatto()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
