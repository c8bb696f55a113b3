/*
 * Declares the server calls the HTTP layer offers; each takes its arguments plus an
 * OnHttpRequestListener typed by T for the decoded result, which may be null. Two reporting calls,
 * for the badge count and the device token, take no listener and report nothing back.
 * HttpRequestImp implements this interface raw, so T is not enforced there.
 */
package com.ralnelio.libhttp.service;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;

/**
 * Package-private, so only this package can use it. Parameter names here are not binding, and
 * HttpRequestImp uses other names for several positions, so go by argument order.
 */
interface IHttpRequest<T> {

    /**
     * One of the two calls without a listener; its outcome is neither delivered nor logged.
     */
    void iosUserBadgeReport(int badge);

    void followUser(String followedId, int attention, OnHttpRequestListener<T> listener);

    void getUserLiveRooms(int type, String userId, int page, OnHttpRequestListener<T> listener);

    void getUserCreatedLiveRooms(int type, String userId, int page, OnHttpRequestListener<T> listener);

    void getFansList(int type, String keyword, int page, String userId, OnHttpRequestListener<T> listener);

    void getKeywordsResult(String keywords, OnHttpRequestListener<T> listener);

    void subscribeAppointmentLiveRoom(String objectId, int status, OnHttpRequestListener<T> listener);

    void collectRoom(String objectId, int status, OnHttpRequestListener<T> listener);

    void updateRoomPic(String objectId, String url, OnHttpRequestListener<T> listener);

    void updateRoom(String objectId, String topic, String cover, OnHttpRequestListener<T> listener);

    void getRoomList(int page, String type, int pageSize, OnHttpRequestListener<T> listener);

    void getRoomDetail(String objectId, OnHttpRequestListener<T> listener);

    void deviceTokenReport(String deviceToken);

    void getPhoneCode(String phone, OnHttpRequestListener<T> listener);

    void checkPhoneExist(String phone, OnHttpRequestListener<T> listener);

    /**
     * HttpRequestImp forwards these four positions to the JSON packer as headImg, pic, objectId
     * and nickName, in that order.
     */
    void updateUserInfo(String fileUrl, String objectId, String signature, String nickName, OnHttpRequestListener<T> listener);

    void setUserPhone(String phone, OnHttpRequestListener<T> listener);

    void createRoomMsg(LiveDetailBean liveDetailBean, OnHttpRequestListener<T> listener);

    void addCertificationApplication(String phone, String certificationTypeId, String groupName, OnHttpRequestListener<T> listener);

    void sendAccusationMsg(String roomId, String reason, String accusationContent, OnHttpRequestListener<T> listener);

    void getHandUpUserList(String objectId, OnHttpRequestListener<T> listener);

    void handUp(String objectId, OnHttpRequestListener<T> listener);

    void inviteHost(String objectId, String userId, OnHttpRequestListener<T> listener);

    void setRoomForbiddenSpeech(String objectId, boolean isForbidden_speech, OnHttpRequestListener<T> listener);

    void getLessonPeriods(String objectId, OnHttpRequestListener<T> listener);

    void getUploadToken(OnHttpRequestListener<T> listener);

    void getUserNotFinishLiveRoom(OnHttpRequestListener<T> listener);

    void getUserMsg(String objectId, OnHttpRequestListener<T> listener);

    void getRoomPicList(String objectId, OnHttpRequestListener<T> listener);

    void setRoomPicCurrentPosition(String objectId, String nextID, OnHttpRequestListener<T> listener);

    void finishRoomLive(String objectId, OnHttpRequestListener<T> listener);

    void dismissRoomLive(String objectId, OnHttpRequestListener<T> listener);

    void setRoomOpen(String objectId, OnHttpRequestListener<T> listener);

    void inviteJoinChatRoom(String objectId, String userId, OnHttpRequestListener<T> listener);

    void setHistoryRoomUpStatus(String objectId, int status, OnHttpRequestListener<T> listener);

    void getAppointmentSubList(String objectId, int page, OnHttpRequestListener<T> listener);

    /**
     * HttpRequestImp forwards the second int as the page number, alongside pageSize.
     */
    void getMemberList(String objectId, int role, int pageSize, OnHttpRequestListener<T> listener);

    void inviteAudienceSpeak(String objectId, String userId, OnHttpRequestListener<T> listener);

    void getChannelToken(String objectId, OnHttpRequestListener<T> listener);

    /**
     * HttpRequestImp forwards the fourth argument as speakStatus and the boolean as isCancel into
     * one JSON body.
     */
    void setMemberRoleAndSpeakStatus(String objectId, int status, int role, int isCancel, boolean isInvite, OnHttpRequestListener<T> listener);

    /**
     * keyword comes first here, though the service call behind it takes page first.
     */
    void searchUserList(String keyword, int page, OnHttpRequestListener<T> listener);
}
