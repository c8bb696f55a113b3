/*
 * Process-wide facade for the app's HTTP calls. Each public method passes its arguments unchanged,
 * in the same order, to mHttpRequest, which comes from BaseHttpAction, and returns nothing. A
 * caller therefore sees outcomes through the OnHttpRequestListener it supplies, whose type
 * parameter fixes what onSuccess receives. The class itself only chooses the request
 * implementation and the server root by overriding getHttpRequest and getBaseUrl, and hands out
 * its one instance through getHttpAction. No argument is checked here, so nulls and any int values
 * reach the request layer as given.
 */
package com.ralnelio.libhttp.service;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.HaveLiveTypeBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.been.QiNiuBean;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;

import java.util.List;

public class HttpAction extends BaseHttpAction {

    /**
     * Sole instance; it stays null until the first getHttpAction call creates it.
     */
    private static HttpAction sHttpAction;

    /**
     * Builds the instance on first use and returns that same object on every later call; once the
     * instance exists, no lock is taken.
     */
    public static HttpAction getHttpAction() {
        if (sHttpAction == null) {
            synchronized (HttpAction.class) {
                // Re-tested inside the lock because two threads can both pass the outer check;
                // only the first to enter creates the instance, and the other finds it already
                // set.
                if (sHttpAction == null) {
                    sHttpAction = new HttpAction();
                }
            }
        }
        return sHttpAction;
    }

    /**
     * Private, so getHttpAction is the only way to obtain an instance; super() runs the
     * BaseHttpAction constructor.
     */
    private HttpAction() {
        super();
    }

    /**
     * Each call wraps the given RequestService in a new HttpRequestImp; nothing is cached or
     * reused here.
     */
    @Override
    IHttpRequest getHttpRequest(RequestService requestService) {
        return new HttpRequestImp(requestService);
    }

    /**
     * Returns a constant server root over plain HTTP on a non-default port; it ends with a slash,
     * so relative paths can be joined onto it without a separator.
     */
    @Override
    String getBaseUrl() {
        String url = "http://app.liveroom.example:9050/";
        return url;
    }

    //---------------------------------外部 action接口方法-----------------------------------------

    /**
     * 自己的信息上报
     */
    public void deviceTokenReport(String deviceToken) {
        // No listener is taken, so this call gives the caller no sign of success or failure.
        mHttpRequest.deviceTokenReport(deviceToken);
    }

    /**
     * Goes to iosUserBadgeReport and passes badge as any int, zero or negative included.
     */
    public void userBadgeReport(int badge) {
        mHttpRequest.iosUserBadgeReport(badge);
    }

    public void getUserMsg(String userId, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.getUserMsg(userId, listener);
    }

    public void getPhoneCode(String phone, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.getPhoneCode(phone, listener);
    }

    public void checkPhoneExist(String phone, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.checkPhoneExist(phone, listener);
    }

    public void setUserPhone(String phone, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.setUserPhone(phone, listener);
    }


    /**
     * command is forwarded as any int, with no range check at this layer.
     */
    public void followUser(String userId, int command, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.followUser(userId, command, listener);
    }

    public void searchUserList(String keyword, int page, OnHttpRequestListener<List<LiveRoomUserBean>> listener) {
        mHttpRequest.searchUserList(keyword, page, listener);
    }

    /**
     * type, keyword, page and userId are forwarded in that order; because keyword and userId are
     * both Strings, swapping them would not be caught by the compiler.
     */
    public void getFansList(int type, String keyword, int page, String userId, OnHttpRequestListener<List<LiveRoomUserBean>> listener) {
        mHttpRequest.getFansList(type, keyword, page, userId, listener);
    }


    /**
     * Takes no input; the QiNiuBean handed to onSuccess carries a file id and a token.
     */
    public void getUploadToken(OnHttpRequestListener<QiNiuBean> listener) {
        mHttpRequest.getUploadToken(listener);
    }

    /**
     * All four profile strings are forwarded together, and none is skipped here when it is null.
     */
    public void updateUserInfo(String username, String headlogo, String autograph, String occupation, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.updateUserInfo(username, headlogo, autograph, occupation, listener);
    }

    /**
     * The bean reference itself is forwarded; this layer makes no copy of it.
     */
    public void createRoomMsg(LiveDetailBean bean, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.createRoomMsg(bean, listener);
    }

    public void updateRoom(String roomId, String roomName, String introduction, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.updateRoom(roomId, roomName, introduction, listener);
    }


    public void getUserLiveRooms(int type, String userId, int page, OnHttpRequestListener<List<LiveDetailBean>> listener) {
        mHttpRequest.getUserLiveRooms(type, userId, page, listener);
    }


    public void getKeywordsResult(String keywords, OnHttpRequestListener<List<HaveLiveTypeBean>> listener) {
        mHttpRequest.getKeywordsResult(keywords, listener);
    }


    public void addCertificationApplication(String realName, String occupation, String introduction, OnHttpRequestListener<UserInfoBeen> listener) {
        mHttpRequest.addCertificationApplication(realName, occupation, introduction, listener);
    }


    public void getRoomList(int type, String keyword, int page, OnHttpRequestListener<List<LiveDetailBean>> listener) {
        mHttpRequest.getRoomList(type, keyword, page, listener);
    }


    public void getRoomDetail(String roomId, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.getRoomDetail(roomId, listener);
    }


    public void inviteHost(String roomId, String uid, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.inviteHost(roomId, uid, listener);
    }

    public void getLessonPeriods(String roomId, OnHttpRequestListener<List<LessonPeriod>> listener) {
        mHttpRequest.getLessonPeriods(roomId, listener);
    }

    public void setHistoryRoomUpStatus(String periodId, int status, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.setHistoryRoomUpStatus(periodId, status, listener);
    }

    public void finishRoomLive(String roomId, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.finishRoomLive(roomId, listener);
    }

    public void dismissRoomLive(String roomId, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.dismissRoomLive(roomId, listener);
    }

    public void setRoomOpen(String roomId, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.setRoomOpen(roomId, listener);
    }

    /**
     * forbiddenSpeech is a primitive boolean, so it can never be null when forwarded.
     */
    public void setRoomForbiddenSpeech(String roomId, boolean forbiddenSpeech, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.setRoomForbiddenSpeech(roomId, forbiddenSpeech, listener);
    }


    public void inviteAudienceSpeak(String roomId, String uid, OnHttpRequestListener<MemberBean> listener) {
        mHttpRequest.inviteAudienceSpeak(roomId, uid, listener);
    }

    /**
     * uid is an int here, while inviteAudienceSpeak takes a String uid; handUp is passed as the
     * fifth argument.
     */
    public void setMemberRoleAndSpeakStatus(String roomId, int uid, int role, int speakStatus, boolean handUp, OnHttpRequestListener<MemberBean> listener) {
        mHttpRequest.setMemberRoleAndSpeakStatus(roomId, uid, role, speakStatus, handUp, listener);
    }

    public void getMemberList(String roomId, int speakStatus, int page, OnHttpRequestListener<List<LiveRoomUserBean>> listener) {
        mHttpRequest.getMemberList(roomId, speakStatus, page, listener);
    }

    public void inviteJoinChatRoom(String userId, String roomId, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.inviteJoinChatRoom(userId, roomId, listener);
    }

    public void sendAccusationMsg(String roomId, String userId, String context, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.sendAccusationMsg(roomId, userId, context, listener);
    }

    public void collectRoom(String roomId, int command, OnHttpRequestListener<LiveDetailBean> listener) {
        mHttpRequest.collectRoom(roomId, command, listener);
    }

    /**
     * No user id or room id is passed; only the listener is forwarded.
     */
    public void getUserNotFinishLiveRoom(OnHttpRequestListener<List<LiveDetailBean>> listener) {
        mHttpRequest.getUserNotFinishLiveRoom(listener);
    }

    public void getHandUpUserList(String roomId, OnHttpRequestListener<List<MemberBean>> listener) {
        mHttpRequest.getHandUpUserList(roomId, listener);
    }

    public void handUp(String roomId, OnHttpRequestListener<MemberBean> listener) {
        mHttpRequest.handUp(roomId, listener);
    }

    /**
     * pids is one String forwarded whole; any separators inside it are not interpreted here.
     */
    public void updateRoomPic(String roomId, String pids, OnHttpRequestListener<CoursewareBean> listener) {
        mHttpRequest.updateRoomPic(roomId, pids, listener);
    }

    public void setRoomPicCurrentPosition(String roomId, String picId, OnHttpRequestListener<CoursewareBean> listener) {
        mHttpRequest.setRoomPicCurrentPosition(roomId, picId, listener);
    }

    public void getRoomPicList(String roomId, OnHttpRequestListener<CoursewareBean> listener) {
        mHttpRequest.getRoomPicList(roomId, listener);
    }

    /**
     * command is forwarded as any int, with no range check.
     */
    public void subscribeAppointmentLiveRoom(String roomId, int command, OnHttpRequestListener<LiveDetailBean
            > listener) {
        mHttpRequest.subscribeAppointmentLiveRoom(roomId, command, listener);
    }

    /**
     * The PanoBean delivered to onSuccess exposes only a token.
     */
    public void getChannelToken(String channelId,OnHttpRequestListener<PanoBean> listener) {
        mHttpRequest.getChannelToken(channelId,listener);
    }

    /**
     * Takes the same parameters as getUserLiveRooms but is routed to a different request method,
     * getUserCreatedLiveRooms.
     */
    public void getUserCreatedLiveRooms(int type, String userId, int page, OnHttpRequestListener<List<LiveDetailBean>> listener) {
        mHttpRequest.getUserCreatedLiveRooms(type, userId, page, listener);
    }

    /**
     * roomId then page are forwarded; results arrive as a List<LiveRoomUserBean>.
     */
    public void getAppointmentSubList(String roomId,int page, OnHttpRequestListener<List<LiveRoomUserBean>> listener) {
        mHttpRequest.getAppointmentSubList( roomId,page, listener);
    }
}
