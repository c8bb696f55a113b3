/*
 * Fetches one page of room members through HttpAction.getMemberList and passes the list to the
 * view's showMemberList. It keeps no paging state of its own, so the caller tracks page numbers. A
 * failure only shows a toast.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.MemberListContract;

import java.util.List;

public class MemberListPresenterImpl extends BasePresenter<MemberListContract.View2>
        implements MemberListContract.Presenter{
    public MemberListPresenterImpl(MemberListContract.View2 view) {
        super(view);
    }

    @Override
    public void getMemberList(String roomId, int pageNum, int pageSize) {
        // pageNum and pageSize go to the request unchanged, so asking for the next page means the
        // caller passes the next number.
        HttpAction.getHttpAction().getMemberList(roomId, pageNum, pageSize, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> threeDBeans) {
                // The check skips delivery when the screen has gone away before the reply came in.
                if (isViewAttached()) {
                    view.showMemberList(threeDBeans);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure showMemberList is never called, so a view waiting for a page gets no
                // callback, only this toast.
                ToastUtils.show(msg);
            }
        });
    }
}
