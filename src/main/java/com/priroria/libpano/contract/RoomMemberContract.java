/*
 * The presenter pages a room's members and invites one user to speak. The view gets the member
 * page, or a success signal with no data when an invite succeeds.
 */
package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface RoomMemberContract {
    interface View2 extends BaseView<Presenter> {
        void showMemberList(List<LiveRoomUserBean> members);

        void showInviteSuccess();
    }

    interface Presenter extends Recyclable {
        void getMemberList(String roomId, int pageNo, int pageSize);

        void inviteAudienceSpeak2(String roomId, String userId);
    }
}
