/*
 * Shows the current room's audience in a four-column grid. initViews creates the presenter, takes
 * the room detail from LiveRoomManager and wires up the list, and initData requests page 1 of
 * members. When the current user created the room, showMemberList appends an extra entry with user
 * id "-1" after the members. Tapping that entry opens a follow-and-fans screen by class name;
 * tapping any other member opens a user info dialog.
 */
package com.priroria.libpano.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.AudienceListAdapter;
import com.priroria.libpano.contract.MemberListContract;
import com.priroria.libpano.dialog.UserInfoDialog;
import com.priroria.libpano.presenter.MemberListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class LookAudienceActivity extends BaseActivity implements MemberListContract.View2, OnItemClickListener {
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R2.id.moudule_pano_rcv_audience)
    RecyclerView moudule_pano_rcv_audience;

    /**
     * Filled only by setPresenter and released in onDestroy; initData uses it directly.
     */
    private MemberListContract.Presenter presenter;
    private AudienceListAdapter audienceAdapter;
    private LiveDetailBean roomDetail;
    /**
     * Backs the adapter directly, so it is appended to in place and never replaced.
     */
    private List<LiveRoomUserBean> audienceList = new ArrayList<>();
    /**
     * Never changed here, so only page 1 is requested.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_look_audience_activity;
    }

    @Override
    protected void initData() {

        presenter.getMemberList(roomDetail.getRoomId(), page, 0);
    }

    @Override
    protected void initViews() {
        new MemberListPresenterImpl(this);
        roomDetail = LiveRoomManager.getInstance().getLiveDetail();
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookAudienceActivity.this.finish();
            }
        });
        moudule_pano_rcv_audience.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        audienceAdapter = new AudienceListAdapter(audienceList);
        moudule_pano_rcv_audience.setAdapter(audienceAdapter);
        audienceAdapter.setOnItemClickListener(this);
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
    public void showMemberList(List<LiveRoomUserBean> data) {
        if (data != null) {
            audienceList.addAll(data);
        }
        // Checked on each response. For the creator, the "-1" entry goes after the members just
        // added.
        if (roomDetail.getCreator() == YueyunClient.getSelfId()) {
            LiveRoomUserBean bean = new LiveRoomUserBean();
            bean.setUserId("-1");
            audienceList.add(bean);
        }

        audienceAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(MemberListContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        LiveRoomUserBean bean = audienceList.get(position);

        // The "-1" entry opens the follow/fans screen, launched by class name, with the user's own
        // id and EXTRA_INVITE_COMPERE set to 0.
        if (bean.getUserId().equals("-1")) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_USER_ID", String.valueOf(YueyunClient.getSelfId()));
            bundle.putInt("EXTRA_INVITE_COMPERE", 0);
            ActivityLauncher.startActivityByName(this
                    , "com.priroria.xfly.view.FollowFansActivity", bundle);
        } else {

            // The boolean tells the dialog whether the viewer created the room, and the room id is
            // passed along too.
            UserInfoDialog dialog = new UserInfoDialog(
                    this, bean, roomDetail.getCreator() == YueyunClient.getSelfId(),
                    roomDetail.getRoomId()
            );
            dialog.show();
        }
    }
}
