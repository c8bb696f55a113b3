/*
 * Room detail screen: five presenter requests, each answered by one view callback. In
 * RoomDetailPresenterImpl, the collect and up-status callbacks repeat the arguments of the request
 * that succeeded, not data from the server reply.
 */
package com.priroria.libpano.contract;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface RoomDetailContract {
    interface View2 extends BaseView<Presenter> {
        void showLessonPeriods(List<LessonPeriod> lessonPeriods);

        void showRoomDetail(LiveDetailBean bean);

        void showRoomPics(CoursewareBean coursewareBean);

        /**
         * Receives the same roomId and type that were passed to collectRoom3.
         */
        void showCollectResult(String roomId, int type);

        /**
         * Receives the upStatus that was passed to setHistoryRoomUpStatus2 once the request
         * succeeds.
         */
        void showHistoryRoomUpStatus(int upStatus);
    }

    interface Presenter extends Recyclable {
        void getLessonPeriods(String roomId);

        void getRoomDetail(String roomId);

        void getRoomPicList(String roomId);

        void collectRoom3(String roomId, int type);

        void setHistoryRoomUpStatus2(String roomId, int upStatus);
    }
}
