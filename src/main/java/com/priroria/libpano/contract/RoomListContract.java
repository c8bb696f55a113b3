package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

/**
 * View and presenter pair for the paged public room list, kept current by the room pushes.
 */
public interface RoomListContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomList(List<LiveDetailBean> roomBeans);

        void onRoomClosed(String roomId);

        void onSelfJoinedRoom();
    }

    interface Presenter extends Recyclable {
        void getRoomList(int pageNum, String userId, int pageSize);

        void collectRoom(String roomId, int pageSize);
    }
}
