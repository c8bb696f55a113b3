/*
 * Shows a paged list of users for one room, read from the EXTRA_ROOM_ID intent extra, and opens a
 * user's profile screen on tap. initData requests page pageIndex, and each successful response
 * goes to onPageLoaded. That method resets the list on page 1, settles the load-more state on
 * later pages and advances pageIndex. Reaching the end of the list calls onLoadMore, which repeats
 * the request with the advanced index.
 */
package com.priroria.libpano.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.SubLiveUserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubLiveUserListActivity extends BaseActivity implements OnLoadMoreListener, OnItemClickListener {
    @BindView(R2.id.moudule_pano_recycleView)
    RecyclerView moudule_pano_recycleView;
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;

    private List<LiveRoomUserBean> userList;
    private SubLiveUserListAdapter adapter;
    /**
     * Next page to request, counting from 1. It moves only on success, to one past the page just
     * loaded.
     */
    private int pageIndex = 1;
    private String roomId;


    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_sub_live_user_list;
    }

    @Override
    protected void initData() {
        loadPage(pageIndex);
    }

    @Override
    protected void initViews() {
        // Every page request sends this value; if the extra is absent it stays null.
        roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");

        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moudule_pano_recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubLiveUserListAdapter(userList);
        moudule_pano_recycleView.setAdapter(adapter);
        // Load-more callbacks and item taps both come back to this activity through the interfaces
        // it implements.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Requests one page of the room's sub list. On failure a toast is shown and the load-more is
     * told; pageIndex is unchanged, so the same page is asked for again next time.
     */
    public void loadPage(final int page) {
        HttpAction.getHttpAction().getAppointmentSubList(roomId, page, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> liveRoomUserBeans) {
                onPageLoaded(liveRoomUserBeans, page);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Delegates to initData, so the page requested is whatever pageIndex onPageLoaded last
        // set, for example 3 after pages 1 and 2 have loaded.
        initData();
    }

    private void onPageLoaded(List<LiveRoomUserBean> liveRoomUserBeans, int page) {
        if (page == 1) {
            userList = new ArrayList<>();
            userList.clear();
            // The adapter is given this same list, so the addAll below is what fills it. Later
            // pages append to it and notify only the new range.
            adapter.setNewInstance(userList);
        } else {
            // A page with fewer than 10 users, for example 7, is taken as the last one and ends
            // load-more; a full page lets the next one be asked for.
            if (liveRoomUserBeans == null || liveRoomUserBeans.isEmpty() || liveRoomUserBeans.size() < 10) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        // For a successful page 2, the next request will be for page 3.
        pageIndex = page + 1;
        // The insert range starts at the old size. For example, 10 held plus 10 new gives
        // positionStart 10 and a count of 10.
        int positionStart = userList.size();
        if (liveRoomUserBeans != null) {
            userList.addAll(liveRoomUserBeans);
        }
        adapter.notifyItemRangeInserted(positionStart, userList.size() - positionStart);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int i) {
        // The tapped position indexes userList directly, which works because the adapter shows
        // this same list. Each LiveRoomUserBean is used here as a UserInfoBeen for its user id.
        UserInfoBeen userBeen = userList.get(i);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_USER_ID", userBeen.getUserId());
        // The target screen is started by its class name, with the id under EXTRA_USER_ID, so
        // renaming that class breaks this without a compile error.
        ActivityLauncher.startActivityByName(SubLiveUserListActivity.this, "com.priroria.xfly.view.UserInfoActivity", bundle);
    }
}
