/*
 * Declares the callbacks a login service receives, one per kind of server response or push, each
 * handed the raw RspParam; LoginServiceProcess implements every one of them, parsing the payload
 * and updating the shared login state.
 */
package com.dravivan.sdklib.auth.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

public interface LoginResponseHandler {

    public abstract void onKicked(RspParam param);

    public abstract void onLoginResponse(RspParam param);

    public abstract void onPasswordSaved(RspParam param);

    public abstract void onPasswordRetrieved(RspParam param);

    public abstract void onPasswordChanged(RspParam param);

    public abstract void onPushSettingResponse(RspParam param);

    public abstract void onModifyResponse(RspParam param);

    public abstract void onRegisterResponse(RspParam param);

    public abstract void onQueryResponse(RspParam param);

    public abstract void onQueryDetail(RspParam param);

    public abstract void onLoginPrepared(RspParam param);

    public abstract void onVersionCheck(RspParam param);

    public abstract void onUpgradeInfo(RspParam param);

    public abstract void onSyncRequest(RspParam param);

    public abstract void onLogoutResponse(RspParam param);

    /**
     * Called with a response so a nonzero error code can be acted on; the implementation uses it
     * to reset the login state.
     */
    public abstract void onErrorCodeCheck(RspParam param);

}
