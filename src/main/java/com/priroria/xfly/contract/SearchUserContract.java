package com.priroria.xfly.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

/**
 * 功能描述:  搜索用户
 */
public interface SearchUserContract {

    interface Presenter extends Recyclable {
        //搜索
        void searchUsers(String name, int page);
        //改变关注状态
        void followUser3(String userId, int type);
    }

    interface View2 extends BaseView<SearchUserContract.Presenter> {

        /**
         * page is the page that was requested, echoed back unchanged.
         */
        void showSearchResult(int page,List<LiveRoomUserBean> data);

        /**
         * The request for page failed; it may be asked for again.
         */
        void showSearchFailed(int page);

    }
}
