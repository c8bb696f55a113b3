/*
 * Sends the edited profile fields through HttpAction. On success it copies them into the cached
 * UserInfoBeen for YueyunClient.getSelfId and then tells the view. Failures show the server
 * message as a toast and never reach the view.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.xfly.contract.ProfileEditContract;

/**
 * 功能描述:  更新用户信息
 */
public class ProfileEditPresenterImpl extends BasePresenter<ProfileEditContract.View2> implements ProfileEditContract.Presenter {

    public ProfileEditPresenterImpl(ProfileEditContract.View2 view) {
        super(view);
    }


    @Override
    public void updateProfile(String userName, String headLogo, String introDuction, String occupation) {
        HttpAction.getHttpAction().updateUserInfo(userName, headLogo, introDuction, occupation, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen bean) {
                if (!isViewAttached())
                    return;
                //修改成功 先获取 更新字段 数据
                UserInfoBeen beam = UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
                // With no cached entry for the self id, the edit is not mirrored locally and
                // showUpdateSuccess is not called, even though the server accepted it.
                if (beam != null) {
                    beam.setUserName(userName);
                    beam.setHeadLogo(headLogo);
                    beam.setIntroduction(introDuction);
                    beam.setOccupation(occupation);
                    // Written back under the bean's own id, with the four values exactly as passed
                    // in, including null or empty ones.
                    UserInfoManager.getInstance().putUserInfoCache(beam.getUserId(), beam);
                    ((ProfileEditContract.View2) view).showUpdateSuccess();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }
}
