/*
 * Drives the live-room screen: each method sends one request through the shared HttpAction client
 * and routes the answer to the attached LivePlayContract.View2. The requests are independent and
 * need no order among themselves, and every one shows its failure message as a toast. Some results
 * are forwarded to the view, while the member-role, raise-hand and courseware-position results are
 * dropped. Two methods report the caller's own input (the mute flag and the picture url) instead
 * of anything read from the response. Every view call is guarded by isViewAttached, so responses
 * that arrive after the view detaches are ignored.
 */
package com.priroria.libpano.presenter;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.contract.LivePlayContract;

public class LiveRoomPresenterImpl extends BasePresenter<LivePlayContract.View2> implements LivePlayContract.Presenter {

    public LiveRoomPresenterImpl(LivePlayContract.View2 view) {
        super(view);
    }

    @Override
    public void getChannelToken(String channelName) {
        // The PanoBean goes to showPanoInfo unchanged and nothing is cached, so each call issues a
        // new request.
        HttpAction.getHttpAction().getChannelToken(channelName, new OnHttpRequestListener<PanoBean>() {
            @Override
            public void onSuccess(PanoBean panoBean) {
                if (isViewAttached()) {
                    view.showPanoInfo(panoBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    @Override
    public void getRoomDetail(String roomId) {
        HttpAction.getHttpAction().getRoomDetail(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean liveDetailBean) {
                if (isViewAttached()) {
                    view.showRoomDetail(liveDetailBean);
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
        // The room's pictures reach showRoomPics as a single CoursewareBean.
        HttpAction.getHttpAction().getRoomPicList(roomId, new OnHttpRequestListener<CoursewareBean>() {
            @Override
            public void onSuccess(CoursewareBean picbeans) {
                if (isViewAttached()) {
                    view.showRoomPics(picbeans);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    @Override
    public void setMemberRoleAndSpeakStatus(String roomId, String speakId, int role, int ismanage, boolean forbidSpeech) {
        // speakId is parsed with Integer.parseInt before the request is built, so a non-numeric or
        // null id throws NumberFormatException on the caller's thread and no request is sent.
        HttpAction.getHttpAction().setMemberRoleAndSpeakStatus(roomId, Integer.parseInt(speakId), role, ismanage, forbidSpeech, new OnHttpRequestListener<MemberBean>() {
            // The returned MemberBean is ignored: the view gets no confirmation, and only a
            // failure produces a toast.
            @Override
            public void onSuccess(MemberBean bean) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    @Override
    public void setAllForbiddenSpeech(String roomId, boolean mute) {
        HttpAction.getHttpAction().setRoomForbiddenSpeech(roomId, mute, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean liveDetailBean) {
                if (isViewAttached()) {
                    // The view is given the requested mute flag, not a value from the response, so
                    // it shows what was asked once the server accepts.
                    view.showSpeakState(mute);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    @Override
    public void raiseHand(String roomId) {
        // Success does nothing beyond the attach check, so only a failure is visible to the user.
        HttpAction.getHttpAction().handUp(roomId, new OnHttpRequestListener<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                if (isViewAttached()) {
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The view learns the new picture from the url argument, because the CoursewareBean response
     * is not read.
     */
    @Override
    public void updateRoomPic(String roomId, final String url) {
        HttpAction.getHttpAction().updateRoomPic(roomId, url, new OnHttpRequestListener<CoursewareBean>() {
            @Override
            public void onSuccess(CoursewareBean coursewareBean) {
                if (isViewAttached()) {
                    view.hideLoading();
                    view.onRoomPicUpdated(url);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
                // Failure also hides loading, so an indicator shown before this call is dismissed
                // on both outcomes while the view is attached.
                if (isViewAttached()) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void closeRoom(String roomId) {
        HttpAction.getHttpAction().finishRoomLive(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean liveDetailBean) {
                if (isViewAttached()) {
                    // onRoomFinished fires only after the server confirms; a failed close leaves
                    // the screen as it was, apart from the toast.
                    view.onRoomFinished();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }

        });
    }

    @Override
    public void setRoomPicCurrentPosition(String roomId, String position) {
        // This sends the current courseware position without reporting success to the view.
        HttpAction.getHttpAction().setRoomPicCurrentPosition(roomId, position, new OnHttpRequestListener<CoursewareBean>() {
            @Override
            public void onSuccess(CoursewareBean coursewareBean) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

}
