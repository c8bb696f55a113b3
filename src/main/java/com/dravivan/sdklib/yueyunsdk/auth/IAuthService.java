package com.dravivan.sdklib.yueyunsdk.auth;

import android.content.Context;
import android.util.Pair;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.auth.entities.CompanyEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.ConfigEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.LoginRecord;
import com.dravivan.sdklib.yueyunsdk.auth.entities.RtmEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Auth模块接口<br/>
 *
 * <p>
 * 此接口为账户模块的接口类，包括登录，注册，登出，密码修改、找回，
 * 以及本地账户信息的读取、保存等操作
 *
 * <p/>
 */
public interface IAuthService extends IBaseService{

    //获取网络类型
    public int getNetType();

    /**
     * Returns the logged-in user's entity.
     */
    public UserEntity getSelfInfo();

    /**
     * Returns the logged-in user's numeric id.
     */
    public int getSelfId();

    /**
     * Returns the logged-in user's display name.
     */
    public String getSelfName();

    /**
     * 获取配置信息
     *
     * @return 配置信息ConfigEntity
     * */
    public ConfigEntity getConfig();

    /**
     * 查询最后登陆账号信息
     *
     * @return 登录记录LoginRecord
     * */
    public LoginRecord queryLastLoginUser();

    /**
     * 查询配置信息
     *
     * @return 配置信息ConfigEntity
     * */
    public ConfigEntity queryConfigInfo();

    /**
     * 查询自己的配置信息
     *
     * @return 配置信息ConfigEntity
     * */
    public ConfigEntity querySelfConfigInfo();

    /**
     * 查找MD5转换后的密码
     *
     * @return MD5转换后密码
     * */
    public String queryMd5Password();

    /**
     * 请求校验手机号是否能注册<br/>
     *
     * @param phoneNumber
     *            电话号码
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqCheckPhoneNumRegist(String phoneNumber, INotifyCallBack callBack);

    /**
     * 请求获取验证码<br/>
     *
     * @param phoneNumber
     *            手机号
     * @param qucakey
     *            验证key
     * @param qucaval
     *            验证值
     * @param invtype
     *            注册还是找回密码
     * @param codeTag
     *            验证类型计算值
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqGetCode(String phoneNumber, String qucakey, String qucaval, int invtype, String codeTag, INotifyCallBack callBack);

    /**
     * 请求登录<br/>
     *
     * @param phoneNumber
     *            用户手机号
     * @param password
     *            登录密码
     * @param isMd5Password
     *            是否是MD5类型的密码
     * @param isOfflineLogin
     *            是否是离线登录
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqLogin(String phoneNumber, String password,
                         boolean isMd5Password, boolean isOfflineLogin, INotifyCallBack callBack);

    /**
     * 请求登出<br/>
     *
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public long reqLogout(INotifyCallBack callBack);

    /**
     * 请求注册<br/>
     *
     * @param phoneNum
     *            手机号
     * @param password
     *            登陆密码
     * @param authCode
     *            验证码
     * @param fullName
     *            全名
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqRegist(String phoneNum, String password, String authCode,
                          String fullName, INotifyCallBack callBack);

    /**
     * 请求找回密码<br/>
     *
     * @param phoneNum
     *            手机号
     * @param newPassword
     *            新密码
     * @param authCode
     *            验证码
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqGetBackPassword(String phoneNum, String newPassword,
                                   String authCode, INotifyCallBack callBack);

    /**
     * 请求自动登录<br/>
     *
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqAutoLogin(INotifyCallBack callBack);

    /**
     * 请求验证码登录<br/>
     *
     * @param phoneNum
     *            电话号码
     * @param authCode
     *            用户校验码
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqCodeLogin(String phoneNum, String authCode, INotifyCallBack callBack);

    /**
     * 登陆上上报上一次token验证是否有效<br/>
     *
     * @param callBack 回调{@link INotifyCallBack}
     * */
    public void reqAuthReport(INotifyCallBack callBack);

    /**
     * 是否有版本更新
     * */
    public boolean hasUpdate();

    //检测版本更新
    public void reqCheckVersion(INotifyCallBack callBack);

    /**
     * Returns version data about whether an upgrade applies.
     */
    public VersionInfo getIsUpgrade();

    /**
     * Returns the details of the newest version.
     */
    public VersionInfo getNewVersionInfo();

    //获取更新URL
    public String getUpdateUrl(Context context);

    /**
     * Takes the old and new passwords. The result is reported through callBack.
     */
    public void reqModifyPassword(String oldPassString, String newPassString, INotifyCallBack callBack);

    /**
     * Sends feedback text. The result is reported through callBack.
     */
    public void reqIdeaFeedBck(String content, INotifyCallBack callBack);

    //获取公司信息
    public CompanyEntity getCompanyInfo(String key);

    /**
     * This overload takes no key and returns the stored company information as a string.
     * saveCompanyInfo writes that string.
     */
    public String getCompanyInfo();
    /**
     * Saves a company information string, which the no-argument getCompanyInfo returns.
     */
    public void saveCompanyInfo(String Info);

    /**
     * Returns a string with no key parameter, unlike the keyed getters that follow.
     */
    public String getSendHand();

    //获取举手开关的状态
    public RtmEntity getHandUpHandle(String key);

    //获取语音的状态
    public Pair<Integer,Integer> getAudioState(String key);

    //获取欢迎词内容
    public Pair<String,String> getWelcomePhoto(String key);

    //获取微信绑定的状态
    public int getWxBindStatus(String key);

    //获取是否正在录制的状态
    public String getstartRecord(String key);

    //获取录制的文件名
    public String getRecordFileName(String key);

    //获取rtm消息的内容
    public Pair<Integer,String> getRtmMsg(String key);

    //获取对应的rtm的token
    public String getRtmToken(String key);

    //获取对应的rtc的token
    public String getRtcToken(String key);

    //获取对应的手机号
    public String getPhoneNumber(String key);

    //带学校名和邀请码的注册
    public void reqRegist2(String phoneNum, String password, String authCode, String fullName, String schoolName, String inviteCode, INotifyCallBack callBack);
    /**
     *游客登录
     */
    public void reqTouristLogin(String schoolName, String fullName, INotifyCallBack callBack);

    /**
     *请求发言状态
     */
    public String reqSpeakState(int type,String content);

    /**
     * 申请资源
     */
    public String reqResource(String content,int imgType);

    /**
     *获取资源的ID
     */
    public String getResourceId(String content);

    /**
     *开始本次录制
     */
    public String reqStartRecord(String dateInfo,String userId, String roomName, String name, String imgType, String resource);

    /**
     *停止本次录制
     */
    public String reqStopRecord(String dateInfo,String recordId);

    /**
     *发送文本消息
     */
   public String reqSendRtmTextMsg(String text,String reason);

    /**
     *发送表情消息
     */
    public String reqSendRtmImojMsg(String type,String emojId, String userName, String reason);
}
