package com.priroria.libpano.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

/**
 * View and presenter pair for opening, dismissing and reporting a room.
 */
public interface RoomControlContract {
    interface View2 extends BaseView<Presenter> {
        void showOpenSuccess();

        void showAccusationSuccess();
    }

    interface Presenter extends Recyclable {
        void setRoomOpen2(String terminalId);

        void dismissRoomLive2(String terminalId);

        void sendAccusationMsg2(String terminalId, String content, String userId);
    }
}
