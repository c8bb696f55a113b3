/*
 * Sends three room requests for a live-room detail screen through the shared HttpAction client and
 * hands each result to the attached View2. Every success callback checks isViewAttached before
 * touching the view, because a response can arrive after the view has gone. Failures show the
 * server message as a toast. setAppointmentState turns the caller's current subscription flag into
 * a request code and reports the flipped state back, so the view receives the new state rather
 * than the old one.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.AppointmentContract;

import java.util.List;

public class LiveDetailPresenterImpl2 extends BasePresenter<AppointmentContract.View2> implements AppointmentContract.Presenter {
    public LiveDetailPresenterImpl2(AppointmentContract.View2 view) {
        super(view);
    }

    @Override
    public void getAppointmentSubList(String id, int currIndex) {
        HttpAction.getHttpAction().getAppointmentSubList(id, currIndex, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> liveRoomUserBeans) {
                if (isViewAttached()) {
                    view.showSubList(liveRoomUserBeans);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void getRoomDetail(String roomId) {
        HttpAction.getHttpAction().getRoomDetail(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (isViewAttached()) {
                    view.showRoomDetail(bean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void setAppointmentState(String roomId, boolean subscribeStatus) {
        // subscribeStatus is the state before the toggle: true sends 2 and false sends 1, and the
        // success path stores its negation.
        HttpAction.getHttpAction().subscribeAppointmentLiveRoom(roomId, subscribeStatus ? 2 : 1, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean roomsBean) {
                if (isViewAttached()) {
                    // A null response body is replaced by an empty bean, so the view still gets an
                    // object carrying the room id and the new status.
                    if (roomsBean == null) {
                        roomsBean = new LiveDetailBean();
                    }
                    roomsBean.setRoomId(roomId);
                    // Example: called with subscribeStatus false, the request uses code 1 and the
                    // view is told the room's status is now true.
                    roomsBean.setSubscribeStatus(!subscribeStatus);
                    roomsBean.setSubscribeNum(roomsBean.getSubscribeNum());
                    view.onSubscribeStateChanged(roomsBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    view.showLoading();
                }
                ToastUtils.show(msg);
            }
        });
    }

}
