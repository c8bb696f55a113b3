/*
 * Couples a view with MainPresenterImpl. The presenter side requests unfinished rooms, ends a
 * room, loads a profile, changes a member's role and speaking state, and checks the version. The
 * view side receives those results, plus room and notice pushes the presenter forwards, such as
 * user entry, role and room-info changes, and dismissal.
 */
package com.priroria.xfly.contract;

import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface MainContract {

    interface Presenter extends Recyclable {

        //获取未完成的房间
        void getUserNotFinishLiveRoom();

        //结束直播
        void finishRoomLive2(String roomId);

        //获取我的头像 ，名字
        void loadUserMsg(String userId);

        //用户角色改变 ：
        void setMemberRoleAndSpeakStatus2(String rooId, String userId, int type, int speakStatus, boolean forbiddenSpeech);

        //升级

        void checkVersion();


    }

    interface View2 extends BaseView<MainContract.Presenter> {

        //未结束的房间列表
        void showNotFinishedRooms(List<LiveDetailBean> detailBeans);

        /**
         * Called both after finishRoomLive2 succeeds and for two room push ids, so it must cope
         * with calls no user action started.
         */
        void refreshRoom();

        void showPushData(UIData data);

        void onUserEnter(LiveRoomUserBean bean);

        void onRoomInfoChanged(LiveRoomUserBean bean);

        void onUserRoleChanged(LiveRoomUserBean bean);

        void onNoticeReceived();

        //解散房间
        void onRoomDismissed();

        //获取我的头像 ，名字
        void showUserInfo(UserInfoBeen userInfoBeen);

        //升级
        void showVersionUpgrade(VersionInfo info);
    }
}
