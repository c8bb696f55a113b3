/*
 * Shows one paged list of members for one tab: a user's follows (1) or fans (2), which can be
 * searched by keyword, or the live room's audience (3), which cannot. Requests go through the
 * presenter, and results come back through showFansList or showUserList, or showListFailed.
 * showUserList starts a new list on page 1, appends on later pages, and keeps the page field one
 * ahead of the last page received. The first load waits until the view is ready and the fragment
 * is visible, and runs only once. Later loads come from the load-more footer and from typing in
 * the search box.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BaseFragment;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.xfly.R;
import com.priroria.xfly.adapter.FollowFansAdapter;
import com.priroria.xfly.contract.FansListContract;
import com.priroria.xfly.presenter.FansListPresenterImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowFansFragment extends BaseFragment implements FansListContract.View2, TextWatcher, OnLoadMoreListener, OnItemClickListener, OnItemChildClickListener {


    @BindView(R.id.moudule_main_recycleView)
    RecyclerView moudule_main_recycleView;
    @BindView(R.id.moudule_main_et_search)
    EditText moudule_main_et_search;
    @BindView(R.id.moudule_main_iv_close)
    ImageView moudule_main_iv_close;
    @BindView(R.id.moudule_main_ll_search)
    LinearLayout moudule_main_ll_search;
    /**
     * The next page to request. It starts at 1 and becomes the page after each result.
     */
    private int page = 1;
    private List<MemberBean> memberList;
    private String userId;
    private int tabType;
    private FollowFansAdapter adapter;
    /**
     * viewReady is set at the end of initData, and requested makes sure the first load runs only
     * once.
     */
    private boolean viewReady;
    private boolean requested;
    private FansListContract.Presenter presenter;
    private String keyword;//搜索关键字
    private int inviteMode;

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_follow_fans,null);
    }

    @Override
    protected void onVisibleToUser() {
        // Both initData and the visibility callback call this method, so whichever runs last
        // triggers the single first load.
        if (userVisible && viewReady && !requested){
            requested = true;
            if (tabType==3) {
                LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
                presenter.getMemberList(liveDetail.getRoomId(),page,0);
            }else {
                // The empty keyword here counts the same as no keyword in showFansList, so this
                // first answer is not dropped.
                presenter.getFansList(tabType, "", page, userId);
            }
        }
    }

    @Override
    protected void initData() {
        // The presenter field is filled only through setPresenter, not from this expression.
        new FansListPresenterImpl(this);
        userId = getArguments().getString("EXTRA_USER_ID");
        tabType = getArguments().getInt("EXTRA_TYPE_TAB");
        inviteMode = getArguments().getInt("EXTRA_INVITE_COMPERE",-1);
        moudule_main_recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // memberList is still null here. The page-1 branch of showUserList creates the list and
        // hands it to the adapter.
        adapter = new FollowFansAdapter(memberList,inviteMode);
        moudule_main_recycleView.setAdapter(adapter);
        moudule_main_et_search.addTextChangedListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Only the follow button inside each row reports child clicks; a tap anywhere else on the
        // row goes to onItemClick.
        adapter.addChildClickViewIds(R.id.moudule_main_item_ll_follows);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        if (tabType==3){
            moudule_main_ll_search.setVisibility(View.GONE);
        }else {
            moudule_main_ll_search.setVisibility(View.VISIBLE);
        }
        // Set only after the adapter and listeners are in place. The call after it covers the case
        // where the fragment was already visible.
        viewReady = true;
        onVisibleToUser();
    }

    /**
     * 列表数据
     */
    @Override
    public void showFansList(String searched, int page, List<LiveRoomUserBean> list) {
        // An answer for an earlier keyword, come after a newer one was asked for, is dropped; no
        // keyword yet and an empty one are the same.
        if (TextUtils.isEmpty(searched) ? TextUtils.isEmpty(keyword) : searched.equals(keyword)) {
            showUserList(page, list);
        }
    }

    @Override
    public void showUserList(int page, List<LiveRoomUserBean> list) {
        if (page == 1){
            // A fresh list replaces the old one, so a new search or reload starts empty, and the
            // footer state is left unchanged on page 1.
            memberList = new ArrayList<>();
            adapter.setNewInstance(memberList);
        }else {
            // A later page with fewer than 10 items ends paging. For example, 10 items keeps the
            // footer active, while 7 items shows the end.
            if (null!=list&&!list.isEmpty()&&list.size()>=10){
                adapter.getLoadMoreModule().loadMoreComplete();
            }else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        // The field is set from the parameter, so the next request asks for the page after
        // the last one received.
        this.page = page + 1;
        // startIndex is the old size. For example, 10 items then 7 more inserts 7 at 10.
        int startIndex = memberList.size();
        if (null != list) memberList.addAll(list);
        adapter.notifyItemRangeInserted(startIndex, memberList.size() - startIndex);
    }

    @Override
    public void showListFailed() {
        // The footer turns to a retry that asks for the same page again.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * load more
     */
    @Override
    public void onLoadMore() {
        if (tabType==3) {
            LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
            presenter.getMemberList(liveDetail.getRoomId(),page,0);
        }else {
            // keyword is null until the first text change. Load-more keeps the current search
            // term, so later pages match the list on screen.
            presenter.getFansList(tabType, keyword, page, userId);
        }
    }

    @OnClick({R.id.moudule_main_iv_close})
    public void onSearchClick(View v){
        if (v.getId() == R.id.moudule_main_iv_close){
            // Clearing the text fires onTextChanged, which hides this icon and reloads page 1 with
            // an empty keyword.
            moudule_main_et_search.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        keyword = charSequence.toString();
        if(TextUtils.isEmpty(keyword)){
            moudule_main_iv_close.setVisibility(View.GONE);
        }else{
            moudule_main_iv_close.setVisibility(View.VISIBLE);
        }
        // Every change restarts at page 1 and sends its own request. Answers for an older keyword
        // are dropped in showFansList.
        page = 1;
        presenter.getFansList(tabType, keyword, page, userId);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public static FollowFansFragment newInstance(int tabType,String userId,int inviteMode){
        // The arguments are read back in initData. The invite mode defaults to -1 there if it is
        // missing.
        FollowFansFragment followFansFragment = new FollowFansFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE_TAB",tabType);
        args.putString("EXTRA_USER_ID",userId);
        args.putInt("EXTRA_INVITE_COMPERE",inviteMode);
        followFansFragment.setArguments(args);
        return followFansFragment;
    }

    @Override
    public void setPresenter(FansListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 打开用户资料
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes memberList, which is the same list the adapter shows.
        MemberBean memberBean = memberList.get(position);
        startActivity(new Intent(getContext(), UserInfoActivity.class).putExtra("EXTRA_USER_ID",memberBean.getUserId()));
    }

    /**
     * 关注，或在邀请模式下选中/取消邀请对象
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        MemberBean memberBean = memberList.get(position);
        // In invite modes, a tap toggles the member in the shared set that the activity reads on
        // confirm. The row is then redrawn to show the new choice.
        if (inviteMode==2||inviteMode==0) {
            HashSet<String> inviteCompere = UserInfoManager.getInstance().getInviteCompere();
            if (inviteCompere.contains(memberBean.getUserId())){
                //已经邀请过
                inviteCompere.remove(memberBean.getUserId());
            }else {
                inviteCompere.add(memberBean.getUserId());
            }
            this.adapter.notifyItemChanged(position);
        }else {
            // The request sends 2 when the member is already followed and 1 when not. The local
            // state flips at once, without waiting for the result.
            presenter.followUser2(memberBean.getUserId(),memberBean.isFollowStatus()?2:1);
            memberBean.setFollowStatus(!memberBean.isFollowStatus());
            this.adapter.notifyItemChanged(position);
        }
    }
}
