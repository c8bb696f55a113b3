/*
 * Shows a paged list of rooms tied to one user, read from the arguments that newInstance sets.
 * When the type argument is 1, a live/history tab bar is shown and requests go to
 * getUserCreatedLiveRooms, with 1 for live and 2 for history; any other type uses
 * getUserLiveRooms. The first request waits until the view is built and the fragment is visible,
 * and later pages come from the adapter's load-more callback. Each answer arrives in showRoomList,
 * which rebuilds the list on page 1, appends otherwise, and advances the page counter. Tapping a
 * row enters the room, and the row's child views toggle collection or open sharing.
 */
package com.priroria.libpano.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseFragment;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.BaseRoomListAdapter;
import com.priroria.libpano.contract.MyRoomContract;
import com.priroria.libpano.dialog.ShareLiveDialog;
import com.priroria.libpano.presenter.MyRoomPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 与用户相关的房间列表，类型为 1 时是用户创建的房间列表
 */
public class AboutUserRoomFragment extends BaseFragment implements OnItemClickListener, MyRoomContract.View2, OnItemChildClickListener, OnLoadMoreListener {
    @BindView(R2.id.moudule_pano_rcv_about_user_live)
    RecyclerView moudule_pano_rcv_about_user_live;
    @BindView(R2.id.moudule_pano_tv_tab_live)
    TextView moudule_pano_tv_tab_live;
    @BindView(R2.id.moudule_pano_tv_tab_history)
    TextView moudule_pano_tv_tab_history;
    @BindView(R2.id.moudule_pano_ll_tab)
    LinearLayout moudule_pano_ll_tab;

    /**
     * Next page to request. It is reset to 1 on a tab switch and incremented after every response
     * in showRoomList.
     */
    private int page = 1;
    /**
     * Set by onVisibleToUser and never cleared in this class, so the automatic first load happens
     * at most once per instance.
     */
    private boolean loading;
    /**
     * Becomes true once initData has wired the list, so onVisibleToUser cannot request before the
     * adapter exists.
     */
    private boolean viewReady;
    private String userId;
    private int roomType;
    private MyRoomContract.Presenter presenter;
    private BaseRoomListAdapter adapter;
    /**
     * Starts null. showRoomList creates it on a page-1 response and hands that same list to the
     * adapter, so appends to it are what the adapter shows.
     */
    private List<LiveDetailBean> roomList;
    private boolean historyMode = false;


    @Override
    protected View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.moudule_pano_fragment_about_user_room_list, null);
    }

    @Override
    protected void initData() {
        // The new presenter is not stored from this expression; the field is filled only through
        // setPresenter.
        new MyRoomPresenterImpl(this);

        userId = getArguments().getString("EXTRA_USER_ID");
        roomType = getArguments().getInt("EXTRA_TYPE_ABOUT_USER_ROOM");
        // Type 1 shows the live/history tabs, and the same test is passed to the adapter.
        moudule_pano_ll_tab.setVisibility(roomType == 1 ? View.VISIBLE : View.GONE);
        moudule_pano_rcv_about_user_live.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRoomListAdapter(roomList, roomType == 1);
        moudule_pano_rcv_about_user_live.setAdapter(adapter);
        // Only these two child ids trigger onItemChildClick; other taps on a row go to
        // onItemClick.
        adapter.addChildClickViewIds(new int[]{R.id.moudule_pano_item_rl_share, R.id.moudule_pano_item_iv_collection});
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        View empty = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ImageView iv_empty = empty.findViewById(R.id.moudule_base_iv_empty);
        TextView tv_empty = empty.findViewById(R.id.moudule_base_tv_empty);
        iv_empty.setImageResource(R.drawable.moudule_base_icon_user_empty);
        tv_empty.setText("暂无数据");
        adapter.setEmptyView(empty);
        viewReady = true;
        // Checking here covers the case where the fragment was already visible before the view was
        // ready.
        onVisibleToUser();
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        LiveDetailBean liveDetailBean = roomList.get(position);
        if (view.getId() == R.id.moudule_pano_item_iv_collection) {
            // Sends 2 when the room is currently collected and 1 otherwise, then flips the local
            // flag and redraws the row without waiting for the response.
            presenter.collectRoom2(liveDetailBean.getRoomId(), liveDetailBean.isCollectStatus() ? 2 : 1);
            liveDetailBean.setCollectStatus(!liveDetailBean.isCollectStatus());
            this.adapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.moudule_pano_item_rl_share) {
            new ShareLiveDialog(getActivity(), liveDetailBean).show();
        }
    }

    @Override
    public void onLoadMore() {
        // Same request as the first load but with the current page; for created rooms, the tab
        // mode decides between 1 and 2.
        if (roomType == 1) {
            presenter.getUserCreatedLiveRooms(historyMode ? 2 : 1, userId, page);
        } else {
            presenter.getUserLiveRooms(roomType, userId, page);
        }
    }


    @OnClick({R2.id.moudule_pano_tv_tab_history, R2.id.moudule_pano_tv_tab_live})
    public void onTabSelectClick(View view) {
        // 状态切换，按键
        if (view.getId() == R.id.moudule_pano_tv_tab_live) {
            historyMode = false;
            moudule_pano_tv_tab_live.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_selected_bg);
            moudule_pano_tv_tab_history.setBackgroundResource(R.color.color_white);
            // The page resets so the reply comes back as page 1, and showRoomList then replaces
            // the previous tab's rooms.
            page = 1;
            presenter.getUserCreatedLiveRooms(historyMode ? 2 : 1, userId, page);
        } else if (view.getId() == R.id.moudule_pano_tv_tab_history) {
            historyMode = true;
            moudule_pano_tv_tab_history.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_selected_bg);
            moudule_pano_tv_tab_live.setBackgroundResource(R.color.color_white);
            page = 1;
            presenter.getUserCreatedLiveRooms(historyMode ? 2 : 1, userId, page);
        }
    }

    public static AboutUserRoomFragment newInstance(String userId, int type) {
        AboutUserRoomFragment fragment = new AboutUserRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_USER_ID", userId);
        bundle.putInt("EXTRA_TYPE_ABOUT_USER_ROOM", type);
        // These keys match the ones read in initData.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(MyRoomContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRoomList(List<LiveDetailBean> beans, int page) {
        // page here is the response's parameter, which shadows the field. Page 1 starts a new list
        // and leaves the load-more state as it is. On later pages, fewer than 10 rooms ends
        // loading: for example, 7 rooms on page 3 calls loadMoreEnd, while 10 rooms calls
        // loadMoreComplete.
        if (page == 1) {
            roomList = new ArrayList<>();
            roomList.clear();
            adapter.setNewInstance(roomList);
        } else if (beans == null || beans.isEmpty() || beans.size() < 10) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The field advances after every response, page 1 included: after a tab switch sets it to
        // 1, the reply moves it to 2 for the next load-more.
        this.page++;
        int oldSize = roomList.size();
        if (beans != null) {
            roomList.addAll(beans);
        }
        // oldSize is taken before addAll. For example, 10 existing rooms plus 10 new ones gives
        // (10, 10).
        if (oldSize == 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyItemRangeInserted(oldSize, roomList.size() - oldSize);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The presenter calls this only when a page request fails; the footer then offers a retry.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        LiveDetailBean bean = roomList.get(position);
        // The room is taken from the current list at the tapped position and entered through
        // LiveRoomManager.
        LiveRoomManager.getInstance().enterRoom(getActivity(), bean, 7);
    }

    @Override
    protected void onVisibleToUser() {
        // userVisible comes from BaseFragment. All three conditions must hold, and the loading
        // flag blocks any repeat.
        if (userVisible && viewReady && !loading) {
            loading = true;
            if (roomType == 1) {
                presenter.getUserCreatedLiveRooms(historyMode ? 2 : 1, userId, page);
            } else {
                presenter.getUserLiveRooms(roomType, userId, page);
            }
        }
    }
}
