/*
 * Full-width bottom action sheet for a live room, acting as the view side of RoomControlContract.
 * On creation it reads the current live detail and shows or hides the password, open-room and
 * dissolve entries by open status and by whether the local user created the room. Dissolve and
 * report first open a TipDialog and call the presenter only from its confirm button. Viewing the
 * password hands the detail to a TipDialog, while opening the room calls the presenter directly. A
 * successful open closes the sheet and a successful report shows a toast; the loading, message and
 * error callbacks do nothing.
 */
package com.priroria.libpano.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.widget.dialog.BaseDialog;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.contract.RoomControlContract;
import com.priroria.libpano.presenter.RoomControlPresenterImpl;

public class RoomBottomDialog extends BaseDialog implements RoomControlContract.View2 {
    @BindView(R2.id.moudule_pano_dialog_tv_look_room_pwd)TextView moudule_pano_dialog_tv_look_room_pwd;
    @BindView(R2.id.moudule_pano_dialog_view_look_room_pwd)View moudule_pano_dialog_view_look_room_pwd;
    @BindView(R2.id.moudule_pano_dialog_tv_room_open)TextView moudule_pano_dialog_tv_room_open;
    @BindView(R2.id.moudule_pano_dialog_view_room_open)View moudule_pano_dialog_view_room_open;
    @BindView(R2.id.moudule_pano_dialog_tv_room_dissolve)TextView moudule_pano_dialog_tv_room_dissolve;
    @BindView(R2.id.moudule_pano_dialog_view_room_dissolve)View moudule_pano_dialog_view_room_dissolve;
    @BindView(R2.id.moudule_pano_dialog_tv_room_report)TextView moudule_pano_dialog_tv_room_report;
    @BindView(R2.id.moudule_pano_dialog_tv_room_cancle)TextView moudule_pano_dialog_tv_room_cancle;
    /**
     * Assigned only through setPresenter; every presenter-backed action below reads this field at
     * click time.
     */
    private RoomControlContract.Presenter presenter;

    /**
     * These contract callbacks are empty, so loading states, messages and presenter errors produce
     * no visible feedback from this sheet.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showMessageRes(int curTime) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }
    public RoomBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.moudule_pano_dialog_live_bottom, null);
        ButterKnife.bind(this,view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度沾满全屏
        window.setAttributes(layoutParams);
        // Outside taps do not close the sheet; the cancel entry or a chosen action does.
        setCanceledOnTouchOutside(false);
        // The new presenter is not stored here; the presenter field is filled only when
        // setPresenter is called.
        new RoomControlPresenterImpl(this);
        LiveDetailBean  detailBean = LiveRoomManager.getInstance().getLiveDetail();
        if(detailBean!=null){
            // Logs the open status under a fixed tag for debugging.
            YLog.d("ZHANGSAN","joinedRoom:"+detailBean.getOpenStatus());
            // password entry is hidden for open status 1; "open room" is only offered to the creator while the status is 2
            moudule_pano_dialog_tv_look_room_pwd.setVisibility(detailBean.getOpenStatus()==1?View.GONE:View.VISIBLE);
            moudule_pano_dialog_view_look_room_pwd.setVisibility(detailBean.getOpenStatus()==1?View.GONE:View.VISIBLE);
            // Each text entry and its paired view share one rule, so they appear and disappear
            // together. A creator with status 2 sees the password, open and dissolve entries. A
            // non-creator with status 1 sees none of the three.
            moudule_pano_dialog_tv_room_open.setVisibility(detailBean.getCreator()==YueyunClient.getSelfId() && detailBean.getOpenStatus()==2 ?View.VISIBLE:View.GONE);
            moudule_pano_dialog_view_room_open.setVisibility(detailBean.getCreator()==YueyunClient.getSelfId() && detailBean.getOpenStatus()==2 ?View.VISIBLE:View.GONE);
            moudule_pano_dialog_tv_room_dissolve.setVisibility(detailBean.getCreator()==YueyunClient.getSelfId()?View.VISIBLE:View.GONE);
            moudule_pano_dialog_view_room_dissolve.setVisibility(detailBean.getCreator()==YueyunClient.getSelfId()?View.VISIBLE:View.GONE);
        }
    }


    @OnClick(R2.id.moudule_pano_dialog_tv_look_room_pwd)
    public void lookRoomPwd(){
        // The detail, possibly null, is passed as-is to showLiveDialog for display.
        LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
        TipDialog  dialog=new TipDialog(getContext());
        dialog.show();
        dialog.showLiveDialog("查看房间密码","您的房间号和密码为","确定",detailBean);
        // Unlike dissolve and report, this sheet closes only after the TipDialog is already
        // showing.
        dismiss();
    }

    @Override
    public void showOpenSuccess() {
        dismiss();
    }

    @OnClick(R2.id.moudule_pano_dialog_tv_room_dissolve)
    public void dissolveRoom(){
        // The sheet closes before the confirmation appears, and the chosen action runs from the
        // TipDialog's listener.
        dismiss();
        TipDialog  dialog=new TipDialog(getContext());
        dialog.show();
        dialog.showDescDialog("您是否要解散直播间","您是否要解散直播间?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both buttons close the TipDialog, but only the one with the confirm id dissolves
                // the room.
                if(v.getId()== R.id.moudule_base_rb_tip_dialog_confirm){//解散房间
                    LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
                    presenter.dismissRoomLive2(detailBean.getRoomId());
                    // The broadcast goes out right after the presenter call, without waiting for
                    // its result.
                    getContext().sendBroadcast(new Intent("td.action.dismiss.room.live"));
                }
            }
        });
    }

    @OnClick(R2.id.moudule_pano_dialog_tv_room_open)
    public void setRoomOpem(){
        LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
        // Opening is requested with no confirmation step. The sheet stays open until
        // showOpenSuccess closes it.
        presenter.setRoomOpen2(detailBean.getRoomId());
    }

    @OnClick(R2.id.moudule_pano_dialog_tv_room_report)
    public void reportRoom(){
        dismiss();
        showReportDialog();
    }
    private void showReportDialog(){
        TipDialog  dialog=new TipDialog(getContext());
        dialog.show();
        dialog.showInputDialog("请输入您要举报的理由","确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(v.getId()== R.id.moudule_base_rb_tip_dialog_confirm){
                    // The typed reason is read from the clicked view's tag. A null or empty tag
                    // sends nothing and shows a prompt toast instead.
                    String reason= (String) v.getTag();
                    if(!TextUtils.isEmpty(reason)){
                        LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
                        presenter.sendAccusationMsg2(detailBean.getRoomId(),"",reason);
                    }
                    else {
                        ToastUtils.show("请输入您要举报的理由");
                    }
                }
            }
        });
    }
    @OnClick(R2.id.moudule_pano_dialog_tv_room_cancle)
    public void cancleDialog(){
        dismiss();
    }

    @Override
    public void showAccusationSuccess() {
        // By the time this toast shows, the sheet was already dismissed in reportRoom.
        ToastUtils.show("我们已经收到您的反馈,稍后我们会核实信息，进行相应处理");
    }

    @Override
    public void setPresenter(RoomControlContract.Presenter presenter) {
        // Every room action that goes through the presenter needs this to have been called before
        // the click.
        this.presenter=presenter;
    }
}
