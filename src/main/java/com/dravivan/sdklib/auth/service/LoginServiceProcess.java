/*
 * Handles the login service's server responses: most callbacks pass the RspParam to commonHandle
 * with a handler whose onSuccess parses the payload and returns a result. A successful login
 * response drives the main path: it caches upgrade values and server time, and turns a pending
 * login (state 1) into a session with a user database and saved config. onLoginComplete then posts
 * status 1025 to the modules and either starts directly or runs a full module sync through
 * notifyBusinessModules. Session fields live in the LoginServiceShare singleton, and persistent
 * values go to ProtocolManager preferences.
 */
package com.dravivan.sdklib.auth.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.dispatch.DispatcherHolder;
import com.dravivan.sdklib.callback.IdleListener;
import com.dravivan.sdklib.auth.config.ConfigStore;
import com.dravivan.sdklib.auth.db.DaoFactory;
import com.dravivan.sdklib.auth.config.LoginRecordStore;
import com.dravivan.sdklib.auth.json.JsonResponseParser;
import com.dravivan.sdklib.auth.json.UidResponseParser;
import com.dravivan.sdklib.auth.json.VersionResponseParser;
import com.dravivan.sdklib.auth.model.AuthEntity;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.util.AlarmUtils;
import com.dravivan.sdklib.yueyunsdk.auth.constant.AuthDefine;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.RspHandle;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

/**
 *会话管理
 */

final class LoginServiceProcess extends BaseServiceProcess implements AuthDefine,
        LoginResponseHandler {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoginServiceProcess instance;

    private LoginServiceProcess() {

    }

    static LoginServiceProcess getInstance() {
        if (instance == null) {
            synchronized (LoginServiceProcess.class) {
                if (instance == null) {
                    instance = new LoginServiceProcess();
                }
            }
        }
        return instance;
    }

    @Override
    protected void syncModuleData() {

    }

    @Override
    public int getServiceId() {
        return 0x10;
    }

    @Override
    public LoginServiceShare getServiceShare() {
        return LoginServiceShare.getInstance();
    }

    @Override
    public void onLoginResponse(RspParam param) {
        // onSuccess returns the parsed AuthEntity, or null when parsing yields nothing; in that
        // case nothing past the null check runs.
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                YLog.d("handleLoginResponse onSuccess");
                AuthEntity authEntity = JsonResponseParser.parseAuthResult(param);
                if(null == authEntity){
                    YLog.protocolLog("authEntity is null");
                }else{
                    YLog.protocolLog(authEntity.toString());
                }
                if (authEntity != null) {
                    // Caches the login mode and the two token strings under the upgrade keys
                    // before any login-state check, so they are updated even when the session
                    // already exists.
                    ProtocolManager.getEditor().putInt("ISUPGRADE",authEntity.getLoginMode())
                            .putString("UPGRADEURL",authEntity.getRtmToken())
                            .putString("UPGRADEURLINFO",authEntity.getRtcToken())
                            .commit();
                    ProtocolManager.getInstance().syncServerTime(authEntity.getServerTime());
                    // Only a pending login (state 1) builds a full session; any other state goes
                    // straight to scheduling the alarm and completing as the same device.
                    if (LoginServiceShare.getInstance().getLoginState() == 1) {
                        // For login steps 3 and 4 the server supplies the credentials: the iid
                        // becomes the user id and the user name is kept as the password, both in
                        // memory and in preferences.
                        if (LoginServiceShare.getInstance().getLoginStep() == 3
                                || LoginServiceShare.getInstance().getLoginStep() == 4) {
                            LoginServiceShare.getInstance().setUserId(
                                    "" + authEntity.getIid());
                            LoginServiceShare.getInstance().setPassword(
                                    authEntity.getUserName());
                            ProtocolManager.getEditor()
                                    .putString("SHARE_KEY_PASSWORD",
                                            authEntity.getUserName()).commit();
                        }
                        // The setUserId and setPassword calls above must come before the record
                        // and config saves, which read the share's user id and password.
                        LoginServiceShare.getInstance().setLoginState(2);
                        LoginDatabaseManager.getInstance().setLoginId(authEntity.getIid());

                        LoginRecordStore recordTable = DaoFactory.getLoginRecordDao();
                        recordTable.saveLoginRecord(LoginServiceShare.getInstance().getUserId(), authEntity.getIid(), true);

                        //初始化用户数据库
                        LoginDatabaseManager.getInstance().releaseRecordDatabase();
                        // The record database is released before the per-user database for this
                        // iid is opened.
                        LoginDatabaseManager.getInstance().initUserDatabase(authEntity.getIid());

                        ConfigStore configTable = DaoFactory.getConfigDao();
                        configTable.saveConfig(authEntity.getIid(),
                                LoginServiceShare.getInstance().getUserId(), LoginServiceShare.getInstance().getPassword(),
                                LoginServiceShare.getInstance().isAutoLogin(),
                                LoginServiceShare.getInstance().isSynced());

                        // A missing server device id becomes empty, so equals cannot fail on null,
                        // and '' against a missing local id counts as the same device; a differing
                        // id gives false and leads to the full module sync.
                        String lastDeviceId = authEntity.getDeviceId();
                        if (lastDeviceId == null) {
                            lastDeviceId = "";
                        }
                        String localDeviceId = ProtocolManager.getPreferences().getString("SHARE_KEY_DEVICE_ID", "");

                        boolean isSameDevice = localDeviceId.equals(lastDeviceId);
                        YLog.protocolLog("isSameDevice:" + isSameDevice + " lastDeviceId:" + lastDeviceId + " localDeviceId:" + localDeviceId);

                        ProtocolManager.getEditor().putString("SHARE_KEY_DEVICE_ID", localDeviceId).commit();
                        ProtocolManager.setUserId(authEntity.getIid());
                        // Schedules the alarm action with a first time 120000 ms past the
                        // elapsed-realtime clock and 120000 ms as the last argument, before
                        // onLoginComplete in both branches.
                        AlarmUtils.startAlarm(1, "com.dravivan.action.ACTION_ALARM",
                                SystemClock.elapsedRealtime() + 120000L,
                                120000L);
                        onLoginComplete(isSameDevice);
                    }else{
                        AlarmUtils.startAlarm(1, "com.dravivan.action.ACTION_ALARM",
                                SystemClock.elapsedRealtime() + 120000L,
                                120000L);
                        onLoginComplete(true);
                    }


                }
                return authEntity;
            }

            @Override
            public Object onFailure() {
                // Error 7 is only logged; error 261 clears the login status and, if the payload
                // still parses, caches its upgrade values as the success path does.
                switch (param.getErrcode()) {
                    case 7:
                        YLog.e("用户名或密码错误");
                        break;
                    case 261:
                        YLog.d("强制升级");
                        ProtocolManager.setLoginStatus(SdkCore.getAppContext(),false);
                        AuthEntity authEntity1 = JsonResponseParser.parseAuthResult(param);
                        if(authEntity1!=null){
                            ProtocolManager.getEditor().putInt("ISUPGRADE",authEntity1.getLoginMode())
                                    .putString("UPGRADEURL",authEntity1.getRtmToken())
                                    .putString("UPGRADEURLINFO",authEntity1.getRtcToken())
                                    .commit();
                        }
                        break;
                    default:
                        break;
                }
                // Every failure, listed code or not, reports the error code to the UI before the
                // base failure handling.
                notifyUI(301990144, param.getErrcode());
                return super.onFailure();
            }
        });

    }

    /**
     * Sets TOURISTLOGIN true only when both user id and password are empty, marks the session
     * connected with status 1025 and posts 1025 to the modules. It then requests the own profile.
     * With the same device and no sync due it starts the IM post request and cache build directly;
     * otherwise it hands over to notifyBusinessModules.
     */
    private void onLoginComplete(boolean sameDeivce) {
        boolean isEmpty = TextUtils.isEmpty(LoginServiceShare.getInstance().getUserId());
        if (!isEmpty || !TextUtils.isEmpty(LoginServiceShare.getInstance().getPassword())) {
            ProtocolManager.getEditor().putBoolean("TOURISTLOGIN", false)
                    .commit();
        } else {
            ProtocolManager.getEditor().putBoolean("TOURISTLOGIN", true)
                    .commit();
        }
        ProtocolManager.setLoginStatus(SdkCore.getAppContext(),true);
        ProtocolManager.getInstance().setConnected(true);
        ProtocolManager.getInstance().setConnectStatus(1025);
        // Module ids are walked in getModuleIds order; the first id of 0 ends the loop, so no
        // later module gets 1025.
        for(int mid:SdkCore.getInstance().getModuleIds()){
            YLog.protocolLog("onLoginComplete mid:"+mid);
            if(mid==0)break;
            DispatcherHolder.getInstance().postLoginStatus(mid,1025);
        }

        // the own profile, read now, puts the own user into the user cache (what the database
        // lacks as the server answers)
        AuthProvider.getAuthService().getSelfInfo();
        // Asks the throttle whether the request keyed 268435968 is due; notifyBusinessModules logs
        // the time under the same key and empty tag once a sync finishes.
        boolean needSync = ReqThrottle.getInstance().shouldRequest(268435968,"");

        if(sameDeivce&&!needSync){
            YLog.d("not need sync data");
            ImServiceProvider.getImService().reqPostIm();
            CacheFacade.buildAllAsync();
        }else{
            notifyBusinessModules();
        }
    }

    /**
     * Posts status 1027 to each sorted module, then registers a dispatcher idle listener that
     * finishes the sync once the dispatcher reports idle.
     */
    protected void notifyBusinessModules() {
        // Captured once as final so the idle listener later notifies the same modules in the same
        // order, also stopping at a 0 id.
        final int[] moduleIds = SdkCore.getInstance().getSortedModuleIds();

        for (int mid : moduleIds) {
            if(mid == 0) break;
            YLog.protocolLog("notifyBusinessModule mid:" + mid);
            ProtocolManager.getInstance().setConnectStatus(1027);
            DispatcherHolder.getInstance().postLoginStatus(mid, 1027);
        }

        DispatcherHolder.getInstance().setIdleListener(new IdleListener() {
            @Override
            public void onIdle() {

                // The sync time is logged first, under the key onLoginComplete checks, then each
                // module gets status 1028 and the caches are rebuilt.
                ReqThrottle.getInstance().addOrUpdateLog(268435968, DateUtil.currentTime(),"");

                //notify moduleData sync end
                YLog.protocolLog("notifyEnd");
                for (int mid : moduleIds) {
                    if(mid == 0) break;
                    YLog.protocolLog("notifyBusinessModule mid:" + mid);
                    ProtocolManager.getInstance().setConnectStatus(1028);
                    DispatcherHolder.getInstance().postLoginStatus(mid, 1028);
                }


                CacheFacade.buildAllAsync();

            }
        });


    }


    @Override
    public void onPasswordSaved(RspParam param) {
        commonHandle(param,new RspHandle(){
            @Override
            public Object onSuccess() {
                // Reads the value kept under this response's message id and stores it as the
                // password; apply writes asynchronously, and the cast fails if that value is not a
                // String.
                String pass = (String) getParam(param.getMsgId());
                ProtocolManager.getEditor().putString("SHARE_KEY_PASSWORD", pass).apply();
                return null;
            }
        });
    }

    @Override
    public void onPasswordChanged(RspParam param) {
        commonHandle(param,new RspHandle(){
            @Override
            public Object onSuccess() {
                // As in onPasswordSaved, the value stored for this message id becomes the saved
                // password.
                String pass = (String) getParam(param.getMsgId());
                ProtocolManager.getEditor().putString("SHARE_KEY_PASSWORD", pass).apply();
                return null;
            }
        });
    }

    @Override
    public void onPasswordRetrieved(RspParam param) {
        // Success and failure both return the value stored for this message id, whatever the error
        // code.
        commonHandle(param,new RspHandle(268435461){
            @Override
            public Object onSuccess() {
                return (String) getParam(param.getMsgId());
            }

            @Override
            public Object onFailure() {
                return (String) getParam(param.getMsgId());
            }
        });
    }

    @Override
    public void onRegisterResponse(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                return null;
            }
        });
    }

    @Override
    public void onQueryResponse(RspParam param) {
        // On success the result is the user id parsed from the payload.
        commonHandle(param, new RspHandle(268435462) {
            @Override
            public Object onSuccess() {
                return UidResponseParser.parseUserId(param);
            }
        });
    }

    @Override
    public void onQueryDetail(RspParam param) {
        // On success the result is the code parsed from the payload.
        commonHandle(param, new RspHandle(268435460) {
            @Override
            public Object onSuccess() {
                return JsonResponseParser.parseCode(param);
            }
        });
    }

    @Override
    public void onPushSettingResponse(RspParam param) {
    }

    @Override
    public void onModifyResponse(RspParam param) {
    }

    @Override
    public void onLoginPrepared(RspParam param) {
        commonHandle(param, new RspHandle() {
            @Override
            public Object onSuccess() {
                // A successful prepare response clears the login status flag.
                ProtocolManager.setLoginStatus(SdkCore.getAppContext(),false);
                return null;
            }
        });
    }

    @Override
    public void onVersionCheck(RspParam param) {
        // Runs outside commonHandle, whatever the error code; a null VersionInfo skips the
        // preference write but is still set and sent to the UI.
        VersionInfo version = VersionResponseParser.parseVersionInfo(param);
        if (version != null) {
            // Writes to LoginServiceShare's update-info preferences, not the ProtocolManager
            // preferences used by onUpgradeInfo.
            getServiceShare().getPrefsEditor().putString(LoginServiceShare.KEY_MAIN_VERSION, version.getMainVer())
                    .putString(LoginServiceShare.KEY_SUB_VERSION, version.getSubVer())
                    .putString(LoginServiceShare.KEY_UPDATE_URL, version.getUpgradeUrl())
                    .putString(LoginServiceShare.KEY_UPDATE_DESC, version.getUpgradeDesc())
                    .apply();

        }
        ProtocolManager.getInstance().setVersionInfo(version);
        ProtocolManager.getInstance().setVersionInfo(version);

        notifyUI(301989894,version);
    }

    @Override
    public void onUpgradeInfo(RspParam param) {
        commonHandle(param, new RspHandle(301989895) {
            @Override
            public Object onSuccess() {
                VersionInfo versionInfo = VersionResponseParser.parseVersionInfo(param);
                if (versionInfo != null) {
                    // Uses the same keys the login handlers write, so the last response to arrive
                    // decides the stored values.
                    ProtocolManager.getEditor()
                            .putInt("ISUPGRADE", versionInfo.getUpgradeIndicator())
                            .putString("UPGRADEURL", versionInfo.getUpgradeUrl())
                            .putString("UPGRADEURLINFO", versionInfo.getUpgradeDesc())
                            .commit();
                }
                return versionInfo;
            }
        });
    }

    @Override
    public void onSyncRequest(RspParam param) {
    }


    @Override
    public void onLogoutResponse(RspParam param) {
        commonHandle(param, new RspHandle(268435468) {
            @Override
            public Object onSuccess() {
                return null;
            }
        });
    }

    @Override
    public void onKicked(RspParam param) {
        YLog.protocolLog("handleKickedPush");
        // A kick push only notifies the UI; no login state changes here.
        notifyUI(301989892);
    }

    @Override
    public void onErrorCodeCheck(RspParam param) {
        // A nonzero error code sets the login state back to 1, so the next successful login
        // response rebuilds the full session.
        if(param.getErrcode()!=0){
            LoginServiceShare.getInstance().setLoginState(1);
        }
    }

    @Override
    public void onStatusChanged() {
    }

}
