package com.priroria.libpano.contract;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.PanoBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

/**
 * View and presenter pair for the live play screen: channel joining, microphone, messages,
 * pictures and room state.
 */
public interface LivePlayContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomPics(CoursewareBean coursewareBean);

        void showPanoInfo(PanoBean panoBean);

        void showRoomDetail(LiveDetailBean bean);

        void showSpeakState(boolean speak);

        void showLoadComplete();

        void showErrorMsg(String msg);
    }

    interface Presenter extends Recyclable {
        /**
         * The clientRole and speak flag decide how the user enters the channel.
         */
        void joinChannel(String channel, String token, int uid, int clientRole, boolean speak);

        void setMicMuted(String uid, boolean muted);

        void getChannelToken(String roomId);

        void sendMessage(String roomId, String message);

        void getRoomPicList(String roomId);

        void raiseHand(String roomId);

        void closeRoom(String roomId);

        void getRoomDetail(String roomId);

        void sendChatMsg(String roomId, String msg);
    }
}
