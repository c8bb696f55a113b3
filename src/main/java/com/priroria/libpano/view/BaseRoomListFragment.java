/*
 * Shows a paged list of live rooms of one type in a pull-to-refresh RecyclerView and keeps it in
 * step with presenter results and broadcasts. initData reads the search flag and room type from
 * the arguments, wires the adapter and listeners, and then triggers the first load through
 * onVisibleToUser. Refresh, load-more, a matching broadcast and, for type 1, joining a room all
 * ask the presenter for the page counter's current page. showRoomList consumes each result: page 1
 * replaces the list, later pages append and decide whether more can load, and the counter advances
 * either way.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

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
import com.priroria.libpano.contract.RoomListContract;
import com.priroria.libpano.dialog.ShareLiveDialog;
import com.priroria.libpano.presenter.RoomListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class BaseRoomListFragment extends BaseFragment implements RoomListContract.View2, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, OnItemChildClickListener {

    @BindView(R2.id.moudule_pano_rlv_room)
    public RecyclerView moudule_pano_rlv_room;
    private BaseRoomListAdapter adapter;
    private List<LiveDetailBean> roomList;
    /**
     * Assigned only through setPresenter; it must be set before initData reaches onVisibleToUser,
     * or the first request dereferences null.
     */
    private RoomListContract.Presenter presenter;

    @BindView(R2.id.moudule_pano_srf)
    public SwipeRefreshLayout moudule_pano_srf;
    private int roomType;
    private boolean searchMode;
    private boolean loading = false;
    /**
     * Next page to request. showRoomList increments it after each result, so once page 1 arrives,
     * load-more asks for page 2.
     */
    private int page = 1;
    private String userId;
    private boolean initialized = false;

    @Override
    protected View inflateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.moudule_pano_fragment_base_room_list, null);
        return view;
    }

    @Override
    protected void onVisibleToUser() {
        // userVisible comes from the base class. Nothing in this class clears loading, so this
        // path issues at most one request per instance; later loads come from refresh, load-more
        // and broadcasts.
        if (userVisible && initialized && !loading) {
            loading = true;
            presenter.getRoomList(page, userId, roomType);
        }
    }

    @Override
    protected void initData() {
        new RoomListPresenterImpl(this);
        userId = LiveRoomManager.getInstance().getPassword();
        searchMode = getArguments().getBoolean("EXTRA_IS_SEARCH_LIVE_ROOM", false);
        roomType = getArguments().getInt("EXTRA_TYPE_LIVE_ROOM");
        moudule_pano_rlv_room.setLayoutManager(new LinearLayoutManager(getContext()));
        // roomList is still null here; the adapter receives its real list through setNewInstance
        // when page 1 arrives.
        adapter = new BaseRoomListAdapter(roomList, false);
        moudule_pano_rlv_room.setAdapter(adapter);
        // Registers the collection icon and the share area so that taps on them reach
        // onItemChildClick rather than onItemClick.
        adapter.addChildClickViewIds(R.id.moudule_pano_item_iv_collection, R.id.moudule_pano_item_rl_share);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        moudule_pano_srf.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ImageView iv_empty = emptyView.findViewById(R.id.moudule_base_iv_empty);
        TextView tv_empty = emptyView.findViewById(R.id.moudule_base_tv_empty);
        iv_empty.setImageResource(R.drawable.moudule_base_icon_home_empty);
        tv_empty.setText("暂无内容");
        adapter.setEmptyView(emptyView);
        // Set before the call so that the guard in onVisibleToUser lets this first load through.
        initialized = true;
        onVisibleToUser();
    }

    @Override
    public void showRoomList(List<LiveDetailBean> rooms) {
        // A page-1 result builds a fresh list, hands that same list object to the adapter and
        // stops the refresh spinner, so the rooms appended below show through the shared list.
        if (page == 1) {
            roomList = new ArrayList<>();
            roomList.clear();
            adapter.setNewInstance(roomList);
            moudule_pano_srf.setRefreshing(false);
        } else {
            // Only later pages set the load-more state, and fewer than 10 rooms is taken as the
            // last page: 7 rooms end load-more, while 10 mark it complete so another page can be
            // requested.
            if (rooms == null || rooms.isEmpty() || rooms.size() < 10)
                adapter.getLoadMoreModule().loadMoreEnd();
            else
                adapter.getLoadMoreModule().loadMoreComplete();
        }
        page++;
        // When the list was empty (the empty view was shown) the whole data set is reported as
        // changed. Otherwise only the rows just appended, from pos onward, are reported to the
        // adapter. For example, 10 existing plus 10 new gives pos = 10 and a count of 10.
        int pos = roomList.size();
        if (rooms != null)
            roomList.addAll(rooms);
        if (pos == 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyItemRangeInserted(pos, roomList.size() - pos);
    }

    @Override
    public void onRoomClosed(String roomId) {
        // Only type-1 lists drop closed rooms. The first row with a matching id is removed and the
        // loop stops there, so any duplicate stays.
        if (roomType == 1) {
            if (roomList != null) {
                for (int i = 0; i < roomList.size(); i++) {
                    if (roomList.get(i).getRoomId().equals(roomId)) {
                        roomList.remove(i);
                        adapter.notifyItemRemoved(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the counter makes the next showRoomList replace the list instead of appending
        // to it.
        page = 1;
        presenter.getRoomList(page, userId, roomType);
    }

    @Override
    public void onLoadMore() {
        presenter.getRoomList(page, userId, roomType);
    }

    @Override
    public void onSelfJoinedRoom() {
        // For type 1 the current user joining a room triggers a fresh reload from page 1.
        if (roomType == 1)
            onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is recycled once and then nulled.
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * initData reads these same two keys from getArguments(), so the fragment depends on these
     * arguments being set.
     */
    public static BaseRoomListFragment newInstance(boolean isSearch, int type) {
        BaseRoomListFragment fragment = new BaseRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_SEARCH_LIVE_ROOM", isSearch);
        bundle.putInt("EXTRA_TYPE_LIVE_ROOM", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(RoomListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int pos) {
        LiveDetailBean livingRoom = roomList.get(pos);
        LiveRoomManager.getInstance().enterRoom(getActivity(), livingRoom, 2);
    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        intentFilter.addAction("td.action.update.room.list");
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Only a broadcast whose type extra equals this list's type reloads it; a missing extra
        // reads as 0.
        if (intent.getAction().equals("td.action.update.room.list")) {
            int type = intent.getIntExtra("EXTRA_CREATE_ROOM_CHANNEL_TYPE", 0);
            if (roomType == type) {
                // This reloads the list from page 1.
                onRefresh();
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        moudule_pano_srf.setRefreshing(false);
        // Stops both progress indicators and marks load-more as failed rather than ended.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter quickAdapter, @NonNull View view, int pos) {
        // Ignores the tap when the base class's isClickAllowed check fails.
        if (!isClickAllowed()) {
            return;
        }
        LiveDetailBean livingRoom = roomList.get(pos);
        if (view.getId() == R.id.moudule_pano_item_rl_share) {
            new ShareLiveDialog(getActivity(), livingRoom).show();
        } else if (view.getId() == R.id.moudule_pano_item_iv_collection) {
            // Sends 2 when the room is already collected and 1 otherwise, then flips the local
            // flag without waiting for any response. A collected room therefore shows as
            // uncollected at once, and its row is redrawn.
            presenter.collectRoom(livingRoom.getRoomId(), livingRoom.isCollectStatus() ? 2 : 1);
            livingRoom.setCollectStatus(!livingRoom.isCollectStatus());
            adapter.notifyItemChanged(pos);
        }
    }
}
