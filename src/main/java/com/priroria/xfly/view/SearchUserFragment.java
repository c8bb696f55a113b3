/*
 * Lists the users who match the search keyword, page by page, inside a search result tab. initData
 * creates the presenter, whose constructor receives this fragment; the presenter field itself is
 * filled only through setPresenter. initData then reads the keyword from LiveRoomManager and sets
 * up the adapter with a load-more listener. The first page is requested once the view is both
 * ready and visible. Replies come back through showSearchResult or showSearchFailed, which clear
 * the requesting flag, so at most one request is in flight.
 */
package com.priroria.xfly.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BaseFragment;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.xfly.R;
import com.priroria.xfly.adapter.FollowFansAdapter;
import com.priroria.xfly.contract.SearchUserContract;
import com.priroria.xfly.presenter.SearchUserPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends BaseFragment implements OnItemChildClickListener, SearchUserContract.View2 {

    /**
     * Set at the end of initData, so a visibility callback that comes earlier sends no request.
     */
    private boolean viewReady;

    @BindView(R.id.moudule_main_recycleView)
    RecyclerView moudule_main_recycleView;

    private List<MemberBean> members;
    private FollowFansAdapter adapter;
    private SearchUserContract.Presenter presenter;
    /**
     * True while a search request is outstanding; both request paths check it first.
     */
    private boolean requesting = false;
    private String keyword;
    /**
     * The page to ask for next; each successful reply sets it to one past the page it answered.
     */
    private int nextPage = 1;

    /**
     * Creates a plain instance.
     */
    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_user, null);
    }

    // Requests the first page only once, when the view is both ready and visible
    @Override
    protected void onVisibleToUser() {
        // Only page 1 is requested here; later pages are requested by the load-more listener.
        if (userVisible && viewReady && !requesting && nextPage == 1) {
            requesting = true;
            presenter.searchUsers(keyword, nextPage);
        }
    }

    @Override
    protected void initData() {
        // The instance is not stored here. presenter is filled only by setPresenter, which must
        // have run before the first request below.
        new SearchUserPresenterImpl(this);
        keyword = LiveRoomManager.getInstance().getPassword();
        moudule_main_recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // members is still null at this point; the first-page reply gives the adapter a real list.
        adapter = new FollowFansAdapter(members, -1);
        moudule_main_recycleView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.moudule_main_item_ll_follows);
        adapter.setOnItemChildClickListener(this);
        // Ignored while a request is in flight, so a repeated load-more trigger sends no duplicate
        // request.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (!requesting) {
                requesting = true;
                presenter.searchUsers(keyword, nextPage);
            }
        });
        // Marked ready before calling onVisibleToUser, so a tab that is already visible loads now.
        viewReady = true;
        onVisibleToUser();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        UserInfoBeen userInfoBeen = members.get(position);
        if (view.getId() == R.id.moudule_main_item_ll_follows) {
            // Sends type 2 when the user is already followed and type 1 otherwise. The row flips
            // at once, without waiting for the reply.
            int type = userInfoBeen.isFollowStatus() ? 2 : 1;
            presenter.followUser3(userInfoBeen.getUserId(),type);
            userInfoBeen.setFollowStatus(!userInfoBeen.isFollowStatus());
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showSearchFailed(int requestPage) {
        // Page 1 is asked again when the tab is shown again; a later page by tapping the footer.
        requesting = false;
        if (requestPage > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void showSearchResult(int requestPage, List<LiveRoomUserBean> entries) {
        requesting = false;
        // A first-page reply replaces the list with a new empty one; the entries are appended
        // below.
        if (requestPage == 1) {
            members = new ArrayList<>();
            members.clear();
            adapter.setNewInstance(members);
        } else if (entries == null || entries.isEmpty() || entries.size() < 10) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // nextPage advances even when the page came back empty.
        nextPage = requestPage + 1;
        int oldLastSize = members.size();
        if (entries != null) {
            members.addAll(entries);
        }
        // Notifies only the appended range. For example, 10 old rows plus 10 new rows inserts 10
        // at 10.
        adapter.notifyItemRangeInserted(oldLastSize, members.size() - oldLastSize);
    }

    @Override
    public void setPresenter(SearchUserContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
