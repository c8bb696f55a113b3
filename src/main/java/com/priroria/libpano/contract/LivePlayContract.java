package com.priroria.libpano.contract;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.PanoBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

/**
 * View and presenter pair for the live play screen: member roles and speech, pictures and room
 * state.
 */
public interface LivePlayContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomPics(CoursewareBean coursewareBean);

        void showPanoInfo(PanoBean panoBean);

        void showRoomDetail(LiveDetailBean bean);

        void showSpeakState(boolean speak);

        void onRoomFinished();

        void onRoomPicUpdated(String picIds);
    }

    interface Presenter extends Recyclable {
        /**
         * The role and speakStatus decide whether the member may speak in the room.
         */
        void setMemberRoleAndSpeakStatus(String roomId, String userId, int role, int speakStatus, boolean forbiddenSpeech);

        void setAllForbiddenSpeech(String roomId, boolean muted);

        void getChannelToken(String roomId);

        void setRoomPicCurrentPosition(String roomId, String picId);

        void getRoomPicList(String roomId);

        void raiseHand(String roomId);

        void closeRoom(String roomId);

        void getRoomDetail(String roomId);

        void updateRoomPic(String roomId, String picIds);
    }
}
