/*
 * Loads the data for the room detail screen through five HttpAction requests. Each one forwards
 * its result to the matching view callback, but only while a view is attached. The collect and
 * up-status requests ignore the reply body and send the view the arguments they were called with.
 * Every failure only shows a toast. Unlike MyRoomPresenterImpl, no loading state is hidden on
 * failure.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.RoomDetailContract;

import java.util.List;

public class RoomDetailPresenterImpl extends BasePresenter<RoomDetailContract.View2>
        implements RoomDetailContract.Presenter {
    public RoomDetailPresenterImpl(RoomDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void getLessonPeriods(String roomId) {
        // The lesson period list from the server goes to the view as it is.
        HttpAction.getHttpAction().getLessonPeriods(roomId, new OnHttpRequestListener<List<LessonPeriod>>() {
            @Override
            public void onSuccess(List<LessonPeriod> lessonPeriods) {
                if (isViewAttached()) {
                    view.showLessonPeriods(lessonPeriods);
                }
            }

            @Override
            public void onFailure(String msg) {
                // No view callback on failure, so a view waiting for periods gets nothing but the
                // toast.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void getRoomDetail(String roomId) {
        // The detail bean from the reply is passed directly to showRoomDetail.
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
    public void getRoomPicList(String roomId) {
        // The courseware bean with the room's pictures is forwarded to showRoomPics.
        HttpAction.getHttpAction().getRoomPicList(roomId, new OnHttpRequestListener<CoursewareBean>() {
            @Override
            public void onSuccess(CoursewareBean coursewareBean) {
                if (isViewAttached()) {
                    view.showRoomPics(coursewareBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void collectRoom3(String roomId, int type) {
        // The reply's LiveDetailBean is not read. On success the view gets the captured roomId and
        // type, so it must use the requested type as the new collect state.
        HttpAction.getHttpAction().collectRoom(roomId, type, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (isViewAttached()) {
                    view.showCollectResult(roomId, type);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void setHistoryRoomUpStatus2(String roomId, int upStatus) {
        // On success the view gets the upStatus that was sent, not a value read back from the
        // server.
        HttpAction.getHttpAction().setHistoryRoomUpStatus(roomId, upStatus, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (isViewAttached()) {
                    view.showHistoryRoomUpStatus(upStatus);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed status change shows only a toast, so the view keeps whatever state it
                // showed before.
                ToastUtils.show(msg);
            }
        });
    }

}
