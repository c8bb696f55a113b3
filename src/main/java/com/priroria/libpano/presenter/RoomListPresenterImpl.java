/*
 * Loads the room list and reacts to room push events for a list screen. Requests go through the
 * shared HttpAction client, while push listeners come from YueyunClient's voice service. The two
 * callbacks are built in onAttached, registered in onViewReady and unregistered in onRecycle, so
 * registration relies on onAttached having run first. Unregistering needs the same instances that
 * were registered. A single endCallback serves both the finish and the dismiss pushes, so either
 * event tells the view that the room closed.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.RoomListContract;

import java.util.List;

public class RoomListPresenterImpl extends BasePresenter<RoomListContract.View2> implements RoomListContract.Presenter {
    public RoomListPresenterImpl(RoomListContract.View2 view) {
        super(view);
    }

    @Override
    public void getRoomList(int type, String photoUrl, int id) {
        // type, photoUrl and id are forwarded unchanged; on failure, the view's loading state is
        // cleared before the toast.
        HttpAction.getHttpAction().getRoomList(type, photoUrl, id, new OnHttpRequestListener<List<LiveDetailBean>>() {
            @Override
            public void onSuccess(List<LiveDetailBean> roomsBeans) {
                if (isViewAttached()) {
                    view.showRoomList(roomsBeans);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    view.hideLoading();
                }
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void collectRoom(String roomId, int status) {
        // The response is ignored, so any change to the collect state on screen is left to the
        // caller; only failures are shown.
        HttpAction.getHttpAction().collectRoom(roomId, status, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean roomsBean) {

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * This is a raw type. It is created in onAttached and kept so the same instance can be
     * unregistered in onRecycle.
     */
    private INotifyCallBack.CommonPushCallback joinCallback;
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> endCallback;

    @Override
    protected void onAttached() {
        super.onAttached();
        joinCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
            @Override
            public void callbackPush(LiveRoomUserBean bean) {
                // Only a join by the local user, compared by id string, reaches the view; joins by
                // other members are ignored.
                if (bean.getUserId().equals(YueyunClient.getSelfIdString())) {
                    if (isViewAttached()) {
                        view.onSelfJoinedRoom();
                    }
                }
            }
        };

        endCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
            @Override
            public void callbackPush(LiveRoomUserBean bean) {
                if (isViewAttached()) {
                    // The room id comes from the pushed bean, so the view can tell which listed
                    // room ended.
                    view.onRoomClosed(bean.getRoomId());
                }
            }
        };
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        YueyunClient.getVoiceService().registRoomUserJoinPush(joinCallback);
        YueyunClient.getVoiceService().registRoomFinishPush(endCallback);
        // endCallback is registered for both finish and dismiss pushes, so the view cannot tell
        // the two apart.
        YueyunClient.getVoiceService().registRoomDismissPush(endCallback);
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Each unregister mirrors a register call in onViewReady with the same instance.
        YueyunClient.getVoiceService().unRegistRoomUserJoinPush(joinCallback);
        YueyunClient.getVoiceService().unRegistRoomFinishPush(endCallback);
        YueyunClient.getVoiceService().unRegistRoomDismissPush(endCallback);
    }
}
