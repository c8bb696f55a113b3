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

import f.a.y;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestService {

    public static final String BASE_URL="http://api.example:9050/";


    //获取验证码
    @POST("tdapp/sms/getPhoneCode")
    y<HttpResult<UserInfoBeen>> getPhoneCode(@Body RequestBody body);

    //验证手机号的唯一性
    @POST("tdapp/checkPhoneExist")
    y<HttpResult<UserInfoBeen>> checkPhoneExist(@Body RequestBody body);

    //tdapp/room/createRoomMsg 创建房间
    @POST("tdapp/room/createRoomMsg")
    y<HttpResult<LiveDetailBean>> createRoomMsg(@Body RequestBody body);

    //tdapp/room/getRoomDetail 查询房间详细信息
    @GET("tdapp/room/getRoomDetail")
    y<HttpResult<LiveDetailBean>> getRoomDetail(@Query("roomId")String roomId);

    //tdapp/room/dismissRoomLive 解散房间
    @POST("tdapp/room/dismissRoomLive")
    y<HttpResult<LiveDetailBean>> dismissRoomLive(@Body RequestBody body);

    //tdapp/pano/getChannelToken
    @GET("tdapp/pano/getChannelToken")
    y<HttpResult<PanoBean>> getChannelToken(@Query("channelId")String channelId);

    //tdapp/member/getMemberList
    @GET("tdapp/member/getMemberList")
    y<HttpResult<List<LiveRoomUserBean>>> getMemberList(@Query("roomId")String roomId, @Query("page")int page, @Query("role")int role);

    //tdapp/userInfo/getUserMsg
    @GET("tdapp/userInfo/getUserMsg")
    y<HttpResult<UserInfoBeen>> getUserMsg(@Query("userId")String userId);

    //tdapp/member/handUp
    @POST("tdapp/member/handUp")
    y<HttpResult<MemberBean>> handUp(@Body RequestBody body);

    //tdapp/member/setMemberRoleAndSpeakStatus
    @POST("tdapp/member/setMemberRoleAndSpeakStatus")
    y<HttpResult<MemberBean>> setMemberRoleAndSpeakStatus(@Body RequestBody body);


    //tdapp/userInfo/updateUserInfo
    @POST("tdapp/userInfo/updateUserInfo")
    y<HttpResult<UserInfoBeen>> updateUserInfo(@Body RequestBody body);

    //tdapp/file/getUploadToken
    @GET("tdapp/file/getUploadToken")
    y<HttpResult<QiNiuBean>>  getUploadToken();

    //tdapp/member/getAppointmentSubList
    @GET("tdapp/member/getAppointmentSubList")
    y<HttpResult<List<LiveRoomUserBean>>> getAppointmentSubList(@Query("roomId") String roomId, @Query("page")int page);


    //tdapp/room/collectRoom
    @POST("tdapp/room/collectRoom")
    y<HttpResult<LiveDetailBean>> collectRoom(@Body RequestBody requestBody);

    //tdapp/member/inviteHostAnyone
    @POST("tdapp/member/inviteHostAnyone")
    y<HttpResult<LiveDetailBean>> inviteHost(@Body RequestBody body);

    //tdapp/room/setHistoryRoomUpStatus
    @POST("tdapp/room/setHistoryRoomUpStatus")
    y<HttpResult<LiveDetailBean>> setHistoryRoomUpStatus(@Body RequestBody body);


    //tdapp/accusation/sendAccusationMsg
    @POST("tdapp/accusation/sendAccusationMsg")
    y<HttpResult<LiveDetailBean>> sendAccusationMsg(@Body RequestBody body);

    //tdapp/room/finishRoomLive
    @POST("tdapp/room/finishRoomLive")
    y<HttpResult<LiveDetailBean>> finishRoomLive(@Body RequestBody body);

    //tdapp/userInfo/followUser
    @POST("tdapp/userInfo/followUser")
    y<HttpResult<UserInfoBeen>> followUser(@Body RequestBody body);

    //tdapp/room/updateRoom
    @POST("tdapp/room/updateRoom")
    y<HttpResult<LiveDetailBean>>  updateRoom(@Body RequestBody body);

    //tdapp/room/getKeyWordsResult
    @GET("tdapp/room/getKeyWordsResult")
    y<HttpResult<List<HaveLiveTypeBean>>>  getKeywordsResult(@Query("keyWord") String keyWord);

    //tdapp/room/getRoomList
    @GET("tdapp/room/getRoomList")
    y<HttpResult<List<LiveDetailBean>>> getRoomList(@Query("page") int page, @Query("keyWord") String keyWord, @Query("channelType")
            int channelType);

    //tdapp/userInfo/getFansList
    @GET("tdapp/userInfo/getFansList")
    y<HttpResult<List<LiveRoomUserBean>>> getFansList(@Query("type") int type, @Query("userName") String userName, @Query("page")
            int page, @Query("userId") String userId);

    //tdapp/userInfo/searchUserList
    @GET("tdapp/userInfo/searchUserList")
    y<HttpResult<List<LiveRoomUserBean>>> searchUserList(@Query("page")int page, @Query("userName") String userName);

    //tdapp/room/subscribeAppointmentLiveRoom
    @POST("tdapp/room/subscribeAppointmentLiveRoom")
    y<HttpResult<LiveDetailBean>>  subscribeAppointmentLiveRoom(@Body RequestBody body);
    //tdapp/room/startAppointmentRoomLive
    @POST("tdapp/room/startAppointmentRoomLive")
    y<HttpResult<LiveDetailBean>>  startAppointmentRoomLive(@Body RequestBody body);

    //tdapp/member/inviteAudienceSpeak
    @POST("tdapp/member/inviteAudienceSpeak")
    y<HttpResult<MemberBean>>  inviteAudienceSpeak(@Body RequestBody body);
    //tdapp/room/setRoomForbiddenSpeech 禁言
    @POST("tdapp/room/setRoomForbiddenSpeech")
    y<HttpResult<LiveDetailBean>>  setRoomForbiddenSpeech(@Body RequestBody body);
    //tdapp/room/setRoomOpen 切换公开
    @POST("tdapp/room/setRoomOpen")
    y<HttpResult<LiveDetailBean>>  setRoomOpen(@Body RequestBody body);
    //tdapp/member/inviteJoinChatRoom 邀请加入聊天室
    @POST("tdapp/member/inviteJoinChatRoom")
    y<HttpResult<LiveDetailBean>>  inviteJoinChatRoom(@Body RequestBody body);


    //tdapp/room/updateRoomPic 更新图片
    @POST("tdapp/room/updateRoomPic")
    y<HttpResult<CoursewareBean>>  updateRoomPic(@Body RequestBody body);

    //tdapp/room/getRoomPicList 查询房间的图片列表
    @GET("tdapp/room/getRoomPicList")
    y<HttpResult<CoursewareBean>>  getRoomPicList(@Query("roomId") String roomId);


    //tdapp/room/setRoomPicCurrentPosition 切换当前图片位置
    @POST("tdapp/room/setRoomPicCurrentPosition")
    y<HttpResult<CoursewareBean>>  setRoomPicCurrentPosition(@Body RequestBody body);

    //tdapp/userInfo/setUserPhone 修改手机号码
    @POST("tdapp/userInfo/setUserPhone")
    y<HttpResult<UserInfoBeen>>  setUserPhone(@Body RequestBody body);

    //tdapp/userInfo/deviceTokenReport 上报设备推送token
    @POST("tdapp/userInfo/deviceTokenReport")
    y<HttpResult<QiNiuBean>>  deviceTokenReport(@Body RequestBody body);
    //tdapp/userInfo/iosUserBadgeReport 上报未读消息数
    @POST("tdapp/userInfo/iosUserBadgeReport")
    y<HttpResult<LiveNotifyBean>>  iosUserBadgeReport(@Body RequestBody body);


    //tdapp/room/getUserLiveRooms 查询用户所有历史的房间
    @GET("tdapp/room/getUserLiveRooms")
    y<HttpResult<List<LiveDetailBean>>> getUserLiveRooms(@Query("type")int type, @Query("userId")String userId, @Query("page")int page);
    //tdapp/room/getUserCreatedLiveRooms 查询用户所有创建的历史的房间
    @GET("tdapp/room/getUserCreatedLiveRooms")
    y<HttpResult<List<LiveDetailBean>>> getUserCreatedLiveRooms(@Query("type")int type, @Query("userId")String userId, @Query("page")int page);

    //tdapp/room/getUserNotFinishLiveRoom 查询用户是否存在未结束的直播.  没有参数,获取当前用户
    @GET("tdapp/room/getUserNotFinishLiveRoom")
    y<HttpResult<List<LiveDetailBean>>> getUserNotFinishLiveRoom();

    //主播资质认证
    @POST("tdapp/userInfo/addCertificationApplication")
    y<HttpResult<UserInfoBeen>> addCertificationApplication(@Body RequestBody body);

    //获取课程回放列表
    @GET("tdapp/period/getLessonPeriods")
    y<HttpResult<List<LessonPeriod>>> getLessonPeriods(@Query("roomId") String roomId);

    //获取举手用户列表
    @GET("tdapp/member/getHandUpUserList")
    y<HttpResult<List<MemberBean>>> getHandUpUserList(@Query("roomId") String roomId);
}
