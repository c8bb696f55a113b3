package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

/**
 * View and presenter pair for the paged public room list, with a separate empty state.
 */
public interface RoomListContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomList(List<LiveDetailBean> roomBeans);

        void showMessage2(String message);

        void showEmpty();
    }

    interface Presenter extends Recyclable {
        void getRoomList(int pageNum, String userId, int pageSize);

        void collectRoom(String roomId, int pageSize);
    }
}
