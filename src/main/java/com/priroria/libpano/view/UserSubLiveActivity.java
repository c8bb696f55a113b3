/*
 * Shows one appointment room: a blurred poster, its name, description and start time, a lecturer
 * card, the subscriber count and a six-column grid of subscribed users, and lets the viewer toggle
 * their own subscription. initViews reads the room id from the intent and builds the presenter and
 * grid adapter; initData then asks the presenter for the room detail and the first page of
 * subscribers. Results arrive through showRoomDetail and showSubList, which fill roomDetail and
 * userList. A toggle result arrives in onSubscribeStateChanged, which patches roomDetail in place
 * and adds or removes the viewer in userList. Tapping the grid opens either the full subscriber
 * list or a user's profile.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.upload.BlurTransformation;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.SubLiveAdapter;
import com.priroria.libpano.contract.AppointmentContract;
import com.priroria.libpano.dialog.ShareLiveDialog;
import com.priroria.libpano.presenter.LiveDetailPresenterImpl2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class UserSubLiveActivity extends BaseActivity implements AppointmentContract.View2, OnItemClickListener {
   @BindView(R2.id.moudule_pano_iv_foreshow_cover)
   ImageView moudule_pano_iv_foreshow_cover;
   @BindView(R2.id.moudule_pano_tv_foreshow_name)
   TextView moudule_pano_tv_foreshow_name;
   @BindView(R2.id.moudule_pano_tv_foreshow_desc)
   TextView moudule_pano_tv_foreshow_desc;
   @BindView(R2.id.moudule_pano_tv_foreshow_start_time)
   TextView moudule_pano_tv_foreshow_start_time;
   //讲师信息
   @BindView(R2.id.moudule_pano_ll_lecturer)
   LinearLayout moudule_pano_ll_lecturer;
   @BindView(R2.id.moudule_pano_iv_lecturer_head)
   ImageView moudule_pano_iv_lecturer_head;
   @BindView(R2.id.moudule_pano_tv_lecturer_name)
   TextView moudule_pano_tv_lecturer_name;
   @BindView(R2.id.moudule_pano_tv_lecturer_job)
   TextView moudule_pano_tv_lecturer_job;
   @BindView(R2.id.moudule_pano_rb_sub_status)
   QMUIRoundButton moudule_pano_rb_sub_status;

   @BindView(R2.id.moudule_pano_tv_sub_num)
   TextView moudule_pano_tv_sub_num;

   @BindView(R2.id.moudule_pano_recycleView)
   RecyclerView moudule_pano_recycleView;

   /**
    * Null until showRoomDetail runs; while null, onSubLiveClick does nothing and
    * onSubscribeStateChanged returns early.
    */
   private LiveDetailBean roomDetail;

   private SubLiveAdapter userAdapter;

   /**
    * Stays null until the first showSubList, which creates it and gives this same instance to
    * userAdapter, so in-place edits here are what the grid shows.
    */
   private List<LiveRoomUserBean> userList;

   /**
    * Read from the EXTRA_ROOM_ID extra and reused for both requests and for the full-list screen.
    */
   private String roomId;

   @Override
   protected int getLayoutId() {
      return R.layout.moudule_pano_activity_user_sub_live;
   }

   @Override
   protected void initData() {
      // Uses presenter and roomId, which are both set during initViews, so initViews has to run
      // first.
      presenter.getRoomDetail(roomId);
      presenter.getAppointmentSubList(roomId,1);
   }

   @Override
   protected void initViews() {
      // The new instance is not stored here; the presenter field is assigned only in setPresenter.
      new LiveDetailPresenterImpl2(this);
      roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");
      // Six columns, so 24 entries fill four full rows.
      moudule_pano_recycleView.setLayoutManager(new StaggeredGridLayoutManager(6,
         StaggeredGridLayoutManager.VERTICAL));
      // userList is still null here; showSubList attaches the real list later with setNewData.
      userAdapter = new SubLiveAdapter(userList);
      moudule_pano_recycleView.setAdapter(userAdapter);
      userAdapter.setOnItemClickListener(this);
   }

   @OnClick(R2.id.moudule_pano_iv_finish)
   public void onFinish() {
      finish();
   }

   @OnClick(R2.id.moudule_pano_rb_sub_status)
   public void onSubLiveClick() {
      // Before the detail has loaded there is no room id or current status to send.
      if (roomDetail == null) {
         return;
      }
      showError("");
      // Sends the status currently shown; how the presenter uses it to toggle is decided there.
      presenter.setAppointmentState(roomDetail.getRoomId(), roomDetail.isSubscribeStatus());
   }

   @OnClick(R2.id.moudule_pano_rl_foreshow_share)
   public void onShareClick() {
      new ShareLiveDialog(this, roomDetail).show();
   }

   @Override
   public void showRoomDetail(LiveDetailBean roomBean) {
      if(roomBean==null){
         return;
      }
      this.roomDetail=roomBean;
      RequestOptions options = new RequestOptions();
      // An empty poster id loads the app logo drawable instead of a thumbnail URL, and
      // BlurTransformation blurs either one.
      Glide.with(this)
         .load(TextUtils.isEmpty(roomBean.getPosterId())?R.drawable.td_icon_logo:FileUploader.getInstance().getThumbnailUrl(roomBean.getPosterId()))
         .apply(options.transform(new BlurTransformation(this)))
         .into(moudule_pano_iv_foreshow_cover);
      moudule_pano_tv_foreshow_name.setText(roomBean.getRoomName());
      moudule_pano_tv_foreshow_desc.setText(roomBean.getIntroduction());
      moudule_pano_tv_foreshow_start_time.setText("开播时间:" + DateUtil.getTimeDetail(roomBean.getAppointmentTime()));
      // The card is filled when any one of head logo, creator name or occupation is non-empty.
      // Visibility is only ever set here to GONE, never back to visible.
      if (!TextUtils.isEmpty(roomBean.getHeadLogo()) || !TextUtils.isEmpty(roomBean.getCreatorName()) || !TextUtils.isEmpty(roomBean.getOccupation())) {
         Glide.with(this).load(FileUploader.getInstance().getThumbnailUrl(roomBean.getHeadLogo())).into(moudule_pano_iv_lecturer_head);
         moudule_pano_tv_lecturer_name.setText(roomBean.getCreatorName());
         moudule_pano_tv_lecturer_job.setText(roomBean.getOccupation());
      } else {
         moudule_pano_ll_lecturer.setVisibility(View.GONE);
      }

      refreshSubscribeButton(roomBean);
   }

   @Override
   public void showSubList(List<LiveRoomUserBean> list) {
      // The first call creates the list and hands it to the adapter, so later pages are appended
      // to the list the adapter reads.
      if(userList==null){
         userList=new ArrayList<>();
         userAdapter.setNewData(userList);
      }
      // A null or empty page adds nothing, but the checks below still run.
      if(list!=null&&list.size()>0){
         userList.addAll(list);
      }
      //满23人时追加一个"更多"入口(userId为-1)
      if(userList.size()==23){
         LiveRoomUserBean more = new LiveRoomUserBean();
         more.setUserId("-1");
         userList.add(more);
      }
      userAdapter.notifyDataSetChanged();
   }
   /**
    * Shows the subscriber count and picks one of two colour and label sets for the button, based
    * on isSubscribeStatus.
    */
   private void refreshSubscribeButton(LiveDetailBean detailBean) {
      moudule_pano_tv_sub_num.setText("预约人数  " + detailBean.getSubscribeNum());
      if (detailBean.isSubscribeStatus()) { //已预约
         moudule_pano_rb_sub_status.setTextColor(ContextCompat.getColor(UserSubLiveActivity.this, R.color.color_999999));
         moudule_pano_rb_sub_status.setBackgroundColor(ContextCompat.getColor(UserSubLiveActivity.this,R.color.color_E6E6E6));
         moudule_pano_rb_sub_status.setText("已预约");
      } else {
         moudule_pano_rb_sub_status.setTextColor(ContextCompat.getColor(UserSubLiveActivity.this,R.color.color_white));
         moudule_pano_rb_sub_status.setBackgroundColor(ContextCompat.getColor(UserSubLiveActivity.this,R.color.color_FFB45C));
         moudule_pano_rb_sub_status.setText("立即预约");
      }
   }
   /**
    * Updates the viewer's own entry in the grid without reloading, and does nothing before the
    * first page has arrived. When subscribed and the list has fewer than 23 entries, the viewer is
    * inserted first, using the cached head logo or an empty string if nothing is cached; for
    * example 5 users become 6.
    */
   private void syncSelfSubscription(LiveDetailBean detailBean) {
      if (userList == null) {
         return;
      }
      if (detailBean.isSubscribeStatus() && userList.size() < 23) {
         LiveRoomUserBean newSel = new LiveRoomUserBean();
         UserInfoBeen beenSel = UserInfoManager.getInstance().getUserInfoCache(YueyunClient.getSelfIdString());
         newSel.setUserId(YueyunClient.getSelfIdString());
         newSel.setHeadLogo(beenSel==null?"":beenSel.getHeadLogo());
         userList.add(0, newSel);
         userAdapter.notifyDataSetChanged();
      } else { //否则从成员列表中移除自己
         for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUserId().equals(YueyunClient.getSelfIdString())) {
               userList.remove(i);
               // Only the first matching entry is removed, and only its position is notified.
               userAdapter.notifyItemRemoved(i);
               return;
            }
         }
      }
   }

   @Override
   public void onSubscribeStateChanged(LiveDetailBean detailBean) {
      showLoading();
      if (roomDetail == null) {
         return;
      }
      // Only status and count are copied from the response; the rest of roomDetail stays as first
      // loaded.
      roomDetail.setSubscribeStatus(detailBean.isSubscribeStatus());
      roomDetail.setSubscribeNum(detailBean.getSubscribeNum());
      refreshSubscribeButton(roomDetail);
      syncSelfSubscription(detailBean);
   }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Every result is also passed to UMShareAPI so that share flows started from this screen
      // receive their results.
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Assigned only in setPresenter, then recycled and released in onDestroy.
    */
   private AppointmentContract.Presenter presenter;

   @Override
   public void setPresenter(AppointmentContract.Presenter presenter) {
      this.presenter=presenter;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The null check lets onDestroy finish even if setPresenter was never called.
      if (presenter != null) {
         presenter.recycle();
         presenter = null;
      }
   }

   @Override
   public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
      // position indexes userList directly because the adapter displays that same list.
      LiveRoomUserBean userBean = userList.get(position);
      // The "-1" entry added by showSubList opens the full subscriber list for this room. Any
      // other entry opens the named profile activity through ActivityLauncher, with the user id in
      // EXTRA_USER_ID.
      if (userBean.getUserId().equals("-1")) {
         Intent intent = new Intent(this, SubLiveUserListActivity.class);
         intent.putExtra("EXTRA_ROOM_ID", roomId);
         startActivity(intent);
         return;
      }
      Bundle b = new Bundle();
      b.putString("EXTRA_USER_ID", userBean.getUserId());
      ActivityLauncher.startActivityByName(this, "com.priroria.xfly.view.UserInfoActivity", b);
   }
}
