/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, from which Retrofit
 * builds an implementation at runtime. Write calls are POSTs that take a ready-made okhttp
 * RequestBody, which is sent as the request body with no further conversion. Read calls are GETs
 * whose arguments become query parameters. Every method returns an RxJava Observable of an
 * HttpResult wrapping the expected entity or list, so the Retrofit instance that creates this
 * service needs an RxJava call adapter and a converter that can produce HttpResult. Retrofit
 * Observables are cold: no request is sent until something subscribes, and each new subscription
 * sends the request again.
 */
package com.ralnelio.libhttp.service;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.HaveLiveTypeBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.been.QiNiuBean;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestService {

    /**
     * Must keep its trailing slash, because Retrofit rejects a base URL whose path does not end in
     * one, and every relative path below is resolved against it.
     */
    public static final String BASE_URL="http://api.example:9050/";


    //获取验证码
    @POST("tdapp/sms/getPhoneCode")
    Observable<HttpResult<UserInfoBeen>> getPhoneCode(@Body RequestBody body);

    //验证手机号的唯一性
    @POST("tdapp/checkPhoneExist")
    Observable<HttpResult<UserInfoBeen>> checkPhoneExist(@Body RequestBody body);

    //tdapp/room/createRoomMsg 创建房间
    @POST("tdapp/room/createRoomMsg")
    Observable<HttpResult<LiveDetailBean>> createRoomMsg(@Body RequestBody body);

    //tdapp/room/getRoomDetail 查询房间详细信息
    @GET("tdapp/room/getRoomDetail")
    Observable<HttpResult<LiveDetailBean>> getRoomDetail(@Query("roomId")String roomId);

    //tdapp/room/dismissRoomLive 解散房间
    @POST("tdapp/room/dismissRoomLive")
    Observable<HttpResult<LiveDetailBean>> dismissRoomLive(@Body RequestBody body);

    //tdapp/pano/getChannelToken
    @GET("tdapp/pano/getChannelToken")
    Observable<HttpResult<PanoBean>> getChannelToken(@Query("channelId")String channelId);

    //tdapp/member/getMemberList
    @GET("tdapp/member/getMemberList")
    Observable<HttpResult<List<LiveRoomUserBean>>> getMemberList(@Query("roomId")String roomId, @Query("page")int page, @Query("role")int role);

    //tdapp/userInfo/getUserMsg
    @GET("tdapp/userInfo/getUserMsg")
    Observable<HttpResult<UserInfoBeen>> getUserMsg(@Query("userId")String userId);

    //tdapp/member/handUp
    @POST("tdapp/member/handUp")
    Observable<HttpResult<MemberBean>> handUp(@Body RequestBody body);

    //tdapp/member/setMemberRoleAndSpeakStatus
    @POST("tdapp/member/setMemberRoleAndSpeakStatus")
    Observable<HttpResult<MemberBean>> setMemberRoleAndSpeakStatus(@Body RequestBody body);


    //tdapp/userInfo/updateUserInfo
    @POST("tdapp/userInfo/updateUserInfo")
    Observable<HttpResult<UserInfoBeen>> updateUserInfo(@Body RequestBody body);

    //tdapp/file/getUploadToken
    @GET("tdapp/file/getUploadToken")
    Observable<HttpResult<QiNiuBean>>  getUploadToken();

    //tdapp/member/getAppointmentSubList
    @GET("tdapp/member/getAppointmentSubList")
    Observable<HttpResult<List<LiveRoomUserBean>>> getAppointmentSubList(@Query("roomId") String roomId, @Query("page")int page);


    //tdapp/room/collectRoom
    @POST("tdapp/room/collectRoom")
    Observable<HttpResult<LiveDetailBean>> collectRoom(@Body RequestBody requestBody);

    //tdapp/member/inviteHostAnyone
    @POST("tdapp/member/inviteHostAnyone")
    Observable<HttpResult<LiveDetailBean>> inviteHost(@Body RequestBody body);

    //tdapp/room/setHistoryRoomUpStatus
    @POST("tdapp/room/setHistoryRoomUpStatus")
    Observable<HttpResult<LiveDetailBean>> setHistoryRoomUpStatus(@Body RequestBody body);


    //tdapp/accusation/sendAccusationMsg
    @POST("tdapp/accusation/sendAccusationMsg")
    Observable<HttpResult<LiveDetailBean>> sendAccusationMsg(@Body RequestBody body);

    //tdapp/room/finishRoomLive
    @POST("tdapp/room/finishRoomLive")
    Observable<HttpResult<LiveDetailBean>> finishRoomLive(@Body RequestBody body);

    //tdapp/userInfo/followUser
    @POST("tdapp/userInfo/followUser")
    Observable<HttpResult<UserInfoBeen>> followUser(@Body RequestBody body);

    //tdapp/room/updateRoom
    @POST("tdapp/room/updateRoom")
    Observable<HttpResult<LiveDetailBean>>  updateRoom(@Body RequestBody body);

    //tdapp/room/getKeyWordsResult
    @GET("tdapp/room/getKeyWordsResult")
    Observable<HttpResult<List<HaveLiveTypeBean>>>  getKeywordsResult(@Query("keyWord") String keyWord);

    //tdapp/room/getRoomList
    @GET("tdapp/room/getRoomList")
    Observable<HttpResult<List<LiveDetailBean>>> getRoomList(@Query("page") int page, @Query("keyWord") String keyWord, @Query("channelType")
            int channelType);

    //tdapp/userInfo/getFansList
    @GET("tdapp/userInfo/getFansList")
    Observable<HttpResult<List<LiveRoomUserBean>>> getFansList(@Query("type") int type, @Query("userName") String userName, @Query("page")
            int page, @Query("userId") String userId);

    //tdapp/userInfo/searchUserList
    @GET("tdapp/userInfo/searchUserList")
    Observable<HttpResult<List<LiveRoomUserBean>>> searchUserList(@Query("page")int page, @Query("userName") String userName);

    //tdapp/room/subscribeAppointmentLiveRoom
    @POST("tdapp/room/subscribeAppointmentLiveRoom")
    Observable<HttpResult<LiveDetailBean>>  subscribeAppointmentLiveRoom(@Body RequestBody body);
    //tdapp/room/startAppointmentRoomLive
    @POST("tdapp/room/startAppointmentRoomLive")
    Observable<HttpResult<LiveDetailBean>>  startAppointmentRoomLive(@Body RequestBody body);

    //tdapp/member/inviteAudienceSpeak
    @POST("tdapp/member/inviteAudienceSpeak")
    Observable<HttpResult<MemberBean>>  inviteAudienceSpeak(@Body RequestBody body);
    //tdapp/room/setRoomForbiddenSpeech 禁言
    @POST("tdapp/room/setRoomForbiddenSpeech")
    Observable<HttpResult<LiveDetailBean>>  setRoomForbiddenSpeech(@Body RequestBody body);
    //tdapp/room/setRoomOpen 切换公开
    @POST("tdapp/room/setRoomOpen")
    Observable<HttpResult<LiveDetailBean>>  setRoomOpen(@Body RequestBody body);
    //tdapp/member/inviteJoinChatRoom 邀请加入聊天室
    @POST("tdapp/member/inviteJoinChatRoom")
    Observable<HttpResult<LiveDetailBean>>  inviteJoinChatRoom(@Body RequestBody body);


    //tdapp/room/updateRoomPic 更新图片
    @POST("tdapp/room/updateRoomPic")
    Observable<HttpResult<CoursewareBean>>  updateRoomPic(@Body RequestBody body);

    //tdapp/room/getRoomPicList 查询房间的图片列表
    @GET("tdapp/room/getRoomPicList")
    Observable<HttpResult<CoursewareBean>>  getRoomPicList(@Query("roomId") String roomId);


    //tdapp/room/setRoomPicCurrentPosition 切换当前图片位置
    @POST("tdapp/room/setRoomPicCurrentPosition")
    Observable<HttpResult<CoursewareBean>>  setRoomPicCurrentPosition(@Body RequestBody body);

    //tdapp/userInfo/setUserPhone 修改手机号码
    @POST("tdapp/userInfo/setUserPhone")
    Observable<HttpResult<UserInfoBeen>>  setUserPhone(@Body RequestBody body);

    //tdapp/userInfo/deviceTokenReport 上报设备推送token
    @POST("tdapp/userInfo/deviceTokenReport")
    Observable<HttpResult<QiNiuBean>>  deviceTokenReport(@Body RequestBody body);
    //tdapp/userInfo/iosUserBadgeReport 上报未读消息数
    @POST("tdapp/userInfo/iosUserBadgeReport")
    Observable<HttpResult<LiveNotifyBean>>  iosUserBadgeReport(@Body RequestBody body);


    //tdapp/room/getUserLiveRooms 查询用户所有历史的房间
    @GET("tdapp/room/getUserLiveRooms")
    Observable<HttpResult<List<LiveDetailBean>>> getUserLiveRooms(@Query("type")int type, @Query("userId")String userId, @Query("page")int page);
    //tdapp/room/getUserCreatedLiveRooms 查询用户所有创建的历史的房间
    @GET("tdapp/room/getUserCreatedLiveRooms")
    Observable<HttpResult<List<LiveDetailBean>>> getUserCreatedLiveRooms(@Query("type")int type, @Query("userId")String userId, @Query("page")int page);

    //tdapp/room/getUserNotFinishLiveRoom 查询用户是否存在未结束的直播.  没有参数,获取当前用户
    @GET("tdapp/room/getUserNotFinishLiveRoom")
    Observable<HttpResult<List<LiveDetailBean>>> getUserNotFinishLiveRoom();

    //主播资质认证
    @POST("tdapp/userInfo/addCertificationApplication")
    Observable<HttpResult<UserInfoBeen>> addCertificationApplication(@Body RequestBody body);

    //获取课程回放列表
    @GET("tdapp/period/getLessonPeriods")
    Observable<HttpResult<List<LessonPeriod>>> getLessonPeriods(@Query("roomId") String roomId);

    //获取举手用户列表
    @GET("tdapp/member/getHandUpUserList")
    Observable<HttpResult<List<MemberBean>>> getHandUpUserList(@Query("roomId") String roomId);
}
