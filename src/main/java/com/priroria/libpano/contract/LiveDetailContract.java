/*
 * Pairs a presenter that submits a room bean with a view that displays a room bean.
 * LiveDetailPresenterImpl sends the bean from createRoomMsg2 to the server and hands the returned
 * bean to showRoomMsg.
 */
package com.priroria.libpano.contract;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

public interface LiveDetailContract {
    interface View2 extends BaseView<Presenter> {
        void showRoomMsg(LiveDetailBean bean);
    }

    interface Presenter extends Recyclable {
        void createRoomMsg2(LiveDetailBean roomBean);
    }
}
