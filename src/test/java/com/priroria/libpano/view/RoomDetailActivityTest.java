/*
 * Drives RoomDetailActivity end to end, each test creating a room through the backend as this
 * client's user or as a RoomPeer and opening the screen through RoomDetailActivity.start. Outcomes
 * are read from the engine record of the loopback RTC engine, from what peers received (pushes and
 * messages), from the backend, and from the screen's views. The fields carry state from a test to
 * tearDown: room is the open screen, ownRooms the rooms this user made, and peers the other
 * members, all shut down after each test. await polls a condition while running the main looper,
 * and click and confirmDialog tap and then run what the tap posted.
 */
package com.priroria.libpano.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.priroria.libbase.upload.FileUploader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.welvavia.rtc.api.RtcEngine;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.host.AppLauncher;
import stubs.rtc.ShadowRtcEngineImpl;

/**
 * The room screen as the app opens it, against the stand-in server and the engine's native
 * stand-in; the other members of the room are RoomPeers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailActivityTest {
    /**
     * Every RoomPeer made by peer(); each is closed in tearDown.
     */
    private final List<RoomPeer> peers = new ArrayList<>();
    /**
     * Ids of rooms this user created, finished in tearDown so none stays live for the next test.
     */
    private final List<String> ownRooms = new ArrayList<>();
    private Application app;
    /**
     * The last room screen opened, or null if the test opened none; read by tearDown.
     */
    private Activity room;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Logs the app's user in before each test, so YueyunClient.getSelfId is valid in every
        // test.
        RoomPeer.loginApp();
        AppLauncher.handOutServices(app);
    }

    @After
    public void tearDown() throws Exception {
        // A screen a test left open stops hearing the room, as its exit would have made it.
        if (room != null) {
            ((PanoLiveRoomView) room).unregisterPushCallbacks();
            // Both listeners are removed, since a screen left open would otherwise keep reacting
            // to pushes and engine events during later tests.
            RtcEngineManager.getInstance().removeListener((PanoLiveRoomView) room);
        }
        // Leaves the room only when the manager still holds a room's detail.
        if (LiveRoomManager.getInstance().getLiveDetail() != null) LiveRoomManager.getInstance().leaveRoom();
        for (String id : ownRooms) {
            try {
                // Failures are swallowed: a test may have finished the room already, as the leave
                // and dissolve tests do.
                RoomPeer.http(YueyunClient.getSelfId(), "room/finishRoomLive", RoomPeer.body("roomId", id));
            } catch (Exception ignored) {
                // already finished by the test
            }
        }
        for (RoomPeer p : peers) p.close();
        // Destroys the engine after the peers are closed, so each test starts with a new one.
        RtcEngine.destroy();
    }

    /**
     * Unlike Loopback.await, checks the condition before running the looper, so a condition
     * already true returns at once. It fails after 30 s of nanoTime with the given text, sleeping
     * 5 ms between polls.
     */
    static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private RoomPeer peer(String name) throws Exception {
        // Registered at once, so tearDown closes it even if the test fails later.
        RoomPeer p = new RoomPeer(name);
        peers.add(p);
        return p;
    }

    private String ownRoom(String name) throws Exception {
        // Created as self over the peer's raw HTTP, with open status 1 and no password; the room
        // id comes from the JSON reply.
        String id = RoomPeer.http(YueyunClient.getSelfId(), "room/createRoomMsg",
                RoomPeer.body("roomName", name, "introduction", "intro", "openStatus", 1, "channelType", 1))
                .getAsJsonObject().get("roomId").getAsString();
        ownRooms.add(id);
        return id;
    }

    private Activity open(String roomId) {
        return open(roomId, 0);
    }

    /** Opens the room as the room lists (entrance 0) or the create screen (1) do, and waits until this client is in its channel. */
    private Activity open(String roomId, int entrance) {
        // A plain host activity lets start build its intent as the app would; that captured intent
        // then builds the room screen, so the screen gets exactly the extras start writes.
        Activity host = Robolectric.setupActivity(Activity.class);
        RoomDetailActivity.start(host, roomId, entrance, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        room = Robolectric.buildActivity(RoomDetailActivity.class, intent).setup().get();
        // The screen counts as open only once the engine has joined a channel named after the room
        // id.
        await("the channel", () -> roomId.equals(engine().channel));
        return room;
    }

    static ShadowRtcEngineImpl.Engine engine() {
        // Looks up the engine record by the native handle of the engine RtcEngineManager holds;
        // null if no engine is registered under it.
        return ShadowRtcEngineImpl.ENGINES.get(RtcEngineManager.getInstance().getEngine().getNativeHandle());
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the room screen, past the screen's one-click-a-second guard. */
    private void click(int id) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        room.findViewById(id).performClick();
        // Runs what the click posted, such as a dialog's show.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only the most recently shown dialog is confirmed, so call it right after the dialog opens.
     */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.moudule_base_rb_tip_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String roomField(RoomPeer p, String roomId, String field) throws Exception {
        // Asks as the given peer, so the field is what another member sees on the backend.
        return p.http("room/getRoomDetail?roomId=" + roomId, null).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void theCreatorJoinsWithAudioOnAndFinishingLeavesTheChannel() throws Exception {
        String roomId = ownRoom("join");
        open(roomId);
        // The creator speaks from the start: audio started and not muted.
        await("audio on", () -> engine().audioStarted && !engine().audioMuted);

        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        listener.http("member/handUp", RoomPeer.body("roomId", roomId));
        // Waits for the hand-up push to update the room's detail, so it must be sent after the
        // listener has joined.
        await("the hand pushed after the join", () -> LiveRoomManager.getInstance().getLiveDetail().getRaiseHandMemberList().size() == 1);
        assertEquals("the listener counted, the creator not", "查看全部听众(1)", text(R.id.moudule_pano_live_tv_look_audience));

        click(R.id.moudule_pano_live_tv_leave);
        confirmDialog();
        await("the screen closed", () -> room.isFinishing());
        // Finishing left the channel: the engine record has no channel.
        assertEquals(null, engine().channel);
        // Read as the listener, so the room's channel type is what the backend now holds for
        // everyone.
        assertEquals("3", roomField(listener, roomId, "channelType"));
    }

    @Test
    public void theCreationDialogShowsTheNewRoomsNumberAndPassword() throws Exception {
        // Open status 2 with a password; entrance 1 below is what makes the screen show the
        // creation dialog.
        String roomId = RoomPeer.http(YueyunClient.getSelfId(), "room/createRoomMsg", RoomPeer.body("roomName", "new",
                "openStatus", 2, "password", "2468", "channelType", 1)).getAsJsonObject().get("roomId").getAsString();
        ownRooms.add(roomId);
        open(roomId, 1);
        // Picks the creation dialog from every shown dialog, not the latest; get throws if none
        // was shown.
        Dialog created = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.priroria.libpano.dialog.CreateLiveSuccessDialog).findFirst().get();
        // The expected room number comes from the backend, since only the backend assigns it.
        assertEquals(RoomPeer.http(YueyunClient.getSelfId(), "room/getRoomDetail?roomId=" + roomId, null).getAsJsonObject().get("roomNo").getAsString(),
                ((TextView) created.findViewById(R.id.moudule_pano_dialog_tv_live_roomNo)).getText().toString());
        assertEquals("2468", ((TextView) created.findViewById(R.id.moudule_pano_dialog_tv_room_pwd)).getText().toString());
    }

    @Test
    public void aListenerWhoLeavesIsDroppedByTheBackendAndTheOthersHear() throws Exception {
        RoomPeer creator = peer("creator");
        // The creator is a peer here, so this client joins as a listener.
        String roomId = creator.createRoom("leave");
        creator.join(app, roomId);
        open(roomId);
        String self = YueyunClient.getSelfIdString();

        click(R.id.moudule_pano_live_tv_leave);
        confirmDialog();
        // Awaits a push at the creator starting with "4:" whose body names this user's id.
        await("the exit at the creator", () -> creator.pushes.stream().anyMatch(p -> p.startsWith("4:") && p.contains("\"userId\":\"" + self + "\"")));
        // The backend's member list for role 0 is empty once this client has left.
        assertEquals(0, creator.http("member/getMemberList?roomId=" + roomId + "&page=1&role=0", null).getAsJsonArray().size());
    }

    @Test
    public void aHandUpAcceptedByTheCreatorOpensTheMicAndMuteAllClosesIt() throws Exception {
        RoomPeer creator = peer("creator");
        String roomId = creator.createRoom("speak");
        creator.join(app, roomId);
        open(roomId);
        // As audience the mic is silent: audio is either not started or muted.
        assertFalse("audience is silent", engine().audioStarted && !engine().audioMuted);

        click(R.id.moudule_pano_live_ll_handsup);
        confirmDialog();
        await("the hand-up push at the creator", () -> creator.pushes.stream().anyMatch(p -> p.startsWith("6:")));
        // The own hand-up button's label changes once the hand-up is acknowledged.
        await("the own raised hand", () -> text(R.id.moudule_pano_live_tv_handsup).equals("等待发言"));

        String self = YueyunClient.getSelfIdString();
        // The creator gives this client role 1 with speak status 1 over raw HTTP; the screen hears
        // it by push.
        creator.http("member/setMemberRoleAndSpeakStatus", RoomPeer.body("roomId", roomId, "userId", Integer.parseInt(self), "role", 1, "speakStatus", 1));
        await("the mic open", () -> engine().audioStarted && !engine().audioMuted);
        assertEquals("已开启", text(R.id.moudule_pano_live_tv_handsup));

        // Room-wide forbidden speech mutes the mic, and lifting it unmutes it again.
        creator.http("room/setRoomForbiddenSpeech", RoomPeer.body("roomId", roomId, "forbiddenSpeech", true));
        await("the mic muted by mute-all", () -> engine().audioMuted);
        creator.http("room/setRoomForbiddenSpeech", RoomPeer.body("roomId", roomId, "forbiddenSpeech", false));
        await("the mic open again", () -> !engine().audioMuted);

        // The same role change, now with the member's own forbiddenSpeech set, mutes only this
        // member and shows the muted text.
        creator.http("member/setMemberRoleAndSpeakStatus", RoomPeer.body("roomId", roomId, "userId", Integer.parseInt(self),
                "role", 1, "speakStatus", 1, "forbiddenSpeech", true));
        await("the mic muted for this member", () -> engine().audioMuted);
        assertEquals("你已经被管理员禁言", text(R.id.moudule_pano_tv_mic_status));
    }

    @Test
    public void aMembersRaisedHandReachesTheCreatorWhoGivesThemTheFloor() throws Exception {
        String roomId = ownRoom("hands");
        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        open(roomId);

        listener.http("member/handUp", RoomPeer.body("roomId", roomId));
        RecyclerView hands = room.findViewById(R.id.moudule_pano_live_rcv_handup_list);
        // The adapter's own data list, read live by the await below, so it changes as pushes
        // arrive.
        List<?> raised = ((BaseQuickAdapter<?, ?>) hands.getAdapter()).getData();
        await("the raised hand", () -> raised.size() == 1 && row(hands, 0) != null);
        // The row is clicked directly, not through click(), so the clock is moved past the click
        // guard here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        row(hands, 0).performClick();
        confirmDialog();
        // The listener gets a push starting with "3:" carrying role 1 before the hand-up list is
        // emptied.
        await("the floor given", () -> listener.pushes.stream().anyMatch(p -> p.startsWith("3:") && p.contains("\"role\":1")));
        await("the hand down and the speaker listed", () -> raised.isEmpty()
                && !LiveRoomManager.getInstance().getLiveDetail().getCommentSpeakMemberList().isEmpty());
        // The first speaker listed is the listener, compared by id as a string.
        assertEquals(String.valueOf(listener.id), ((LiveRoomUserBean) LiveRoomManager.getInstance().getLiveDetail()
                .getCommentSpeakMemberList().get(0)).getUserId());
    }

    @Test
    public void acceptingAnInvitationToSpeakOpensTheMic() throws Exception {
        RoomPeer creator = peer("creator");
        String roomId = creator.createRoom("invite");
        creator.join(app, roomId);
        open(roomId);

        creator.http("member/inviteAudienceSpeak", RoomPeer.body("roomId", roomId, "userId", YueyunClient.getSelfId()));
        // Waits for the invitation dialog to be shown before confirming it, since confirmDialog
        // takes the latest dialog.
        await("the invitation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        await("the mic open", () -> engine().audioStarted && !engine().audioMuted);
        // The backend then lists one member for role 1: this client.
        assertEquals("1", creator.http("member/getMemberList?roomId=" + roomId + "&page=1&role=1", null)
                .getAsJsonArray().size() + "");
    }

    @Test
    public void chatLinesAndQuestionsGoThroughTheChannelBothWays() throws Exception {
        String roomId = ownRoom("chat");
        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        open(roomId);

        ((EditText) room.findViewById(R.id.moudule_pano_live_et_messageContent)).setText("hello room");
        click(R.id.moudule_pano_live_rb_send);
        // The typed line reaches the listener through the channel.
        await("the line at the listener", () -> listener.messages.stream().anyMatch(m -> m.contains("hello room")));

        click(R.id.moudule_pano_live_ll_question);
        Dialog question = ShadowDialog.getLatestDialog();
        ((EditText) question.findViewById(R.id.moudule_base_tip_dialog_et_content)).setText("why?");
        confirmDialog();
        await("the question at the listener", () -> listener.messages.stream().anyMatch(m -> m.contains("why?")));

        listener.say("Li", "hi there");
        RecyclerView chat = room.findViewById(R.id.moudule_pano_live_rcv_chat);
        // Three items: the sent line, the question and the listener's line.
        await("the listener's line", () -> chat.getAdapter().getItemCount() == 3);
        // The room manager keeps the same three entries.
        assertEquals(3, LiveRoomManager.getInstance().getExtras().size());
    }

    @Test
    public void aSpeakingHostShowsVolumeBars() throws Exception {
        RoomPeer creator = peer("creator");
        String roomId = creator.createRoom("levels");
        creator.join(app, roomId);
        open(roomId);
        // The peer's speaking makes the engine report volume, which the host row turns into bars.
        creator.speak(1500);
        RecyclerView hosts = room.findViewById(R.id.moudule_pano_live_rlv_compere);
        await("two bars", () -> {
            // Re-measured and laid out on every poll, so row 0 exists once the adapter has data.
            hosts.measure(0, 0);
            hosts.layout(0, 0, 1000, 300);
            View row = hosts.getLayoutManager().findViewByPosition(0);
            // Expects the second bar shown and the third not, the level a speaking host is
            // expected to show.
            return row != null && row.findViewById(R.id.moudule_pano_item_view_two).getVisibility() == View.VISIBLE
                    && row.findViewById(R.id.moudule_pano_item_view_three).getVisibility() != View.VISIBLE;
        });
    }

    /** A row of a list on the screen, laid out. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080×1920 layout, so rows in view have view holders; a position not laid out
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen the room started last, built from its intent. */
    private <T extends Activity> T started(Class<T> type) {
        // The next started intent must name the given class, or the test fails here.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void uploadedCoursewaresReachTheOthersAndTheShownPageIsSent() throws Exception {
        String roomId = ownRoom("slides");
        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        open(roomId);
        // The add-photo button is shown to the room's creator.
        assertEquals(View.VISIBLE, room.findViewById(R.id.moudule_pano_live_ll_add_photo).getVisibility());

        List<String> paths = new ArrayList<>();
        for (String name : new String[] {"p1.jpg", "p2.jpg"}) {
            // Two small files at the paths YFileHelper gives for their names, each holding its own
            // name as bytes.
            Files.createDirectories(Paths.get(YFileHelper.getPathByName(name)).getParent());
            Files.write(Paths.get(YFileHelper.getPathByName(name)), name.getBytes());
            paths.add(name);
        }
        // The storage's upload host: what qiniu's zone query would answer, had it a stand-in.
        Field uploader = FileUploader.class.getDeclaredField("uploader");
        uploader.setAccessible(true);
        // getInstance runs first, so whatever it sets up is in place before the static uploader
        // field is replaced.
        FileUploader.getInstance();
        // A fixed zone points the upload manager at a given host instead of one looked up by zone
        // query.
        uploader.set(null, new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[] {"upload.appfiles.example"})).build()));
        ((RoomDetailActivity) room).onImagesCompressed(paths);
        androidx.viewpager.widget.ViewPager pager = room.findViewById(R.id.moudule_pano_live_vp_photo);
        await("two pages", () -> pager.getAdapter().getCount() == 2);
        assertEquals("1/2", text(R.id.moudule_pano_live_tv_photo_count));
        // The new set reaches the listener as a push starting with "14:" that has no current
        // picture id yet.
        await("the new set at the listener", () -> listener.pushes.stream().anyMatch(p -> p.startsWith("14:") && !p.contains("currentPicId")));

        // A swipe to the second page, as the pager reports it.
        ((RoomDetailActivity) room).onPageScrolled(1, 0, 0);
        String second = ((RoomDetailActivity) room).picIds.get(1);
        // The same kind of push now names the id of the second uploaded picture.
        await("the shown page at the listener", () -> listener.pushes.stream().anyMatch(p -> p.startsWith("14:") && p.contains("\"currentPicId\":\"" + second + "\"")));
        assertEquals("2/2", text(R.id.moudule_pano_live_tv_photo_count));
    }

    @Test
    public void theCreatorInvitesAMemberToSpeakAndSeesTheAudience() throws Exception {
        String roomId = ownRoom("members");
        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        open(roomId);

        click(R.id.moudule_pano_live_rl_add_headview);
        InviteSpokesmanActivity invite = started(InviteSpokesmanActivity.class);
        RecyclerView members = invite.findViewById(R.id.moudule_pano_rcv_invite_compere);
        // Only the listener is offered for invitation; the creator is left out, so there is one
        // row.
        await("the listener, not the creator", () -> members.getAdapter().getItemCount() == 1);
        List<?> data = ((BaseQuickAdapter<?, ?>) members.getAdapter()).getData();
        // Finds the listener's row by user id, so the assertions don't depend on row order.
        int at = 0;
        while (!((LiveRoomUserBean) data.get(at)).getUserId().equals(String.valueOf(listener.id))) at++;
        row(members, at).findViewById(R.id.moudule_pano_item_rb_invite).performClick();
        confirmDialog();
        await("the invitation at the listener", () -> listener.pushes.stream().anyMatch(p -> p.startsWith("16:")));
        // The invite screen closes itself once the invitation is sent.
        await("the invite screen closed", invite::isFinishing);

        click(R.id.moudule_pano_live_tv_look_audience);
        LookAudienceActivity audience = started(LookAudienceActivity.class);
        RecyclerView grid = audience.findViewById(R.id.moudule_pano_rcv_audience);
        // Two tiles: the listener and a trailing invite tile at position 1.
        await("the listener and the invite tile", () -> grid.getAdapter().getItemCount() == 2);
        row(grid, 1).performClick();
        Intent follows = shadowOf(audience).getNextStartedActivity();
        assertEquals("com.priroria.xfly.view.FollowFansActivity", follows.getComponent().getClassName());
        // The invite tile opens the follow list with 0 in EXTRA_INVITE_COMPERE; -1 is the default
        // if the extra is missing.
        assertEquals(0, follows.getIntExtra("EXTRA_INVITE_COMPERE", -1));
        row(grid, 0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the listener's tile shows a user info dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.priroria.libpano.dialog.UserInfoDialog);
    }

    @Test
    public void theRoomMenuOpensTheRoomReportsItAndDismissesIt() throws Exception {
        String roomId = RoomPeer.http(YueyunClient.getSelfId(), "room/createRoomMsg", RoomPeer.body("roomName", "menu",
                "introduction", "intro", "openStatus", 2, "password", "4321", "channelType", 1)).getAsJsonObject().get("roomId").getAsString();
        ownRooms.add(roomId);
        RoomPeer listener = peer("listener");
        listener.join(app, roomId);
        open(roomId);

        click(R.id.moudule_pano_live_iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.moudule_pano_dialog_tv_look_room_pwd).performClick();
        ShadowLooper.idleMainLooper();
        // Non-digits are stripped, so only the password's digits are compared with 4321.
        assertEquals("4321", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.moudule_pano_dialog_tv_room_pwd)).getText().toString().replaceAll("\\D", ""));

        click(R.id.moudule_pano_live_iv_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.moudule_pano_dialog_tv_room_open).performClick();
        // Opening the room closes the menu, and the backend then reports open status 1.
        await("the room open", () -> !menu.isShowing());
        assertEquals("1", roomField(listener, roomId, "openStatus"));

        click(R.id.moudule_pano_live_iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.moudule_pano_dialog_tv_room_report).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.moudule_base_tip_dialog_et_content)).setText("spam");
        confirmDialog();
        // The report is taken once the feedback toast appears; String.valueOf turns a missing
        // toast into "null" rather than throwing.
        await("the report taken", () -> "我们已经收到您的反馈,稍后我们会核实信息，进行相应处理".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        click(R.id.moudule_pano_live_iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.moudule_pano_dialog_tv_room_dissolve).performClick();
        ShadowLooper.idleMainLooper();
        // Dissolving asks again; this confirms the second dialog.
        confirmDialog();
        await("the room gone", () -> room.isFinishing());
        // The listener gets a push starting with "8:", and this client has left the channel.
        await("the dismissal at the listener", () -> listener.pushes.stream().anyMatch(p -> p.startsWith("8:")));
        assertEquals(null, engine().channel);
    }
}
