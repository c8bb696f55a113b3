/*
 * Sends room-join and host invitations through HttpAction for a room and a user. Both calls share
 * one shape: success reaches the view as onInviteSuccess only while it is attached. Failure is
 * toasted whether or not the view is attached, and the returned LiveDetailBean is not passed on.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.xfly.contract.InviteContract;

public class InvitePresenterImpl extends BasePresenter<InviteContract.View2> implements InviteContract.Presenter {

    public InvitePresenterImpl(InviteContract.View2 view) {
        super(view);
    }


    @Override
    public void inviteJoinChatRoom2(String roomId, String userId) {
        HttpAction.getHttpAction().inviteJoinChatRoom(roomId, userId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (!isViewAttached())
                    return;
                ((InviteContract.View2) view).onInviteSuccess();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });


    }

    @Override
    public void inviteHost2(String roomId, String userId) {
        // Same flow as inviteJoinChatRoom2 with a different request, so the view cannot tell from
        // the callback alone which invitation succeeded.
        HttpAction.getHttpAction().inviteHost(roomId, userId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (!isViewAttached())
                    return;
                ((InviteContract.View2) view).onInviteSuccess();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }


}
