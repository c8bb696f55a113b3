/*
 * The presenter sends open, dismiss and accusation requests for a room. The view has success
 * callbacks only for opening and for the accusation; a dismiss reports nothing back to the view.
 */
package com.priroria.libpano.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

public interface RoomControlContract {
    interface View2 extends BaseView<Presenter> {
        void showOpenSuccess();

        void showAccusationSuccess();
    }

    interface Presenter extends Recyclable {
        void setRoomOpen2(String roomId);

        void dismissRoomLive2(String roomId);

        void sendAccusationMsg2(String roomId, String content, String userId);
    }
}
