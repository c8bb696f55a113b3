/*
 * View and presenter pair for the appointment screen. The presenter loads a room's detail, changes
 * an appointment's state and fetches a page of subscribers. Each result comes back to the view
 * through the callback of the same kind: detail, changed state or member list.
 */
package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface AppointmentContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomDetail(LiveDetailBean bean);

        void onSubscribeStateChanged(LiveDetailBean bean);

        void showSubList(List<LiveRoomUserBean> members);
    }

    interface Presenter extends Recyclable {
        void getRoomDetail(String roomId);

        void setAppointmentState(String appointmentId,boolean isAppointment);

        void getAppointmentSubList(String roomId, int pageSize);
    }
}
