/*
 * Pages through a room's members: the presenter asks for one page by room id, page number and page
 * size. The view gets that page through showMemberList. MemberListPresenterImpl implements it.
 */
package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

import java.util.List;

public interface MemberListContract {
    interface View2 extends BaseView<Presenter> {
        void showMemberList(List<LiveRoomUserBean> members);
    }

    interface Presenter extends Recyclable {
        void getMemberList(String roomId, int pageNum, int pageSize);
    }
}
