/*
 * Loads a user's rooms by two queries that are handled the same way. On success, each passes the
 * list and the requested page to showRoomList. On failure, each hides the view's loading state and
 * shows a toast. collectRoom2 sends a collect request and ignores a successful reply. The
 * lifecycle overrides only call the base class.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.MyRoomContract;

import java.util.List;

public class MyRoomPresenterImpl extends BasePresenter<MyRoomContract.View2>
        implements MyRoomContract.Presenter{
    public MyRoomPresenterImpl(MyRoomContract.View2 view) {
        super(view);
    }

    @Override
    public void getUserCreatedLiveRooms(int type, String userId, int page) {
        // The anonymous listener captures page, so each reply is tagged with the page it was
        // requested for, even when several requests are running.
        HttpAction.getHttpAction().getUserCreatedLiveRooms(type, userId, page, new OnHttpRequestListener<List<LiveDetailBean>>() {
            @Override
            public void onSuccess(List<LiveDetailBean> threeDBeans) {
                if (isViewAttached()) {
                    view.showRoomList(threeDBeans, page);
                }
            }

            @Override
            public void onFailure(String msg) {
                // showRoomList will not be called on failure, so loading is hidden here; it is
                // skipped when no view is attached.
                if (isViewAttached()) {
                    view.hideLoading();
                }
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void getUserLiveRooms(int type, String userId, int page) {
        // Same handling as getUserCreatedLiveRooms; only the HttpAction call differs.
        HttpAction.getHttpAction().getUserLiveRooms(type, userId, page, new OnHttpRequestListener<List<LiveDetailBean>>() {
            @Override
            public void onSuccess(List<LiveDetailBean> threeDBeans) {
                if (isViewAttached()) {
                    view.showRoomList(threeDBeans, page);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Hides loading for the same reason as the failure branch above.
                if (isViewAttached()) {
                    view.hideLoading();
                }
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void collectRoom2(String roomId, int type) {
        // The success body is empty: the view is not notified, so it has to update its own collect
        // state.
        HttpAction.getHttpAction().collectRoom(roomId, type, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * These three overrides add nothing to BasePresenter; removing them would leave behaviour
     * unchanged.
     */
    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
    }
}
