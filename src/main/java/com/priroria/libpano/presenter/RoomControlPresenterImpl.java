/*
 * Sends three room-control requests through HttpAction: open, dismiss and accusation. Open and
 * accusation report success to the view when one is attached. Dismiss ignores its success reply.
 * All three show a failure message as a toast and do nothing else.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.RoomControlContract;

public class RoomControlPresenterImpl extends BasePresenter<RoomControlContract.View2>
        implements RoomControlContract.Presenter {
    public RoomControlPresenterImpl(RoomControlContract.View2 view) {
        super(view);
    }

    @Override
    public void setRoomOpen2(String roomId) {
        // The LiveDetailBean in the reply is not used; the view only learns that the room opened.
        HttpAction.getHttpAction().setRoomOpen(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (isViewAttached()) {
                    view.showOpenSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only a toast; the view gets no failure callback.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void dismissRoomLive2(String roomId) {
        // The success handler is empty, so the caller gets no confirmation that the dismiss went
        // through.
        HttpAction.getHttpAction().dismissRoomLive(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void sendAccusationMsg2(String roomId, String content, String userId) {
        // The arguments go on in the order roomId, content, userId, matching the contract method.
        HttpAction.getHttpAction().sendAccusationMsg(roomId, content, userId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (isViewAttached()) {
                    view.showAccusationSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Same toast-only failure handling as the other two requests.
                ToastUtils.show(msg);
            }
        });
    }

}
