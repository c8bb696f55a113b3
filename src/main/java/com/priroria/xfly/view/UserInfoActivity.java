/*
 * Shows a user profile. The id comes from the EXTRA_USER_ID extra, a presenter fetches the
 * profile, and showUserInfo fills the header. A tabbed pager lists the user's room fragments.
 * Comparing the id with the signed-in user's id decides the layout: the owner gets three tabs, the
 * right-hand title button and an edit button, while others get one tab and a follow toggle. Follow
 * taps go to the presenter, which reports back through onFollowChanged, and an update broadcast
 * redraws the owner's header from the cache. initViews must run before initData, which needs the
 * presenter and the id.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.view.AboutUserRoomFragment;
import com.priroria.libpano.view.AnchorAuthenticationActivity;
import com.priroria.xfly.R;
import com.priroria.xfly.contract.UserProfileContract;
import com.priroria.xfly.presenter.UserInfoPresenterImpl;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements UserProfileContract.View2 {

    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R.id.moudule_main_iv_headview)
    QMUIRadiusImageView moudule_main_iv_headview;
    @BindView(R.id.moudule_main_tv_username)
    TextView moudule_main_tv_username;
    @BindView(R.id.moudule_main_tv_userid)
    TextView moudule_main_tv_userid;
    @BindView(R.id.moudule_main_rb_certification_status)
    QMUIRoundButton moudule_main_rb_certification_status;
    @BindView(R.id.moudule_main_tv_certification)
    TextView moudule_main_tv_certification;
    @BindView(R.id.moudule_main_tv_autograph)
    TextView moudule_main_tv_autograph;
    @BindView(R.id.moudule_main_tv_fans_num)
    TextView moudule_main_tv_fans_num;
    @BindView(R.id.moudule_main_tv_follow_num)
    TextView moudule_main_tv_follow_num;
    @BindView(R.id.moudule_main_rb_edit_info)
    QMUIRoundButton moudule_main_rb_edit_info;
    @BindView(R.id.moudule_main_viewPager_indicator)
    XTabLayout moudule_main_viewPager_indicator;
    @BindView(R.id.moudule_main_vp_user)
    QMUIViewPager moudule_main_vp_user;

    /**
     * Parallel lists: title i labels fragment i, so every tab appends to both at once.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    private UserInfoPagerAdapter pagerAdapter;

    /**
     * Filled only through setPresenter and released in onDestroy.
     */
    private UserProfileContract.Presenter presenter;

    private String userId;

    @Override
    protected void initData() {
        presenter.getUserMsg(userId);
    }

    @Override
    protected void initViews() {
        // The new object is not stored here; the presenter field is set only if setPresenter is
        // called, and initData dereferences it.
        new UserInfoPresenterImpl(this);

        // A missing extra leaves userId null, and the equals calls below would then throw.
        userId = getIntent().getStringExtra("EXTRA_USER_ID");


        pagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager());

        // The first tab always lists rooms of type 1, and its label changes when the profile
        // belongs to the signed-in user.
        pageTitles.add(userId.equals(YueyunClient.getSelfIdString())?"我的开播":"他(她)的开播");
        fragments.add(AboutUserRoomFragment.newInstance(userId,1));

        // Own profile only: adds the type 3 and type 2 tabs, for three in total against one for
        // others, and shows the right-hand title button.
        if (userId.equals(YueyunClient.getSelfIdString())){
            baseTitleView.setRightVisible(true);

            pageTitles.add("预约记录");
            fragments.add(AboutUserRoomFragment.newInstance(userId,3));

            pageTitles.add("收藏精华");
            fragments.add(AboutUserRoomFragment.newInstance(userId,2));

        }else {
            baseTitleView.setRightVisible(false);
        }

        // The adapter reads the lists directly, so they are filled before it is attached and the
        // tab strip is linked.
        moudule_main_vp_user.setAdapter(pagerAdapter);
        moudule_main_viewPager_indicator.setupWithViewPager(moudule_main_vp_user);

        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right-hand title button opens settings; any other title click closes the
                // page.
                if (view.getId() == R.id.moudule_base_title_rl_more) {
                    startActivity(new Intent(UserInfoActivity.this,SettingActivity.class));
                } else {
                    finish();
                }
            }
        });



    }

    @Override
    public void setPresenter(UserProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Only the owner's page reacts to the update broadcast, redrawing from the cache entry
        // keyed by the self id.
        if (intent.getAction().equals("td.action.update.user.info") && userId.equals(YueyunClient.getSelfIdString()))
            showUserInfo(UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId())));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no presenter was ever set, and clearing the field
        // makes the release happen once.
        if (presenter != null){
            presenter.recycle();
            presenter = null;
        }
    }

    @OnClick({R.id.moudule_main_rb_edit_info, R.id.moudule_main_ll_follow_fans, R.id.moudule_main_tv_certification})
    public void onUserInfoClick(View view) {
        // The base activity's rate check drops rapid repeat taps before any action is taken.
        if (!isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.moudule_main_rb_edit_info) {
            if (userId.equals(YueyunClient.getSelfIdString())) {
                startActivity(new Intent(this,EditUserInfoActivity.class));
            } else {
                // The follow action depends on the button's current label: 已关注 sends 2 and 关注
                // sends 1; any other text, such as before showUserInfo has run, does nothing.
                String text = moudule_main_rb_edit_info.getText().toString().trim();
                if (text.equals("已关注"))
                presenter.followUser(userId, 2);
                else if (text.equals("关注"))
                presenter.followUser(userId, 1);
            }
        } else if (id == R.id.moudule_main_ll_follow_fans) {
            // Passes the viewed user's id on, so the next screen shows that user's followers and
            // follows.
            startActivity(new Intent(this, FollowFansActivity.class).putExtra("EXTRA_USER_ID", userId));
        } else if (id == R.id.moudule_main_tv_certification){
            startActivity(new Intent(this, AnchorAuthenticationActivity.class));
        }
    }

    @Override
    public void onFollowChanged() {
        // Reads the new follow state from the shared cache, not from a callback argument, so the
        // presenter must already have updated the entry for userId.
        UserInfoBeen userInfo = UserInfoManager.getInstance().getUserInfoCache(userId);
        // Uses the same styling as showUserInfo: followed gets the b8b8b8 text, F5F5F5 background
        // and 已关注 label; not followed gets white text on 4EC855 with 关注.
        moudule_main_rb_edit_info.setTextColor(androidx.core.content.ContextCompat.getColor(this, userInfo.isFollowStatus()?R.color.color_b8b8b8:R.color.color_white));
        moudule_main_rb_edit_info.setText(userInfo.isFollowStatus()?"已关注":"关注");
        moudule_main_rb_edit_info.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, userInfo.isFollowStatus()? R.color.color_F5F5F5:R.color.color_4EC855));
    }


    @Override
    public void showUserInfo(UserInfoBeen userInfoBeen) {
        // On the owner's profile the button becomes the edit button; otherwise it shows the follow
        // toggle.
        if (userId.equals(YueyunClient.getSelfIdString())) {
            moudule_main_rb_edit_info.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_333333));
            moudule_main_rb_edit_info.setText("编辑资料");
            moudule_main_rb_edit_info.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_f6f6f6));
        }else {
            moudule_main_rb_edit_info.setTextColor(userInfoBeen.isFollowStatus()?
                    androidx.core.content.ContextCompat.getColor(this, R.color.color_b8b8b8):androidx.core.content.ContextCompat.getColor(this, R.color.color_white));
            moudule_main_rb_edit_info.setText(userInfoBeen.isFollowStatus()?"已关注":"关注");
            moudule_main_rb_edit_info.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, userInfoBeen.isFollowStatus()? R.color.color_F5F5F5:R.color.color_4EC855));

        }
        moudule_main_tv_follow_num.setText(String.valueOf(userInfoBeen.getFollowNum()));
        moudule_main_tv_fans_num.setText(String.valueOf(userInfoBeen.getFansNum()));

        moudule_main_tv_autograph.setText(TextUtils.isEmpty(userInfoBeen.getIntroduction())?"主人比较懒，没有留下任何资料～～":userInfoBeen.getIntroduction());

        // Status 0 shows 未认证, 1 shows 已认证 and any other value shows 審核中; only 0 uses the f6f6f6
        // background with b8b8b8 text, and all others share FFCD38 with white text.
        moudule_main_rb_certification_status.setText(userInfoBeen.getCertificationStatus() == 0 ? "未认证" : userInfoBeen.getCertificationStatus() == 1 ? "已认证" : "审核中");
        moudule_main_rb_certification_status.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, userInfoBeen.getCertificationStatus() == 0 ? R.color.color_f6f6f6 : R.color.color_FFCD38));
        moudule_main_rb_certification_status.setTextColor(userInfoBeen.getCertificationStatus() == 0 ? androidx.core.content.ContextCompat.getColor(this, R.color.color_b8b8b8) : androidx.core.content.ContextCompat.getColor(this, R.color.color_white));

        // The certification link shows only when the bean's id equals the self id and the status
        // is 0; the check uses the bean's id, not userId.
        moudule_main_tv_certification.setVisibility(userInfoBeen.getUserId().equals(String.valueOf(YueyunClient.getSelfId())) && userInfoBeen.getCertificationStatus() == 0?View.VISIBLE:View.GONE);

        // The view named for the user id actually shows the occupation field.
        moudule_main_tv_userid.setText(userInfoBeen.getOccupation());
        moudule_main_tv_username.setText(userInfoBeen.getUserName());

        // An empty head logo leaves the current image in place; otherwise the thumbnail URL is
        // loaded, with the default head shown on error.
        if (!TextUtils.isEmpty(userInfoBeen.getHeadLogo())){
            Glide.with(this).load(FileUploader.getInstance().getThumbnailUrl(userInfoBeen.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(moudule_main_iv_headview);
        }
    }



    /**
     * An inner class, so it reads the activity's lists directly; the page count follows the size
     * of pageTitles.
     */
    public class UserInfoPagerAdapter extends FragmentPagerAdapter {

        public UserInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position into the list; with three titles, position 4 maps to
            // 1. toUpperCase leaves the Chinese labels unchanged.
            return pageTitles.get(position % pageTitles.size()).toUpperCase();
        }
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // Subscribes to the update action that onActionReceived handles.
        filter.addAction("td.action.update.user.info");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }
}
