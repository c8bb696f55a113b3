/*
 * Turns each API call into an RxJava Observable taken from RequestService and runs it through one
 * shared enqueue helper. That helper starts the request on an I/O thread and delivers the result
 * on the Android main thread. Write calls first pack their arguments into a JSON string through
 * HttpPackage and wrap it as an application/json RequestBody. Read calls pass their plain
 * arguments straight to the service. Each reply is an HttpResult envelope whose code chooses
 * between the listener's success and failure callbacks, and errors end in a failure callback with
 * a fixed message when a listener is given. The injected RequestService is the only state, so
 * calls do not depend on each other and may run at the same time.
 */
package com.ralnelio.libhttp.service;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Package-private and implements the raw IHttpRequest, so its methods accept raw
 * OnHttpRequestListener values and the payload type that reaches onSuccess is not checked at
 * compile time.
 */
class HttpRequestImp implements IHttpRequest {

    /**
     * Set once in the constructor and never replaced; every method gets its Observable from it, so
     * a null service makes the first call throw.
     */
    private final RequestService mRequestService;

    HttpRequestImp(RequestService requestService) {
        mRequestService = requestService;
    }

    /**
     * Subscribes to the given Observable and maps its outcome onto the listener. A null listener
     * makes the request fire-and-forget: no result or error is reported, and none is logged. The
     * Disposable returned by subscribe is not kept, so a started request runs to completion and
     * cannot be cancelled from here.
     */
    private <T> void enqueue(Observable<HttpResult<T>> odata, final OnHttpRequestListener<T> listener) {
        // Scheduler order matters: subscribeOn picks the thread the request runs on, observeOn the
        // thread the callbacks run on. Swapping or dropping either changes where the listener is
        // invoked, and views touched from it may then be on the wrong thread.
        odata.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<T>>() {
                    @Override
                    public void accept(HttpResult<T> tHttpResult) throws Exception {
                        // Skipped for the fire-and-forget callers, which pass null.
                        if (listener != null) {
                            // Code 0 is the only success value. For example, an envelope with code
                            // 0 hands getData() to onSuccess, while code 1 or -1 hands getMsg() to
                            // onFailure, so the listener never receives the data of a failed
                            // reply.
                            if (tHttpResult.getCode() == 0) {
                                listener.onSuccess(tHttpResult.getData());
                            } else {
                                listener.onFailure(tHttpResult.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Receives errors emitted by the Observable, including an exception thrown
                        // by the listener inside the success branch, which RxJava 2 routes to this
                        // consumer. The throwable is logged under HTTP_REQUEST, and the listener
                        // gets a fixed message rather than the exception text.
                        if (listener != null) {
                            YLog.d("HTTP_REQUEST","E:"+throwable.toString());
                            listener.onFailure("请求失败");
                        }
                    }
                });
    }

    @Override
    public void iosUserBadgeReport(int badge) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createUserBadgeReport(badge));
        // Fire-and-forget like deviceTokenReport: the badge count is packed as JSON and sent with
        // a null listener, so the caller learns nothing about the outcome.
        enqueue(mRequestService.iosUserBadgeReport(mRequestBody), null);
    }

    @Override
    public void followUser(String userId, int status, OnHttpRequestListener listener) {
        // status goes unchanged into the JSON body; how it is encoded is decided in HttpPackage.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createFollowUser(userId, status));
        enqueue(mRequestService.followUser(mRequestBody), listener);
    }

    @Override
    public void getUserLiveRooms(int type, String userId, int page, OnHttpRequestListener listener) {
        // Query-style call with no JSON body: type, userId and page are passed as separate service
        // arguments. It differs from getUserCreatedLiveRooms only in the service method it
        // invokes.
        enqueue(mRequestService.getUserLiveRooms(type, userId, page), listener);
    }

    @Override
    public void getUserCreatedLiveRooms(int type, String userId, int page, OnHttpRequestListener listener) {
        enqueue(mRequestService.getUserCreatedLiveRooms(type, userId, page), listener);
    }

    @Override
    public void getFansList(int type, String keyword, int page, String userId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getFansList(type, keyword, page, userId), listener);
    }

    @Override
    public void getKeywordsResult(String keyword, OnHttpRequestListener listener) {
        enqueue(mRequestService.getKeywordsResult(keyword), listener);
    }

    @Override
    public void subscribeAppointmentLiveRoom(String objectId, int action, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createSubscribeAppointmentLiveRoom(objectId, action));
        enqueue(mRequestService.subscribeAppointmentLiveRoom(mRequestBody), listener);
    }

    @Override
    public void collectRoom(String objectId, int action, OnHttpRequestListener listener) {
        // Uses the same packer as subscribeAppointmentLiveRoom, so both requests carry an
        // identical body for the same objectId and action and differ only in the endpoint.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createSubscribeAppointmentLiveRoom(objectId, action));
        enqueue(mRequestService.collectRoom(mRequestBody), listener);
    }

    @Override
    public void updateRoomPic(String objectId, String url, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createUpdateRoomPic(objectId, url));
        enqueue(mRequestService.updateRoomPic(mRequestBody), listener);
    }

    @Override
    public void updateRoom(String objectId, String topic, String coverUrl, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createUpdateRoom(objectId, topic, coverUrl));
        enqueue(mRequestService.updateRoom(mRequestBody), listener);
    }

    @Override
    public void getRoomList(int page, String keyword, int pageSize, OnHttpRequestListener listener) {
        enqueue(mRequestService.getRoomList(page, keyword, pageSize), listener);
    }

    @Override
    public void getRoomDetail(String objectId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getRoomDetail(objectId), listener);
    }

    @Override
    public void deviceTokenReport(String token) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createDeviceTokenReport(token));
        enqueue(mRequestService.deviceTokenReport(mRequestBody), null);
    }

    @Override
    public void getPhoneCode(String phone, OnHttpRequestListener listener) {
        // getPhoneCode, checkPhoneExist and setUserPhone all send the body built by
        // createCheckPhoneExist, so any change to that packer alters all three requests.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createCheckPhoneExist(phone));
        enqueue(mRequestService.getPhoneCode(mRequestBody), listener);
    }

    @Override
    public void checkPhoneExist(String phone, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createCheckPhoneExist(phone));
        enqueue(mRequestService.checkPhoneExist(mRequestBody), listener);
    }

    @Override
    public void updateUserInfo(String headImg, String pic, String objectId, String nickName, OnHttpRequestListener listener) {
        // Arguments go to the packer in the order headImg, pic, objectId, nickName. The interface
        // gives these positions other names, and callers bind by position, not by name.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createUpdateUserInfoJson(headImg, pic, objectId, nickName));
        enqueue(mRequestService.updateUserInfo(mRequestBody), listener);
    }

    @Override
    public void setUserPhone(String phone, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createCheckPhoneExist(phone));
        enqueue(mRequestService.setUserPhone(mRequestBody), listener);
    }

    @Override
    public void createRoomMsg(LiveDetailBean liveDetailBean, OnHttpRequestListener listener) {
        // The whole LiveDetailBean is turned into JSON by HttpPackage, so which of its fields are
        // sent is decided there.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createRoomMsgJson(liveDetailBean));
        enqueue(mRequestService.createRoomMsg(mRequestBody), listener);
    }

    @Override
    public void addCertificationApplication(String phone, String certificationTypeId, String groupName, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createCertificationApplicationJson(phone, certificationTypeId, groupName));
        enqueue(mRequestService.addCertificationApplication(mRequestBody), listener);
    }

    @Override
    public void sendAccusationMsg(String roomId, String userId, String accusationContent, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createsendAccusationMsg(roomId, userId, accusationContent));
        enqueue(mRequestService.sendAccusationMsg(mRequestBody), listener);
    }

    @Override
    public void getHandUpUserList(String roomId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getHandUpUserList(roomId), listener);
    }

    @Override
    public void handUp(String roomId, OnHttpRequestListener listener) {
        // handUp, finishRoomLive, dismissRoomLive and setRoomOpen share createFinishRoomLive as
        // their packer, so each sends a body built from a single room id and only the endpoint
        // differs.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createFinishRoomLive(roomId));
        enqueue(mRequestService.handUp(mRequestBody), listener);
    }

    @Override
    public void inviteHost(String roomId, String userId, OnHttpRequestListener listener) {
        // inviteHost and inviteJoinChatRoom share createInviteHost, so both send the same roomId
        // and userId body to different endpoints.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createInviteHost(roomId, userId));
        enqueue(mRequestService.inviteHost(mRequestBody), listener);
    }

    @Override
    public void setRoomForbiddenSpeech(String roomId, boolean isForbidden_speech, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createRoomForbiddenSpeech(roomId, isForbidden_speech));
        enqueue(mRequestService.setRoomForbiddenSpeech(mRequestBody), listener);
    }

    @Override
    public void getLessonPeriods(String classLessonId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getLessonPeriods(classLessonId), listener);
    }

    @Override
    public void getUploadToken(OnHttpRequestListener listener) {
        enqueue(mRequestService.getUploadToken(), listener);
    }

    @Override
    public void getUserNotFinishLiveRoom(OnHttpRequestListener listener) {
        enqueue(mRequestService.getUserNotFinishLiveRoom(), listener);
    }

    @Override
    public void getUserMsg(String objectId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getUserMsg(objectId), listener);
    }

    @Override
    public void getRoomPicList(String roomId, OnHttpRequestListener listener) {
        enqueue(mRequestService.getRoomPicList(roomId), listener);
    }

    @Override
    public void setRoomPicCurrentPosition(String roomId, String roomPicId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createRoomPicCurrentPosition(roomId, roomPicId));
        enqueue(mRequestService.setRoomPicCurrentPosition(mRequestBody), listener);
    }

    @Override
    public void finishRoomLive(String roomId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createFinishRoomLive(roomId));
        enqueue(mRequestService.finishRoomLive(mRequestBody), listener);
    }

    @Override
    public void dismissRoomLive(String roomId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createFinishRoomLive(roomId));
        enqueue(mRequestService.dismissRoomLive(mRequestBody), listener);
    }

    @Override
    public void setRoomOpen(String objectId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createFinishRoomLive(objectId));
        enqueue(mRequestService.setRoomOpen(mRequestBody), listener);
    }

    @Override
    public void inviteJoinChatRoom(String roomId, String userId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createInviteHost(roomId, userId));
        enqueue(mRequestService.inviteJoinChatRoom(mRequestBody), listener);
    }

    @Override
    public void setHistoryRoomUpStatus(String roomId, int status, OnHttpRequestListener listener) {
        // status goes into the packer shared with subscribeAppointmentLiveRoom and collectRoom,
        // taking the position of its action argument.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createSubscribeAppointmentLiveRoom(roomId, status));
        enqueue(mRequestService.setHistoryRoomUpStatus(mRequestBody), listener);
    }

    @Override
    public void getAppointmentSubList(String roomId, int page, OnHttpRequestListener listener) {
        enqueue(mRequestService.getAppointmentSubList(roomId, page), listener);
    }

    @Override
    public void getMemberList(String roomId, int page, int pageSize, OnHttpRequestListener listener) {
        // page and pageSize are forwarded without checks, so zero or negative values reach the
        // server as given.
        enqueue(mRequestService.getMemberList(roomId, page, pageSize), listener);
    }

    @Override
    public void inviteAudienceSpeak(String roomId, String userId, OnHttpRequestListener listener) {
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createInviteAudienceSpeak(roomId, userId));
        enqueue(mRequestService.inviteAudienceSpeak(mRequestBody), listener);
    }

    @Override
    public void getChannelToken(String channel, OnHttpRequestListener listener) {
        // The channel string is passed straight through; when the reply code is 0, the token
        // arrives as the HttpResult data through onSuccess.
        enqueue(mRequestService.getChannelToken(channel), listener);
    }

    @Override
    public void setMemberRoleAndSpeakStatus(String objectId, int status, int role, int speakStatus, boolean isCancel, OnHttpRequestListener listener) {
        // All five values go into one JSON body in this order, with speakStatus fourth and
        // isCancel last, matching the packer's parameter order.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), HttpPackage.createMemberRoleAndSpeakStatus(objectId, status, role, speakStatus, isCancel));
        enqueue(mRequestService.setMemberRoleAndSpeakStatus(mRequestBody), listener);
    }

    @Override
    public void searchUserList(String keyword, int page,OnHttpRequestListener listener) {
        // The service method takes page before keyword, the reverse of this method's order, so the
        // two are swapped at this call.
        enqueue(mRequestService.searchUserList(page, keyword), listener);
    }
}
