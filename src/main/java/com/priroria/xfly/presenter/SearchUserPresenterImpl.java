/*
 * Runs user searches by name and page, and follow changes, through HttpAction. Search results and
 * search failures both carry the page index back to the view, and only while it is attached.
 * Follow changes toast their failures and report success to no one.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.xfly.contract.SearchUserContract;

import java.util.List;

/**
 * 功能描述:  搜索 用户
 */
public class SearchUserPresenterImpl extends BasePresenter<SearchUserContract.View2> implements SearchUserContract.Presenter {

    public SearchUserPresenterImpl(SearchUserContract.View2 view) {
        super(view);
    }



    @Override
    public void searchUsers(String name, int pageIndex) {
        // Failures here show no toast, unlike the other presenters; the view may ask again.
        HttpAction.getHttpAction().searchUserList(name, pageIndex, new OnHttpRequestListener<List<LiveRoomUserBean>>() {
            @Override
            public void onSuccess(List<LiveRoomUserBean> data) {
                if (!isViewAttached())
                    return;
                ((SearchUserContract.View2) view).showSearchResult(pageIndex, data);
            }

            @Override
            public void onFailure(String message) {
                // Passing the failed pageIndex lets the view request that same page again.
                if (!isViewAttached())
                    return;
                ((SearchUserContract.View2) view).showSearchFailed(pageIndex);
            }
        });
    }

    @Override
    public void followUser3(String userId, int type) {
        // Same request as FansListPresenterImpl.followUser2. The failure toast appears even when
        // the view is detached, since no attachment check comes before it.
        HttpAction.getHttpAction().followUser(userId, type, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen bean) {
                if (!isViewAttached())
                    return;
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }
}
