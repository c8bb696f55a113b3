/*
 * Sends a room bean to the server through HttpAction.createRoomMsg and hands the server's returned
 * bean to the view's showRoomMsg. A failure only shows the message as a toast; the view is not
 * told.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.LiveDetailContract;

public class LiveDetailPresenterImpl extends BasePresenter<LiveDetailContract.View2>
        implements LiveDetailContract.Presenter {
    public LiveDetailPresenterImpl(LiveDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void createRoomMsg2(LiveDetailBean roomBean) {
        HttpAction.getHttpAction().createRoomMsg(roomBean, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                // The reply arrives later, so the view may already be detached; in that case the
                // result is dropped rather than sent to a view that is gone.
                if (isViewAttached()) {
                    view.showRoomMsg(bean);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The toast is shown whether or not a view is attached, and no loading state is
                // reset.
                ToastUtils.show(msg);
            }
        });
    }
}
