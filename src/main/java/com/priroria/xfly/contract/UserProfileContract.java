/*
 * The presenter fetches a user's details and changes follow state by a type code. The view
 * receives those details and a callback once the follow state has changed.
 */
package com.priroria.xfly.contract;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

public interface UserProfileContract {

    interface Presenter extends Recyclable {

        //获取用户详情
        public void getUserMsg(String userId);

        //关注
        void followUser(String userId , int type);

    }

    interface View2 extends BaseView<UserProfileContract.Presenter> {

         //获取用户详情
        void showUserInfo(UserInfoBeen bean);

        //关注 取消关注 回调
        void onFollowChanged();

    }
}
