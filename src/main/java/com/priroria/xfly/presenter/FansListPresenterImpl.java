/*
 * Serves fans, follows and room member lists plus follow toggling, all through HttpAction. Each
 * callback checks that the view is still attached before touching it, then casts the stored view
 * to the contract's view type. List results are echoed back with their page index, and fans lists
 * also with their keyword, so the view can place each page. Both list kinds report failure through
 * the same showListFailed.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.xfly.contract.FansListContract;

import java.util.List;

public class FansListPresenterImpl extends BasePresenter<FansListContract.View2> implements FansListContract.Presenter {

    public FansListPresenterImpl(FansListContract.View2 view) {
        super(view);
    }

    /**
     * 关注接口
     **/
    @Override
    public void followUser2(String userId, int type) {
        // On success a follow change only checks attachment and tells the view nothing, so the
        // caller has to update the row itself. On failure the server message is shown as a toast.
        HttpAction.getHttpAction().followUser(userId, type, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen bean) {
                if (!isViewAttached())
                    return;
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }


    @Override
    public void getFansList(int type, String keyword, int pageIndex, String userId) {
        HttpAction.getHttpAction().getFansList(type, keyword, pageIndex, userId, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> data) {
                if (!isViewAttached())
                    return;
                ((FansListContract.View2) view).showFansList(keyword, pageIndex, data);
            }

            @Override
            public void onFailure(String message) {
                // The toast comes before the attachment check, so the error appears even when the
                // view has gone, while showListFailed is called only on an attached view.
                ToastUtils.show(message);
                if (!isViewAttached())
                    return;
                ((FansListContract.View2) view).showListFailed();
            }
        });
    }

    /**
     * 获取房间成员列表
     **/
    @Override
    public void getMemberList(String roomId, int pageIndex, int type) {
        HttpAction.getHttpAction().getMemberList(roomId, pageIndex, type, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> data) {
                if (!isViewAttached())
                    return;
                ((FansListContract.View2) view).showUserList(pageIndex, data);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
                if (!isViewAttached())
                    return;
                ((FansListContract.View2) view).showListFailed();
            }
        });
    }


}
