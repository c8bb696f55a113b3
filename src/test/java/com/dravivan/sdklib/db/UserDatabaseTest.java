/*
 * Opens the database of user 42 under Robolectric and checks what its DAOs read back: messages,
 * conversations, request times and notices. Setup writes the application context into SdkCore by
 * reflection, then initialises LoginDatabaseManager and opens the user database. Teardown releases
 * both the user database and the record database, so each test works on a database it opened in
 * its own setup. The tests cover a message round trip with its reply flag, one row per
 * conversation, storage under a non-default locale, and the read state of notices.
 */
package com.dravivan.sdklib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.cache.db.ReqTimeDaoProvider;
import com.dravivan.sdklib.cache.model.ReqTimeLog;
import com.dravivan.sdklib.chatbox.db.DaoFactory;
import com.dravivan.sdklib.chat.dao.ChatBoxDao;
import com.dravivan.sdklib.chat.dao.MessageDao;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.dravivan.sdklib.voice.service.VoiceFacade;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The user's database through the WCDB stand-in on Android's SQLite, as the SDK opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabaseTest {

    /**
     * Each test starts from this sequence: the context is planted first, then the manager is
     * initialised, then the database for user id 42 is opened.
     */
    @Before
    public void openUserDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // SdkCore.init would also start the native protocol library; only its context is needed here.
        Field field = SdkCore.class.getDeclaredField("appContext");
        // The field is static, hence the null target in set; setAccessible lets the write get past
        // Java's access checks.
        field.setAccessible(true);
        field.set(null, context);
        LoginDatabaseManager.init(context);
        LoginDatabaseManager.getInstance().initUserDatabase(42);
    }

    /**
     * Both databases are released after every test, so the next setup opens them again rather than
     * finding them already open.
     */
    @After
    public void close() {
        LoginDatabaseManager.getInstance().releaseDatabase();
        LoginDatabaseManager.getInstance().releaseRecordDatabase();
    }

    @Test
    public void messageRowReadsBackWithItsReplyAndCountsAsUnread() {
        MessageDao dao = DaoFactory.getMessageDao();
        // The asserts below show these arguments read back as chat id "7", message type 2 and
        // content "file-9"; chat type 1 is the type the unread count is later asked for.
        ImMessage sent = new ImMessage(7, "7", 2, "file-9", 1700000000000L);
        sent.setChatType(1);
        sent.setPhotoRadio("640:480");
        sent.setBeRepliedMsgId("earlier");
        sent.setMsgIdFullBytes("full-id");

        dao.insertMessageAndGetId(sent);
        ImMessage got = dao.queryMessageById(sent.getMessageId());

        assertEquals("7", got.getChatId());
        assertEquals(2, got.getMsgType());
        assertEquals("file-9", got.getMsgContent());
        assertEquals("640:480", got.getPhotoRadio());
        assertEquals("full-id", got.getMsgIdFullBytes());
        // Only the replied-to id was set for this, so that id alone must make the row read back as
        // a reply.
        assertTrue(got.isReplyMsg());
        // A freshly inserted message counts as unread: one row for chat "7" in chat type 1.
        assertEquals(1, dao.queryUnreadMessageCountByChatId("7", 1));
    }

    @Test
    public void conversationKeepsItsNewestMessageOnly() {
        ChatBoxDao boxes = DaoFactory.getChatBoxDao();
        boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "second", 200L, 0, 1));
        boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "first", 100L, 0, 1));
        boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "third", 300L, 0, 1));

        List<ChatBox> list = new ArrayList<>();
        boxes.queryChatbox(list, 1);

        assertEquals(1, list.size());
        assertEquals("third", list.get(0).getChatContent());
        assertEquals("Ann", list.get(0).getChatTitle());

        // a group with the same id is a conversation of its own
        boxes.insertOrUpdateOne(new ChatBox("7", "Team", "group", 400L, 0, 2));
        // The same chat id with type 2 is a separate row, so the newer type-1 write at time 500
        // must leave it alone. The type-2 query still shows "group".
        boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "fourth", 500L, 0, 1));
        List<ChatBox> groups = new ArrayList<>();
        boxes.queryChatbox(groups, 2);
        assertEquals("group", groups.get(0).getChatContent());
    }

    @Test
    public void rowsAreStoredAndFoundUnderALocaleWithOtherDigits() {
        Locale saved = Locale.getDefault();
        // The default locale is swapped before any DAO call and restored in finally, so the tests
        // that follow run under the saved locale again.
        Locale.setDefault(new Locale("ar"));
        try {
            ChatBoxDao boxes = DaoFactory.getChatBoxDao();
            boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "first", 100L, 0, 1));
            boxes.insertOrUpdateOne(new ChatBox("7", "Ann", "second", 200L, 0, 1));
            List<ChatBox> list = new ArrayList<>();
            boxes.queryChatbox(list, 1);
            // The newer time 200 wins here as well, just as it does under the usual locale.
            assertEquals("second", list.get(0).getChatContent());

            ReqTimeLog log = new ReqTimeLog();
            log.setFuncId(268435968);
            log.setReqTime(1000L);
            log.setKeyParam("");
            ReqTimeDaoProvider.getDao().save(log);
            // The log is found by the same function id and key it was saved under, and it returns
            // its request time of 1000.
            assertEquals(1000L, ReqTimeDaoProvider.getDao().getTime(268435968, ""));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void noticesCountUnreadByTypeUntilReadAndClearOnlyRead() {
        // Notices are written through VoiceFacade's room manager and read through NotifyService,
        // so both must reach the database opened in setup. The worked case: two type-1 notices and
        // one type-2 give 2 unread for type 1 and 3 in all. Marking the first type-1 notice read
        // drops type 1 to 1. clearReadNotify then removes only that read row, leaving one notice
        // of each type.
        VoiceFacade.getRoomManager().insert(notice(1, "live"));
        VoiceFacade.getRoomManager().insert(notice(1, "live 2"));
        VoiceFacade.getRoomManager().insert(notice(2, "system"));
        NotifyService notices = NotifyService.getInstance();

        assertEquals(2, notices.getUnreadCount(1));
        assertEquals(3, notices.getUnreadCount());

        notices.markNotifyRead(notices.getNotifyList(1).get(0).getNotifyId());
        assertEquals(1, notices.getUnreadCount(1));

        notices.clearReadNotify();
        assertEquals(1, notices.getNotifyList(1).size());
        assertEquals(1, notices.getNotifyList(2).size());
    }

    /**
     * Builds a notice of the given type and title, with a fixed time shared by every notice.
     */
    private static LiveNotifyBean notice(int type, String title) {
        LiveNotifyBean bean = new LiveNotifyBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setTime(1700000000000L);
        return bean;
    }
}
