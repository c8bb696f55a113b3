/*
 * Routes one decoded response, held in the inherited sharedRspParam, to a LoginResponseHandler
 * method chosen first by mid and then by cid. Only mid 16 and mid 18 are handled; any other mid,
 * or a cid with no case, is dropped without a call. The handler and the object returned by
 * getServiceProcess both come from LoginServiceProcess.getInstance(), so replies reach the same
 * login-side object the base process is tied to.
 */
package com.dravivan.sdklib.auth.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;

public final class AuthProcess extends BaseProcess{

    /**
     * Fetched once when the object is built and reused for every dispatched response.
     */
    private final LoginResponseHandler responseHandler = LoginServiceProcess.getInstance();

    /**
     * Private, so no code outside this class can create an instance with new.
     */
    private AuthProcess(){

    }

    @Override
    protected BaseServiceProcess getServiceProcess() {
        return LoginServiceProcess.getInstance();
    }

    @Override
    protected void taskProcess() {

        if(sharedRspParam.getMid() == 16) {
            // cid 3 is not dispatched here
            switch (sharedRspParam.getCid()){
                case 1:
                    responseHandler.onLoginResponse(sharedRspParam);
                    break;
                case 4:
                    // Mid 18, cid 8 reaches this same handler method.
                    responseHandler.onQueryDetail(sharedRspParam);
                    break;
                case 5:
                    responseHandler.onPasswordRetrieved(sharedRspParam);
                    break;
                case 6:
                    responseHandler.onRegisterResponse(sharedRspParam);
                    break;
                case 7:
                    responseHandler.onPasswordSaved(sharedRspParam);
                    break;
                default:
                    break;
            }

        }else if(sharedRspParam.getMid() == 18){
            switch (sharedRspParam.getCid()){
                case 1:
                    responseHandler.onKicked(sharedRspParam);
                    break;
                case 2:
                    responseHandler.onLogoutResponse(sharedRspParam);
                    break;
                case 3:
                    responseHandler.onErrorCodeCheck(sharedRspParam);
                    break;
                case 4:
                    responseHandler.onSyncRequest(sharedRspParam);
                    break;
                case 5:
                    responseHandler.onUpgradeInfo(sharedRspParam);
                    break;
                case 6:
                    responseHandler.onPushSettingResponse(sharedRspParam);
                    break;
                case 7:
                    // the version check's reply: the version kept (hasUpdate, getNewVersionInfo),
                    // then the caller's answer with the upgrade info
                    responseHandler.onVersionCheck(sharedRspParam);
                    responseHandler.onUpgradeInfo(sharedRspParam);
                    break;
                case 8:
                    responseHandler.onQueryDetail(sharedRspParam);
                    break;
                case 10:
                    responseHandler.onPasswordChanged(sharedRspParam);
                    break;
                case 11:
                    // Cids 11 and 12 both end in onRegisterResponse, as does mid 16, cid 6.
                    responseHandler.onRegisterResponse(sharedRspParam);
                    break;
                case 12:
                    responseHandler.onRegisterResponse(sharedRspParam);
                    break;
                default:
                    break;
            }
        }
    }
}
