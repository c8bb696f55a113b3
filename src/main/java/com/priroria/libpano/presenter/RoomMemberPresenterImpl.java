/*
 * Pages a room's members through HttpAction.getMemberList and invites a user to speak through
 * inviteAudienceSpeak. Member pages go to showMemberList. A successful invite sends only the
 * showInviteSuccess signal. Each failure shows a toast.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.RoomMemberContract;

import java.util.List;

public class RoomMemberPresenterImpl extends BasePresenter<RoomMemberContract.View2>
        implements RoomMemberContract.Presenter {
    public RoomMemberPresenterImpl(RoomMemberContract.View2 view) {
        super(view);
    }

    @Override
    public void getMemberList(String roomId, int pageNo, int pageSize) {
        // pageNo and pageSize are passed through unchanged; this presenter does not remember which
        // page was loaded last.
        HttpAction.getHttpAction().getMemberList(roomId, pageNo, pageSize, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> liveRoomUserBeans) {
                if (isViewAttached()) {
                    view.showMemberList(liveRoomUserBeans);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void inviteAudienceSpeak2(String roomId, String userId) {
        // The MemberBean in the reply is not read; the view only learns that the invite succeeded.
        HttpAction.getHttpAction().inviteAudienceSpeak(roomId, userId, new OnHttpRequestListener<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                if (isViewAttached()) {
                    view.showInviteSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                // The view gets no failure callback, only this toast.
                ToastUtils.show(msg);
            }
        });
    }

}
