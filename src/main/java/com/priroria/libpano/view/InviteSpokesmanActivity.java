/*
 * Lists room members so the user can invite one to speak. initViews creates the presenter, reads
 * the room id and sets up the list, and initData asks for page 1. showMemberList builds up the
 * adapter's list page by page. Tapping a row's invite button opens a confirm dialog, and
 * confirming sends the invite; showInviteSuccess then closes the screen.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.InviteCompereListAdapter;
import com.priroria.libpano.contract.RoomMemberContract;
import com.priroria.libpano.presenter.RoomMemberPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class InviteSpokesmanActivity extends BaseActivity implements RoomMemberContract.View2, OnItemChildClickListener, View.OnClickListener {

    @BindView(R2.id.moudule_pano_rcv_invite_compere)
    RecyclerView moudule_pano_rcv_invite_compere;
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    /**
     * Assigned only in setPresenter and cleared in onDestroy; initData and the dialog call it
     * without a null check.
     */
    private RoomMemberContract.Presenter presenter;
    /**
     * Null until the first page arrives. showMemberList then gives the adapter a new list, and
     * later pages append to it.
     */
    private List<LiveRoomUserBean> members;
    private InviteCompereListAdapter memberAdapter;
    private String roomId;
    /**
     * showMemberList increments this after each response, so the first response is handled as page
     * 1.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_invite_compere;
    }

    @Override
    protected void initData() {
        presenter.getMemberList(roomId,page,0);
    }

    @Override
    protected void initViews() {
        baseTitleView.setOnBaseTitleClick(this);
        new RoomMemberPresenterImpl(this);
        Intent intent = getIntent();
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        moudule_pano_rcv_invite_compere.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new InviteCompereListAdapter(members);
        moudule_pano_rcv_invite_compere.setAdapter(memberAdapter);
        memberAdapter.addChildClickViewIds(new int[]{R.id.moudule_pano_item_rb_invite});
        memberAdapter.setOnItemChildClickListener(this);

    }

    @Override
    public void showInviteSuccess() {
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moudule_base_title_iv_black) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The position indexes members, the same list handed to the adapter in showMemberList.
        MemberBean bean = members.get(position);
        if (view.getId() == R.id.moudule_pano_item_rb_invite) {
            showInviteDialog(bean);
        }
    }

    @Override
    public void showMemberList(List<LiveRoomUserBean> data) {

        // Page 1 replaces the adapter's data with a fresh empty list. Later pages end load-more
        // when fewer than 10 rows come back: 7 rows end it, while 10 rows let it continue.
        if(page==1){
            members=new ArrayList<>();
            members.clear();
            memberAdapter.setNewInstance(members);
        }else{
            if(data==null || data.isEmpty() || data.size()<10){
                memberAdapter.getLoadMoreModule().loadMoreEnd();
            }else{
                memberAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        page++;
        // pos records where the new rows start before they are appended.
        int pos=members.size();
        // A null response adds nothing, but the page number has already advanced.
        if(data!=null){
            members.addAll(data);
        }
        memberAdapter.notifyItemRangeInserted(pos,members.size());

    }

    @Override
    public void setPresenter(RoomMemberContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void showInviteDialog(MemberBean bean) {
        TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.showMemberDialog("是否邀请该用户发言", bean,
                "确定",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the confirm button sends the invite, and any click closes the
                        // dialog.
                        if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                            presenter.inviteAudienceSpeak2(roomId, bean.getUserId());
                        }

                        dialog.dismiss();
                    }
                });
    }
}
