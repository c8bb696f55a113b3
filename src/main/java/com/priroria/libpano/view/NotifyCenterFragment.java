/*
 * Shows one category of notifications in a list, loads it lazily once the page is both ready and
 * visible, and keeps it in step with a read-status broadcast. initData reads the type from the
 * arguments, wires the adapter to the shared notifyList, then marks the view ready, and
 * onVisibleToUser fills the list from NotifyService a single time. A row tap marks that
 * notification read and broadcasts ACTION_UPDATE_READ_NOTIFY, which onActionReceived answers by
 * reloading the list. The row's enter button fetches the room detail, and enterRoom then opens
 * that room, reopens the current one, or asks before switching rooms.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.upload.IntentConstants;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.priroria.libbase.view.BaseFragment;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.adapter.NotifyListAdapter;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;

import java.util.ArrayList;
import java.util.List;

public class NotifyCenterFragment extends BaseFragment implements OnItemClickListener, OnItemChildClickListener {

    /**
     * Argument key for the notification type; NotifyCentreActivity passes 1 or 2 through
     * newInstance.
     */
    private final static String EXTRA_TYPE_NOTIFY = "EXTRA_TYPE_NOTIFY";

    /**
     * Read from the arguments in initData and passed unchanged to NotifyService for both kinds of
     * list load.
     */
    private int notifyType;

    @BindView(R2.id.moudule_pano_recycleView)
    RecyclerView moudule_pano_recycleView;

    private NotifyListAdapter adapter;

    /**
     * Owned by the fragment and handed to the adapter by reference, so every load clears and
     * refills it in place instead of replacing it, then notifies the adapter.
     */
    private List<LiveNotifyBean> notifyList = new ArrayList<>();

    public static NotifyCenterFragment newInstance(int type) {
        NotifyCenterFragment fragment = new NotifyCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE_NOTIFY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set at the end of initData; until then adapter is still null, so onVisibleToUser must do
     * nothing.
     */
    private boolean viewReady;

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.moudule_pano_fragment_notify_list, null);
    }

    /**
     * Limits the visibility-driven load to a single run; later refreshes come only from the
     * broadcast in onActionReceived.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onVisibleToUser() {
        // All three must hold. For example, a page created off-screen has viewReady true but
        // userVisible false, so its load waits until it is shown.
        if (userVisible && viewReady && !dataLoaded) {
            dataLoaded = true;
            List<LiveNotifyBean> list = NotifyService.getInstance().getNotifyList(notifyType);
            notifyList.clear();
            // A null result leaves the list empty, so the adapter shows the empty view set in
            // initData.
            if (list != null) {
                notifyList.addAll(list);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        notifyType = getArguments().getInt(EXTRA_TYPE_NOTIFY);

        moudule_pano_recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotifyListAdapter(notifyList);
        moudule_pano_recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.addChildClickViewIds(new int[]{R.id.moudule_pano_tv_notify_into});
        adapter.setOnItemChildClickListener(this);

        // The adapter shows this view whenever notifyList is empty.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.layout_empty_view, null));
        viewReady = true;
        // Called directly because the page may already be visible when the view becomes ready, so
        // the first load need not wait for another visibility change.
        onVisibleToUser();
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        filter.addAction(IntentConstants.ACTION_UPDATE_READ_NOTIFY);
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Same reload as onVisibleToUser but without the one-time guard, so every delivered
        // read-status change refreshes the list, including changes this fragment broadcasts
        // itself.
        if (intent.getAction().equals(IntentConstants.ACTION_UPDATE_READ_NOTIFY)) {
            List<LiveNotifyBean> list = NotifyService.getInstance().getNotifyList(notifyType);
            notifyList.clear();
            if (list != null) {
                notifyList.addAll(list);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // position indexes notifyList directly, which matches the rows because the adapter was
        // built on this same list.
        final LiveNotifyBean notifyBean = notifyList.get(position);

        if (view.getId() == R.id.moudule_pano_tv_notify_into) {
            HttpAction.getHttpAction().getRoomDetail(notifyBean.getRoomId(), new OnHttpRequestListener<LiveDetailBean>() {
                @Override
                public void onSuccess(LiveDetailBean liveDetailBean) {
                    // The user may have left this page while the request ran.
                    if (getActivity() == null) {
                        return;
                    }
                    enterRoom(liveDetailBean);
                }

                @Override
                public void onFailure(String code) {
                    // The failure code string is shown to the user unchanged.
                    ToastUtils.show(code);
                }
            });
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
        final LiveNotifyBean notifyBean = notifyList.get(position);
        // Read state changes in the service and on the bean, then only this row is redrawn. The
        // broadcast that follows lets the activity's badges and the tab fragments reload from the
        // service.
        NotifyService.getInstance().markNotifyRead(notifyBean.getNotifyId());
        notifyBean.setReadStatus(1);
        this.adapter.notifyItemChanged(position);

        getContext().sendBroadcast(new Intent(IntentConstants.ACTION_UPDATE_READ_NOTIFY));
    }

    private void enterRoom(LiveDetailBean liveDetail) {
        // A missing detail and channel type 3 both end in the toast instead of opening a room.
        if (liveDetail != null && liveDetail.getChannelType() != 3) {
            final LiveDetailBean mCurrentLiveDetail = LiveRoomManager.getInstance().getLiveDetail();

            // With no room held by LiveRoomManager, the target opens with false as the last
            // argument. With the same room id, it reopens with true. With a different room, the
            // user is asked before switching.
            if (mCurrentLiveDetail == null) {
                RoomDetailActivity.start(getActivity(), liveDetail.getRoomId(), 3, false);
            } else {
                if (mCurrentLiveDetail.getRoomId().equals(liveDetail.getRoomId())) {
                    RoomDetailActivity.start(getActivity(), liveDetail.getRoomId(), 3, true);
                } else {
                    confirmSwitchRoom(mCurrentLiveDetail, liveDetail);
                }
            }
        } else {
            ToastUtils.show("直播已经结束啦...");
        }
    }

    private void confirmSwitchRoom(final LiveDetailBean current, final LiveDetailBean target) {
        // Confirm first releases the current room by its channel type, type 1 leaving the RTC
        // channel and type 3 stopping the music player, and clears the held detail before opening
        // the target; cancel only dismisses the dialog.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.showDescDialog("您已经加入其他房间", "您已经加入其他房间,是否从其他房间退出加入该房间?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

                if (view.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    if (current.getChannelType() == 1) {
                        RtcEngineManager.getInstance().leaveChannel();
                    } else if (current.getChannelType() == 3) {
                        MusicPlayer.getInstance().stop();
                    }
                    LiveRoomManager.getInstance().setLiveDetail(null);
                    RoomDetailActivity.start(getActivity(), target.getRoomId(), 3, false);
                }
            }
        });
    }
}
