/*
 * Exercises each endpoint group of HttpAction end to end: sign-up codes, profile, follows, search,
 * rooms, appointments, microphone control, courseware, certification and file upload. Every
 * request goes through Loopback.http, which hands the lambda a listener and returns an Http
 * holding the reply's data or its error, and the tests assert on those two fields. All tests but
 * the first log in a new phone number, so what they create belongs to a fresh user. Later calls
 * act as whoever logged in last, and the tests log in again to switch between a room's creator and
 * a guest.
 */
package com.ralnelio.libhttp.service;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.HaveLiveTypeBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.been.QiNiuBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each endpoint family of HttpAction against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpActionTest {

    private static HttpAction api() {
        return HttpAction.getHttpAction();
    }

    /**
     * String.valueOf turns what Loopback.login returns into the text form that the beans'
     * getUserId values are compared with; the mic test parses it back to an int.
     */
    private static String login(String phone) {
        return String.valueOf(Loopback.login(phone));
    }

    /**
     * Builds the request bean with a name, a channel type and open status 1, and sends it as the
     * user logged in last. It returns the server's copy of the room, whose roomId every later call
     * uses.
     */
    private static LiveDetailBean createRoom(String name, int channelType) {
        LiveDetailBean bean = new LiveDetailBean();
        bean.setRoomName(name);
        bean.setChannelType(channelType);
        bean.setOpenStatus(1);
        Http<LiveDetailBean> r = http(l -> api().createRoomMsg(bean, l));
        // A failed create stops the test here, instead of surfacing later as a null room.
        assertNull(r.error);
        return r.data;
    }

    @Test
    public void phoneCodeIsIssued() {
        Loopback.init();
        String phone = Loopback.newPhone();
        Http<UserInfoBeen> code = http(l -> api().getPhoneCode(phone, l));
        // The code in the reply must equal the one the server records as issued for this number.
        assertEquals(StandInServer.issuedCode(phone), code.data.getCode());
        Http<UserInfoBeen> exists = http(l -> api().checkPhoneExist(phone, l));
        // The number came from newPhone and was never used to log in, so it must not exist yet.
        assertFalse(exists.data.isExistStatus());
    }

    @Test
    public void userInfoIsEdited() {
        String me = login(Loopback.newPhone());
        // Only the absence of an error is checked here; the edit is read back through getUserMsg
        // with the logged-in user's id.
        assertNull(Loopback.<UserInfoBeen>http(l -> api().updateUserInfo("Ann", "logo1", "hi", "teacher", l)).error);
        Http<UserInfoBeen> got = http(l -> api().getUserMsg(me, l));
        assertEquals("Ann", got.data.getUserName());
        assertEquals("teacher", got.data.getOccupation());
    }

    @Test
    public void phoneChanges() {
        String me = login(Loopback.newPhone());
        String fresh = Loopback.newPhone();
        Http<UserInfoBeen> changed = http(l -> api().setUserPhone(fresh, l));
        assertEquals(fresh, changed.data.getPhone());
        // Changing the number keeps the account: the reply carries the new number and the same
        // user id that logged in.
        assertEquals(me, changed.data.getUserId());
    }

    @Test
    public void followsAndFansAreListsOfEachOther() {
        String star = login(Loopback.newPhone());
        String fan = login(Loopback.newPhone());
        // The fan logged in last, so this call makes the fan follow the star, and the reply's
        // follow status must be on.
        assertTrue(Loopback.<UserInfoBeen>http(l -> api().followUser(star, 1, l)).data.isFollowStatus());
        // Type 2 with the star's id lists the star's fans, and the fan comes first.
        Http<List<LiveRoomUserBean>> fans = http(l -> api().getFansList(2, "", 1, star, l));
        assertEquals(fan, fans.data.get(0).getUserId());
        // Type 1 with the fan's id lists whom the fan follows, which is the star.
        Http<List<LiveRoomUserBean>> follows = http(l -> api().getFansList(1, "", 1, fan, l));
        assertEquals(star, follows.data.get(0).getUserId());
    }

    @Test
    public void searchFindsUsersAndSaysWhichListsHaveResults() {
        login(Loopback.newPhone());
        // Only the name is passed; logo, intro and occupation are null.
        assertNull(Loopback.<UserInfoBeen>http(l -> api().updateUserInfo("Zebra Finch", null, null, null, l)).error);
        Http<List<LiveRoomUserBean>> found = http(l -> api().searchUserList("Zebra", 1, l));
        assertEquals("Zebra Finch", found.data.get(0).getUserName());
        Http<List<HaveLiveTypeBean>> types = http(l -> api().getKeywordsResult("Zebra", l));
        // Only a user name carries the keyword here. The test therefore expects the entry at index
        // 3 (channel type 4) to have results and the entry at index 0 to have none, so the reply
        // needs at least four entries.
        assertEquals(4, types.data.get(3).getChannelType());
        assertTrue(types.data.get(3).isHasValue());
        assertFalse(types.data.get(0).isHasValue());
    }

    @Test
    public void roomsAreCreatedAndListedByTypeAndKeyword() {
        login(Loopback.newPhone());
        LiveDetailBean room = createRoom("Quokka hour", 1);
        // The room was created by the logged-in user, so the returned bean marks that user as its
        // creator.
        assertTrue(room.isRoomCreater());
        Http<List<LiveDetailBean>> live = http(l -> api().getRoomList(1, "Quokka", 1, l));
        assertEquals(room.getRoomId(), live.data.get(0).getRoomId());
        // Only the last argument differs from the query above: with 1, the type the room was made
        // with, the room is listed; with 2 the list is empty.
        Http<List<LiveDetailBean>> upcoming = http(l -> api().getRoomList(1, "Quokka", 2, l));
        assertTrue(upcoming.data.isEmpty());
        Http<LiveDetailBean> detail = http(l -> api().getRoomDetail(room.getRoomId(), l));
        assertEquals("Quokka hour", detail.data.getRoomName());
        Http<List<LiveDetailBean>> notFinished = http(l -> api().getUserNotFinishLiveRoom(l));
        // The user is new to this test, so the room just created is their only unfinished one.
        assertEquals(1, notFinished.data.size());
    }

    @Test
    public void theCreatorEditsARoom() {
        String creator = Loopback.newPhone();
        login(creator);
        LiveDetailBean room = createRoom("Edit me", 1);
        Http<LiveDetailBean> edited = http(l -> api().updateRoom(room.getRoomId(), "Edited", "about", l));
        assertEquals("Edited", edited.data.getRoomName());
        // A room created with open status 1 reads back with status 2 after setRoomOpen.
        assertEquals(2, Loopback.<LiveDetailBean>http(l -> api().setRoomOpen(room.getRoomId(), l)).data.getOpenStatus());
        assertTrue(Loopback.<LiveDetailBean>http(l -> api().setRoomForbiddenSpeech(room.getRoomId(), true, l)).data.isForbiddenSpeech());
    }

    @Test
    public void aFinishedLiveBecomesHistoryWithItsLessonAndIsDismissed() {
        String me = login(Loopback.newPhone());
        LiveDetailBean room = createRoom("Lesson", 1);
        Http<PanoBean> token = http(l -> api().getChannelToken(room.getRoomId(), l));
        // The token begins with "pano-" followed by the room id, which ties it to this room.
        assertTrue(token.data.getToken().startsWith("pano-" + room.getRoomId()));
        // Finishing the live moves the room from channel type 1 to 3.
        assertEquals(3, Loopback.<LiveDetailBean>http(l -> api().finishRoomLive(room.getRoomId(), l)).data.getChannelType());
        Http<List<LessonPeriod>> lessons = http(l -> api().getLessonPeriods(room.getRoomId(), l));
        // The finished live leaves a lesson period that points back at its room.
        assertEquals(room.getRoomId(), lessons.data.get(0).getRoomId());
        assertEquals(1, Loopback.<LiveDetailBean>http(l -> api().setHistoryRoomUpStatus(room.getRoomId(), 1, l)).data.getUpStatus());
        // Type 2 with the creator's id lists the finished room among their created rooms.
        Http<List<LiveDetailBean>> history = http(l -> api().getUserCreatedLiveRooms(2, me, 1, l));
        assertEquals(room.getRoomId(), history.data.get(0).getRoomId());
        // The room is dismissed only after the history checks; only the absence of an error is
        // asserted.
        assertNull(Loopback.<LiveDetailBean>http(l -> api().dismissRoomLive(room.getRoomId(), l)).error);
    }

    @Test
    public void appointmentsAreSubscribedCollectedAndStartedByTheirCreator() {
        String creator = Loopback.newPhone();
        login(creator);
        LiveDetailBean room = createRoom("Later", 2);
        // The fan logs in after the room exists, so the subscribe and collect calls below are made
        // as the fan.
        String fan = login(Loopback.newPhone());
        assertTrue(Loopback.<LiveDetailBean>http(l -> api().subscribeAppointmentLiveRoom(room.getRoomId(), 1, l)).data.isSubscribeStatus());
        assertTrue(Loopback.<LiveDetailBean>http(l -> api().collectRoom(room.getRoomId(), 1, l)).data.isCollectStatus());
        // The subscriber list of the room holds the fan who just subscribed.
        Http<List<LiveRoomUserBean>> subscribers = http(l -> api().getAppointmentSubList(room.getRoomId(), 1, l));
        assertEquals(fan, subscribers.data.get(0).getUserId());
        // For the fan, type 3 lists the subscribed room and type 2, two lines down, the collected
        // one.
        Http<List<LiveDetailBean>> mine = http(l -> api().getUserLiveRooms(3, fan, 1, l));
        assertEquals(room.getRoomId(), mine.data.get(0).getRoomId());
        Http<List<LiveDetailBean>> collected = http(l -> api().getUserLiveRooms(2, fan, 1, l));
        assertEquals(room.getRoomId(), collected.data.get(0).getRoomId());
        // Switches back to the creator, because the calls above were made as the fan.
        login(creator);
        assertNull(Loopback.<PanoBean>http(l -> api().getChannelToken(room.getRoomId(), l)).error);
        // Once the creator has taken the channel token, the appointment room, created with type 2,
        // reads back as type 1.
        assertEquals(1, Loopback.<LiveDetailBean>http(l -> api().getRoomDetail(room.getRoomId(), l)).data.getChannelType());
    }

    @Test
    public void membersHandUpAndTheCreatorGivesThemTheMic() {
        String creator = Loopback.newPhone();
        login(creator);
        LiveDetailBean room = createRoom("Talk", 1);
        String guest = login(Loopback.newPhone());
        // The guest takes the room's channel token before raising a hand.
        assertNull(Loopback.<PanoBean>http(l -> api().getChannelToken(room.getRoomId(), l)).error);
        assertTrue(Loopback.<MemberBean>http(l -> api().handUp(room.getRoomId(), l)).data.getStatus());
        login(creator);
        // The creator, logged in again, sees the guest in the raised-hand list.
        Http<List<MemberBean>> hands = http(l -> api().getHandUpUserList(room.getRoomId(), l));
        assertEquals(guest, hands.data.get(0).getUserId());
        // Integer.parseInt needs a numeric user id and would throw NumberFormatException
        // otherwise. The reply must carry role 1 and a false status.
        Http<MemberBean> speaker = http(l -> api().setMemberRoleAndSpeakStatus(room.getRoomId(), Integer.parseInt(guest), 1, 1, false, l));
        assertEquals(1, speaker.data.getRole());
        assertFalse(speaker.data.getStatus());
        // With these arguments the member list holds the guest who was just given role 1.
        Http<List<LiveRoomUserBean>> speakers = http(l -> api().getMemberList(room.getRoomId(), 1, 1, l));
        assertEquals(guest, speakers.data.get(0).getUserId());
    }

    @Test
    public void membersAreInvitedToChatHostAndSpeak() {
        String creator = Loopback.newPhone();
        login(creator);
        LiveDetailBean room = createRoom("Invites", 1);
        String guest = login(Loopback.newPhone());
        assertNull(Loopback.<PanoBean>http(l -> api().getChannelToken(room.getRoomId(), l)).error);
        // Sent while the guest is logged in; only the absence of an error is checked.
        assertNull(Loopback.<LiveDetailBean>http(l -> api().inviteJoinChatRoom(room.getRoomId(), guest, l)).error);
        login(creator);
        assertNull(Loopback.<LiveDetailBean>http(l -> api().inviteHost(room.getRoomId(), guest, l)).error);
        // The creator's invitation to speak answers with the guest's member entry.
        assertEquals(guest, Loopback.<MemberBean>http(l -> api().inviteAudienceSpeak(room.getRoomId(), guest, l)).data.getUserId());
    }

    @Test
    public void coursewarePicturesAndTheCurrentOne() {
        login(Loopback.newPhone());
        LiveDetailBean room = createRoom("Slides", 1);
        // The picture ids go as one comma-separated string, and the first one becomes current.
        Http<CoursewareBean> set = http(l -> api().updateRoomPic(room.getRoomId(), "p1,p2", l));
        assertEquals("p1", set.data.getCurrentPicId());
        assertEquals("p2", Loopback.<CoursewareBean>http(l -> api().setRoomPicCurrentPosition(room.getRoomId(), "p2", l)).data.getCurrentPicId());
        Http<CoursewareBean> list = http(l -> api().getRoomPicList(room.getRoomId(), l));
        // The list keeps the string as it was set, and the current picture is still p2 after the
        // move.
        assertEquals("p1,p2", list.data.getPicIds());
        assertEquals("p2", list.data.getCurrentPicId());
    }

    @Test
    public void certificationIsAppliedForAndARoomIsReported() {
        login(Loopback.newPhone());
        Http<UserInfoBeen> applied = http(l -> api().addCertificationApplication("Ann Lee", "teacher", "10 years", l));
        // Applying for certification returns certification status 2.
        assertEquals(2, applied.data.getCertificationStatus());
        LiveDetailBean room = createRoom("Reported", 1);
        assertNull(Loopback.<LiveDetailBean>http(l -> api().sendAccusationMsg(room.getRoomId(), "", "spam", l)).error);
    }

    @Test
    public void anUploadTokenLetsItsFileBeStoredAndServedBack() throws Exception {
        login(Loopback.newPhone());
        // The token reply carries both the key to store the file under (fid) and the upload token.
        QiNiuBean token = Loopback.<QiNiuBean>http(l -> api().getUploadToken(l)).data;
        UploadManager uploads = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{"upload.appfiles.example"})).build());
        byte[] content = "picture bytes".getBytes(StandardCharsets.UTF_8);
        AtomicReference<ResponseInfo> stored = new AtomicReference<>();
        // The upload uses the fid as its key; the completion handler only records the
        // ResponseInfo, and no upload options are passed.
        uploads.put(content, token.getFid(), token.getToken(), (key, info, body) -> stored.set(info), null);
        // put completes through the handler, so the result is read through Loopback.await instead
        // of right after put.
        assertTrue(Loopback.await(stored::get).isOK());
        // Reading the file back from the file host under the same fid, with an image query
        // appended, must return the uploaded text unchanged.
        try (InputStream in = new URL("http://file.appfiles.example/" + token.getFid() + "?imageMogr2/thumbnail/250000@/quality/100").openStream()) {
            assertEquals("picture bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
