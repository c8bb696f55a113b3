/*
 * The two list queries take a type, a user id and a page. Both deliver their rooms through the
 * single showRoomList, and MyRoomPresenterImpl passes the requested page back with the rooms.
 * collectRoom2 has no matching view callback.
 */
package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface MyRoomContract {
    interface View2 extends BaseView<Presenter> {
        /**
         * The requested page is handed back with each page of rooms.
         */
        void showRoomList(List<LiveDetailBean> roomBeans, int page);
    }

    interface Presenter extends Recyclable {
        void getUserCreatedLiveRooms(int type, String userId, int page);

        void getUserLiveRooms(int type, String userId, int page);

        void collectRoom2(String roomId, int type);
    }
}
