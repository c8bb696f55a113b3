/*
 * Fetches a user's profile and changes follow state through HttpAction, keeping the shared
 * UserInfoManager cache, keyed by user id, in step with each success. getUserMsg writes the
 * fetched profile into the cache and shows it. followUser ignores the response body, edits the
 * cached entry and then tells the view to refresh. Failures in both only show the failure message
 * as a toast.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.xfly.contract.UserProfileContract;

public class UserInfoPresenterImpl extends BasePresenter<UserProfileContract.View2> implements UserProfileContract.Presenter{
    public UserInfoPresenterImpl(UserProfileContract.View2 view) {
        super(view);
    }

    @Override
    public void getUserMsg(final String userId) {
        HttpAction.getHttpAction().getUserMsg(userId, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen userInfoBeen) {
                // Returning here when the view is gone also skips the cache write below, so a
                // fetch that finishes after the view detaches leaves the cache unchanged.
                if(!isViewAttached()){
                    return;
                }
                if(userInfoBeen!=null){
                    UserInfoManager.getInstance().putUserInfoCache(userId,userInfoBeen);
                    view.showUserInfo(userInfoBeen);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
    @Override
    public void followUser(final String userId, final int addFollow) {
        HttpAction.getHttpAction().followUser(userId, addFollow, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen userInfoBeen) {
                UserInfoBeen userInfoCache=UserInfoManager.getInstance().getUserInfoCache(userId);
                // Only addFollow 1 counts as following: 1 sets true, while 0 or any other value
                // sets false. The entry must already be cached under userId. Unlike getUserMsg,
                // the cache is updated even when the view has detached; only the view notification
                // is gated.
                userInfoCache.setFollowStatus(addFollow==1);
                UserInfoManager.getInstance().putUserInfoCache(userInfoCache.getUserId(),userInfoCache);
                if(isViewAttached()){
                    view.onFollowChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
