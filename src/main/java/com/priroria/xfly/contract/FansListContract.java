package com.priroria.xfly.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;

import java.util.List;

/**
 * 功能描述:   粉丝  关注 列表
 */
public interface FansListContract {

    /**
     * pageIndex is handed straight back to the view with the results.
     */
    interface Presenter extends Recyclable {
        /**
         * type, keyword and userId go to the request unchanged.
         */
        void getFansList(int type, String keyword, int pageIndex, String userId);
        //改变关注状态
        void followUser2(String userId, int type);
        //获取房间成员列表
        void getMemberList(String roomId,int pageIndex,int type);
    }

    interface View2 extends BaseView<FansListContract.Presenter> {

        /**
         * The view receives the same pageIndex that was requested, so it can tell first pages from
         * later ones.
         */
        void showUserList(int pageIndex, List<LiveRoomUserBean> data);

        /**
         * A fans or follows page, with the keyword it was searched by.
         */
        void showFansList(String keyword, int pageIndex, List<LiveRoomUserBean> data);

        /**
         * A page request failed, fans or members alike; the same page may be asked for again.
         */
        void showListFailed();

    }
}
