/*
 * The presenter sends one of two room invitations for a user. The view hears only of success,
 * since InvitePresenterImpl shows failures as toasts.
 */
package com.priroria.xfly.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

public interface InviteContract {

    interface Presenter extends Recyclable {

        void inviteJoinChatRoom2(String roomId, String userId);

        void inviteHost2(String roomId, String userId);

    }

    interface View2 extends BaseView<InviteContract.Presenter> {

        //发送邀请
        void onInviteSuccess();


    }
}
