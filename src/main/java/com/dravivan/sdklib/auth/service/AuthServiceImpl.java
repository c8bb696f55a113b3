/*
 * Singleton login service. Its request methods save the login mode, ids and device data to
 * ProtocolManager's preferences, set fields on the LoginServiceShare singleton, build a JSON body
 * with JsonRequestBuilder and hand it to the inherited commonSend with a mid and a cid. Mid 16 is
 * used for login and registration, and mid 18 for session traffic such as heartbeat, logout and
 * version check; AuthProcess dispatches replies by these same numbers. The get methods that take a
 * string only parse it with JsonResponseParser, and the reqX methods that return a String build
 * JSON without sending it.
 */
package com.dravivan.sdklib.auth.service;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.auth.db.DaoFactory;
import com.dravivan.sdklib.auth.json.JsonRequestBuilder;
import com.dravivan.sdklib.auth.json.JsonResponseParser;
import com.dravivan.sdklib.util.PermissionUtils;
import com.dravivan.sdklib.util.WakeLockUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.auth.IAuthService;
import com.dravivan.sdklib.yueyunsdk.auth.constant.AuthDefine;
import com.dravivan.sdklib.yueyunsdk.auth.entities.CompanyEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.ConfigEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.LoginRecord;
import com.dravivan.sdklib.yueyunsdk.auth.entities.RtmEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.DeviceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.StringCommonUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.UUID;

/**
 * 登录服务，发起登录请求
 */
final class AuthServiceImpl extends BaseService implements AuthDefine,
        IAuthService,LoginStateListener{

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile AuthServiceImpl instance = null;

    private AuthServiceImpl(){
        super();
    }

    /**
     * 获取DeviceId
     * <p>
     * 无{@link Manifest.permission#READ_PHONE_STATE}权限时先生成UUID，在获取到权限后再切换成真实的deviceId
     */
    private String getDeviceId() {
        // A stored id is kept unless it has UUID form and the phone-state permission is now
        // granted; then the real device number replaces it. With nothing stored, the permission
        // decides between the device number and a fresh random UUID. Nothing is saved here:
        // reqLogin, reqCodeLogin and reqTouristLogin commit the result to SHARE_KEY_DEVICE_ID.
        // reqAutoLogin and reqRegist use it unsaved, so while nothing is stored and permission is
        // missing, each of their calls gets a new UUID.
        String deviceId = ProtocolManager.getPreferences().getString(
                "SHARE_KEY_DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                deviceId = DeviceHelper
                        .getDeviceNumber(SdkCore.getAppContext());
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        } else {
            if (isValidDeviceId(deviceId)
                    && PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                deviceId = DeviceHelper
                        .getDeviceNumber(SdkCore.getAppContext());
            }
        }
        return deviceId;
    }

    /**
     * 判断deviceId是否为UUID格式（以"-"分为5段）
     */
    private boolean isValidDeviceId(String deviceId) {
        // String.split drops trailing empty pieces. A random UUID, five hex groups joined by four
        // hyphens, gives 5 and true; "a-b-c-d-" gives only 4 and false, and a string with no
        // hyphen gives 1.
        if (deviceId.split("-").length == 5) {
            return true;
        }
        return false;
    }

    static AuthServiceImpl getInstance() {
        // The first check skips locking once the instance exists; the second check, under the
        // class lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AuthServiceImpl.class) {
                if (instance == null) {
                    instance = new AuthServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendForegroundNotify() {
        YLog.dAsync("reqSendHeartbeatLoc");

        // Same message as sendHeartbeat, mid 18 and cid 3 with an empty body and no callback, but
        // without the wake lock; AuthProcess sends 18/3 replies to onErrorCodeCheck.
        commonSend(18, 3, "", null);
    }

    @Override
    public void sendHeartbeat() {
        YLog.d("reqSendHeartbeat :"
                + DateUtil.format(DateUtil.currentTime(), "HH:mm:ss"));
        // 加锁给200ms时间处理发送心跳
        WakeLockUtils.acquireWakeLock(200L);
        commonSend(18, 3, "", null);
    }

    @Override
    public Pair<Integer, Integer> getAudioState(String jsonData) {
        return JsonResponseParser.parseCmdType(jsonData);
    }

    @Override
    public String getCompanyInfo() {

        // Returns the raw JSON saved by saveCompanyInfo, or an empty string if none was saved; the
        // overload taking a String parses company data instead.
        String companyInfo = ProtocolManager.getPreferences().getString(
                "COMPANY_INFO", "");

        return companyInfo;
    }

    @Override
    public ConfigEntity getConfig() {
        return DaoFactory.getConfigDao().queryConfigInfo();
    }

    @Override
    public RtmEntity getHandUpHandle(String data) {
        return JsonResponseParser.parseRtmEntity(data);
    }

    @Override
    public VersionInfo getIsUpgrade() {
        SharedPreferences preferences = ProtocolManager.getPreferences();
        // -1 marks "not stored": with no ISUPGRADE entry the method returns null, otherwise it
        // returns a VersionInfo whose URL and description default to empty strings. For example, a
        // stored value 1 with no URL gives indicator 1 and URL "".
        int ISUPGRADE = preferences.getInt("ISUPGRADE", -1);
        String UPGRADEURL = preferences.getString("UPGRADEURL", "");
        String UPGRADEURLINFO = preferences.getString("UPGRADEURLINFO", "");
        VersionInfo versionInfo = null;
        if (ISUPGRADE != -1) {
            versionInfo = new VersionInfo();
            versionInfo.setUpgradeIndicator(ISUPGRADE);
            versionInfo.setUpgradeDesc(UPGRADEURLINFO);
            versionInfo.setUpgradeUrl(UPGRADEURL);
        }
        return versionInfo;
    }

    @Override
    public int getNetType() {
        return NetworkStateMonitor.getInstance().getNetType();
    }

    @Override
    public VersionInfo getNewVersionInfo() {
        return ProtocolManager.getInstance().getVersionInfo();
    }

    @Override
    public String getPhoneNumber(String data) {
        return JsonResponseParser.parseTel(data);
    }

    @Override
    public String getRecordFileName(String data) {
        return JsonResponseParser.parseFileList(data);
    }

    @Override
    public String getResourceId(String data) {
        return JsonResponseParser.parseResourceId(data);
    }

    @Override
    public String getRtcToken(String data) {
        return JsonResponseParser.parseDataToken(data);
    }

    @Override
    public Pair<Integer, String> getRtmMsg(String data) {
        return JsonResponseParser.parseCommandBody(data);
    }

    @Override
    public String getRtmToken(String data) {
        return JsonResponseParser.parseResultToken(data);
    }

    @Override
    public int getSelfId() {

        return ProtocolManager.getUserId();
    }

    @Override
    public UserEntity getSelfInfo() {
        YLog.dCaller("getSelfInfo");
        // Asks the friend service for the profile of the current user id, with a null callback.
        UserEntity userProfile = YueyunClient.getFriendService()
                .queryUserDetailAutoReq(ProtocolManager.getUserId(), null);
        return userProfile;
    }

    @Override
    public String getSelfName() {
        String userName = getSelfInfo().getUserName();
        // Falls back to the numeric id: an empty user name with id 1024 yields "1024".
        return TextUtils.isEmpty(userName)?String.valueOf(getSelfId()):userName;
    }

    @Override
    public String getSendHand() {
        return JsonRequestBuilder.buildSelfInfoRequest();
    }

    @Override
    public String getUpdateUrl(Context context) {
        // Reads from the preferences of LoginServiceShare, not from
        // ProtocolManager.getPreferences(), and returns an empty string when no URL is stored.
        SharedPreferences prf = this.getServiceShare().getPrefs();
        return prf.getString("SHARE_KEY_UPDATE_URL", "");
    }

    @Override
    public Pair<String, String> getWelcomePhoto(String content) {
        return JsonResponseParser.parseDataPair(content);
    }

    @Override
    public int getWxBindStatus(String data) {
        return JsonResponseParser.parseDataInt(data);
    }

    @Override
    public String getstartRecord(String data) {
        return JsonResponseParser.parseSessionId(data);
    }

    @Override
    public boolean hasUpdate() {
        SharedPreferences prf = this.getServiceShare().getPrefs();
        String updateMainVersion = prf.getString("SHARE_KEY_UPDATE_MAIN_VERSION",
                "");
        String updateSubVersion = prf.getString("SHARE_KEY_UPDATE_SUB_VERSION",
                "");

        // String.compareTo compares character by character, so a stored "2" beats an SDK "10",
        // while "10" does not beat "9"; either part being greater is enough. With nothing stored,
        // both parts are empty strings, which compare below any non-empty version, so the answer
        // is false.
        return (updateMainVersion.compareTo(YueyunConfigs.SDK_MAIN_VERSION) > 0
                || updateSubVersion
                .compareTo(YueyunConfigs.SDK_SUB_VERSION) > 0);
    }

    @Override
    public ConfigEntity queryConfigInfo() {

        // getConfig, querySelfConfigInfo and this method all end in the same config store query,
        // since AuthProvider.getConfigDao returns DaoFactory.getConfigDao().
        return AuthProvider.getConfigDao().
                queryConfigInfo();
    }

    @Override
    public LoginRecord queryLastLoginUser() {
        return DaoFactory.getLoginRecordDao().
                queryLastLoginUser();
    }

    @Override
    public String queryMd5Password() {
        // Passes SHARE_KEY_PASSWORD, which in this class only reqLogin writes, to
        // StringCommonUtil.getMd5Password; with none stored, the empty string is passed.
        String password = ProtocolManager.getPreferences().getString(
                "SHARE_KEY_PASSWORD", "");
        return StringCommonUtil.getMd5Password(password);
    }

    @Override
    public ConfigEntity querySelfConfigInfo() {

        return DaoFactory.getConfigDao().queryConfigInfo();
    }

    @Override
    public void reqAuthReport(INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildStatusRequest();
        // Sent as mid 18, cid 11, a pair AuthProcess routes to onRegisterResponse.
        commonSend(18, 11, json, callBack);
    }

    @Override
    public void reqAutoLogin(INotifyCallBack callBack) {
        // Network status is refreshed before anything is read or sent.
        ProtocolManager.getInstance().updateNetStatus();
        YLog.dCaller("reqAutoLogin");
        SharedPreferences preferences = ProtocolManager.getPreferences();
        String json = null;

        // Mode saved by the last manual login: 1 from reqLogin, 3 from reqTouristLogin, 4 from
        // reqCodeLogin, and -1 if none ever ran.
        int loginMode = preferences.getInt("LOGIN_MODE", -1);

        LoginRecord loginRecord = DaoFactory.getLoginRecordDao().
                queryLastLoginUser();

        // The record is dereferenced here and in isLoginRecordValid, so the store must return a
        // non-null LoginRecord.
        YLog.d(loginRecord.toString());

        if(isLoginRecordValid(loginRecord)){

            // Tourist mode replays the login id and WX_NAME that reqTouristLogin saved, and sends
            // mid 16, cid 3 like that method, but builds the body with buildAuthUploadRequest and
            // the stored password.
            if(loginMode == 3){
                String password =
                        ProtocolManager.getPreferences().getString("SHARE_KEY_PASSWORD", "");
                String loginId =
                        ProtocolManager.getPreferences().getString("SHARE_KEY_LOGIN_ID", "");
                String wxName =
                        ProtocolManager.getPreferences().getString("WX_NAME", "");
                LoginServiceShare.getInstance().setPassword(password);
                LoginServiceShare.getInstance().setAutoLogin(true);
                LoginServiceShare.getInstance().setSessionReady(true);
                // State 2 is set only on the auto-login paths; the manual login methods set 1.
                LoginServiceShare.getInstance().setLoginState(2);
                String wifiIpv4Address = DeviceHelper.getLocalIPv4Address(SdkCore.getAppContext());
                String wifiMacAddress = DeviceHelper
                        .getLocalMacAddressFromIp(SdkCore.getAppContext(), wifiIpv4Address);
                // Taken fresh and not saved back to the preferences.
                String deviceId = getDeviceId();
                // 上传机型型号
                String mobileInfo = DeviceHelper.getMobileInfo();
                json = JsonRequestBuilder
                        .buildAuthUploadRequest(preferences, wifiIpv4Address, wifiMacAddress, deviceId, mobileInfo, loginId,
                                wxName, password);
                commonSend(16, 3, json, callBack);
            }else {
                YLog.d("can auto login:"+loginRecord.getAccount());
                // The account from the record becomes the user id; the tourist branch sets none.
                LoginServiceShare.getInstance().setUserId(loginRecord.getAccount());
                String password =
                        ProtocolManager.getPreferences().getString("SHARE_KEY_PASSWORD", "");
                LoginServiceShare.getInstance().setPassword(password);
                LoginServiceShare.getInstance().setAutoLogin(true);
                LoginServiceShare.getInstance().setSessionReady(true);
                LoginServiceShare.getInstance().setLoginState(2);
                json = JsonRequestBuilder
                        .buildAuthRequest(password, loginMode == 4);
                commonSend(16, 1, json, callBack);
            }
        }else {
            YLog.d("can not aotologin");
            // No request goes out: the callback receives mid 16, cid 1 and code 11003 at once.
            callbackUIImmediately(16, 1, 11003, callBack, null);
        }
    }

    @Override
    public void reqCheckPhoneNumRegist(String phoneNum, INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildLongIdRequest(phoneNum);
        // phoneNum travels as an extra argument to commonSend beside the JSON body.
        commonSend(16, 5, json, phoneNum, callBack);
    }

    @Override
    public void reqCheckVersion(INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildProductInfoRequest();
        // For mid 18, cid 7, AuthProcess calls onVersionCheck and then onUpgradeInfo.
        commonSend(18, 7, json, callBack);
    }

    @Override
    public void reqCodeLogin(String loginId, String password, INotifyCallBack callBack) {
        YLog.dCaller("reqLogin:"+loginId);
        ProtocolManager.getInstance().updateNetStatus();
        // Mode 4 is committed before sending, so a later reqAutoLogin builds its request with the
        // code-login flag set.
        ProtocolManager.getEditor().putInt("LOGIN_MODE", 4).commit();
        LoginServiceShare.getInstance().setLoginStep(4);
        // Unlike reqLogin, this stores the password neither in LoginServiceShare nor in
        // SHARE_KEY_PASSWORD, so a later auto login uses whatever password an earlier reqLogin
        // left there.
        LoginServiceShare.getInstance().setUserId(loginId);
        LoginServiceShare.getInstance().setLoginState(1);
        ProtocolManager.getEditor().putString("SHARE_KEY_LOGIN_ID", loginId).commit();
        SharedPreferences preferences = ProtocolManager.getPreferences();
        String wifiIpv4Address = DeviceHelper.getLocalIPv4Address(SdkCore.getAppContext());
        String wifiMacAddress = DeviceHelper
                .getLocalMacAddressFromIp(SdkCore.getAppContext(), wifiIpv4Address);
        String deviceId = getDeviceId();
        // Saving the id makes later getDeviceId calls return it, or swap a saved UUID for the real
        // number once permission is granted.
        ProtocolManager.getEditor().putString("SHARE_KEY_DEVICE_ID", deviceId).commit();
        String mobileInfo = DeviceHelper.getMobileInfo();
        ProtocolManager.getEditor()
                .putString("SHARE_KEY_MOBILE_INFO",mobileInfo).commit();
        YLog.protocolLog("deviceId:" + deviceId + " mobileInfo:" + mobileInfo);
        String config = JsonRequestBuilder.buildSignRequest(password,preferences,wifiIpv4Address,wifiMacAddress,deviceId,mobileInfo);
        commonSend(16, 16, config, callBack);
    }

    @Override
    public void reqGetBackPassword(String account,String code, String password, INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildMessageRequest(account, code, password);
        // Uses the commonSend overload with two extra zero arguments and the new password;
        // AuthProcess routes 16/7 to onPasswordSaved.
        commonSend(16, 7, 0, 0, json, password, callBack);
    }

    @Override
    public void reqGetCode(String countryCode, String phone, String account,int type,String validity, INotifyCallBack callBack) {
        // Sent as mid 16, cid 4, which AuthProcess hands to onQueryDetail.
        String json = JsonRequestBuilder.buildAccountRequest(phone);
        commonSend(16, 4, json, callBack);
    }

    @Override
    public void reqIdeaFeedBck(String acount, INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildAccountRequest(acount);
        // Same account body builder as reqGetCode, but sent as mid 18, cid 12.
        commonSend(18, 12, json, callBack);
    }

    @Override
    public void reqLogin(String loginId, String password, boolean autoLogin,
                         boolean sessionReady, INotifyCallBack callBack) {
        YLog.dCaller("reqLogin:"+loginId);
        ProtocolManager.getInstance().updateNetStatus();
        // Mode 1 is saved so that reqAutoLogin later takes the non-tourist branch with the
        // code-login flag off.
        ProtocolManager.getEditor().putInt("LOGIN_MODE", 1).commit();
        LoginServiceShare.getInstance().setLoginStep(1);
        LoginServiceShare.getInstance().setUserId(loginId);
        LoginServiceShare.getInstance().setPassword(password);
        LoginServiceShare.getInstance().setAutoLogin(autoLogin);
        LoginServiceShare.getInstance().setSessionReady(sessionReady);
        LoginServiceShare.getInstance().setLoginState(1);
        // Login id and password are written in one commit; reqAutoLogin and queryMd5Password read
        // this password back.
        ProtocolManager.getEditor().
                putString("SHARE_KEY_LOGIN_ID", loginId).
                putString("SHARE_KEY_PASSWORD", password).commit();

        SharedPreferences preferences = ProtocolManager.getPreferences();

            String wifiIpv4Address = DeviceHelper.getLocalIPv4Address(SdkCore.getAppContext());
            String wifiMacAddress = DeviceHelper
                    .getLocalMacAddressFromIp(SdkCore.getAppContext(), wifiIpv4Address);
            String deviceId = getDeviceId();
            ProtocolManager.getEditor().putString("SHARE_KEY_DEVICE_ID", deviceId).commit();
            String mobileInfo = DeviceHelper.getMobileInfo();
            ProtocolManager.getEditor()
                    .putString("SHARE_KEY_MOBILE_INFO",mobileInfo).commit();

        YLog.protocolLog("deviceId:" + deviceId + " mobileInfo:" + mobileInfo);

            String json = JsonRequestBuilder.buildTokenRequest(password, preferences, wifiIpv4Address, wifiMacAddress, deviceId, mobileInfo);

        // Sent as mid 16, cid 1, the same pair the non-tourist auto-login branch uses.
        commonSend(16, 1, json, callBack);
    }

    @Override
    public long reqLogout(INotifyCallBack callBack) {
        // Returns whatever long commonSend yields; the body is null rather than an empty string.
        return commonSend(18, 2, null, callBack);
    }

    @Override
    public void reqModifyPassword(String oldPassword, String newPassword, INotifyCallBack callBack) {
        String json = JsonRequestBuilder.buildPairRequest(oldPassword, newPassword);
        // oldPassword goes to commonSend as an extra argument beside the JSON body; AuthProcess
        // routes 18/10 to onPasswordChanged.
        commonSend(18, 10, json, oldPassword, callBack);
    }

    @Override
    public void reqRegist(String loginId, String password, String irc,
                          String phoneNum, INotifyCallBack callBack) {

        String json = JsonRequestBuilder.buildNotifyRequest(loginId, password, irc, phoneNum, getDeviceId());
        // The ConfigEntity, with auto login and remember-password on, goes to commonSend as an
        // extra argument; the device id used in the body is not saved here.
        ConfigEntity config = new ConfigEntity();
        config.setAutoLogin(true);
        config.setLoginId(loginId);
        config.setPassword(password);
        config.setRememberPwd(true);
        commonSend(16, 6, json, config, callBack);
    }

    @Override
    public void reqRegist2(String userName, String password,
                           String userNickName, String irc,
                           String phoneNum,
                           String pkey, INotifyCallBack callBack) {

        // Same 16/6 send and auto-login ConfigEntity as reqRegist, with userName as the login id.
        String json = JsonRequestBuilder.buildPartialNotifyRequest(userName, password, userNickName, irc, phoneNum, pkey);
        ConfigEntity config = new ConfigEntity();
        config.setAutoLogin(true);
        config.setLoginId(userName);
        config.setPassword(password);
        config.setRememberPwd(true);
        commonSend(16, 6, json, config, callBack);
    }

    @Override
    public String reqResource(String cname, int type) {
        // This and the following reqX methods that return a String only build JSON for the caller;
        // nothing is sent.
        return JsonRequestBuilder.buildResourceRequest(cname,type);
    }

    @Override
    public String reqSendRtmImojMsg(String channel, String uid, String destination, String content) {
        return JsonRequestBuilder.buildRtmBodyRequest(channel, uid, destination, content);
    }

    @Override
    public String reqSendRtmTextMsg(String channel, String message) {
        return JsonRequestBuilder.buildRtmCommandRequest(channel, message);
    }

    @Override
    public String reqSpeakState(int channelType, String content) {
        return JsonRequestBuilder.buildRtmReplyRequest(channelType, content);
    }

    @Override
    public String reqStartRecord(String cname, String uuid, String token, String type, String appid, String recordModel) {
        return JsonRequestBuilder.buildCloudRecordingRequest(cname, uuid, token, type, appid, recordModel);
    }

    @Override
    public String reqStopRecord(String channel, String sid) {
        return JsonRequestBuilder.buildChannelRequest(channel, sid);
    }

    @Override
    public void reqTouristLogin(String userName, String isAnonymous, INotifyCallBack callBack) {
        ProtocolManager.getInstance().updateNetStatus();

        // Mode 3 is committed first so that reqAutoLogin later takes the tourist branch; no user
        // id or password is set on LoginServiceShare.
        ProtocolManager.getEditor().putInt("LOGIN_MODE", 3).commit();
        LoginServiceShare.getInstance().setLoginStep(3);
        LoginServiceShare.getInstance().setSessionReady(true);
        ProtocolManager.getEditor().putString("SHARE_KEY_LOGIN_ID", userName).commit();
        LoginServiceShare.getInstance().setLoginState(1);

        SharedPreferences preferences = ProtocolManager.getPreferences();

        String wifiIpv4Address = DeviceHelper.getLocalIPv4Address(SdkCore.getAppContext());
        String wifiMacAddress = DeviceHelper
                .getLocalMacAddressFromIp(SdkCore.getAppContext(), wifiIpv4Address);
        String deviceId = getDeviceId();
        ProtocolManager.getEditor().putString("SHARE_KEY_DEVICE_ID", deviceId).commit();
        // isAnonymous is stored under WX_NAME, which reqAutoLogin reads back as the wx name for
        // its tourist request.
        ProtocolManager.getEditor().putString("WX_NAME", isAnonymous).commit();
        String mobileInfo = DeviceHelper.getMobileInfo();
        ProtocolManager.getEditor()
                .putString("SHARE_KEY_MOBILE_INFO",mobileInfo).commit();

        YLog.protocolLog("deviceId:" + deviceId + " mobileInfo:" + mobileInfo);
        // Built with an empty last argument, where the auto-login tourist branch passes the stored
        // password.
        String json = JsonRequestBuilder
                .buildFileUploadRequest(preferences, wifiIpv4Address, wifiMacAddress, deviceId, mobileInfo, userName,isAnonymous,"");
        commonSend(16, 3, json, callBack);

    }

    @Override
    public void saveCompanyInfo(String companyJson) {
        // Stores the raw JSON unparsed; getCompanyInfo() returns it as is.
        ProtocolManager.getEditor()
                .putString("COMPANY_INFO",companyJson)
                .commit();
    }

    @Override
    public CompanyEntity getCompanyInfo(String data) {
        return JsonResponseParser.parseCompanyList(data);
    }

    /**
     * 判断本地登录记录是否有效
     */
    private boolean isLoginRecordValid(LoginRecord record){
        // A record with an empty account, or an iid of zero or less (for example iid 0), fails
        // here with an error log.
        if(TextUtils.isEmpty(record.getAccount())
                || record.getIid() <= 0){
            YLog.e("account or iid has error!");
            return false;
        }

        // Auto login is allowed only if ProtocolManager still reports a login, the connection is
        // currently down, and the stored user id equals the record's iid; an already connected
        // session therefore returns false.
        return ProtocolManager.isLoggedIn(SdkCore.getAppContext())
                && !ProtocolManager.getInstance().isConnected()
                && ProtocolManager.getUserId() == record.getIid();

    }

    @Override
    public int getServiceId() {
        // 16 is also the mid used for login and registration sends.
        return 16;
    }

    @Override
    public LoginServiceShare getServiceShare() {
        // Same LoginServiceShare singleton that the login methods write their state into.
        return LoginServiceShare.getInstance();
    }
}
