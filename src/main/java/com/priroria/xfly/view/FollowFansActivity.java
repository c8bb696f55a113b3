/*
 * Shows a tabbed pager of follows and fans lists for the user id passed in the intent. In invite
 * modes it also lets the user confirm a set of people to invite to the current live room.
 * initViews fills the parallel titles and fragments lists, which the inner adapter reads by
 * position, and sets the title bar for the chosen mode. Each tab's fragment adds and removes user
 * ids in a set shared through UserInfoManager. The confirm button joins that set into one string
 * for the presenter, and onDestroy empties the set and releases the presenter.
 */
package com.priroria.xfly.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.xfly.R;
import com.priroria.xfly.contract.InviteContract;
import com.priroria.xfly.presenter.InvitePresenterImpl;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowFansActivity extends BaseActivity implements InviteContract.View2 {

    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R.id.moudule_main_viewPager_indicator)
    XTabLayout moudule_main_viewPager_indicator;
    @BindView(R.id.moudule_main_vp)
    QMUIViewPager moudule_main_vp;
    private FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private InviteContract.Presenter presenter;
    private int inviteType;

    @Override
    public void setPresenter(InviteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_fans;
    }

    @Override
    protected void initViews() {
        // The new instance is not kept here; the presenter field is set only when setPresenter is
        // called.
        new InvitePresenterImpl(this);
        String userId = getIntent().getStringExtra("EXTRA_USER_ID");
        UserInfoBeen userInfoCache = UserInfoManager.getInstance().getUserInfoCache(userId);
        inviteType = getIntent().getIntExtra("EXTRA_INVITE_COMPERE", -1);//不是-1,就是进行邀请
        titles.add(String.format(getString(R.string.moudule_main_string_follow_num),
                String.valueOf(userInfoCache.getFollowNum())));//我的关注
        // Tab type 1 lists follows and 2 lists fans. Each fragment is added right after its title,
        // so both lists keep the same index for the adapter.
        fragments.add(FollowFansFragment.newInstance(1, userId, inviteType));
        titles.add(String.format(getString(R.string.moudule_main_string_fans_num), String.valueOf(userInfoCache.getFansNum())));//我的粉丝
        fragments.add(FollowFansFragment.newInstance(2, userId, inviteType));
        // Only 2 and 0 select an invite mode. Any other value, including the -1 default, shows the
        // plain view titled with the user's name and no confirm text.
        if (inviteType == 2) {//邀请主播和嘉宾
            LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
            titles.add(String.format(getString(R.string.moudule_main_string_audience_num), String.valueOf(liveDetail.getAudienceNum())));//我的观众
            fragments.add(FollowFansFragment.newInstance(3, userId, inviteType));
            baseTitleView.setTitleContent(getString(R.string.moudule_main_string_invite_compere));
            baseTitleView.setRightContent(getString(R.string.moudule_main_string_confirm));
        }else if (inviteType == 0){
            baseTitleView.setTitleContent(getString(R.string.moudule_main_string_invite_audience));
            baseTitleView.setRightContent(getString(R.string.moudule_main_string_confirm));
        }else {
            baseTitleView.setTitleContent(userInfoCache.getUserName());
        }
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // A limit of 3 keeps every tab alive (there are at most three), so switching tabs does not
        // rebuild a fragment and lose its loaded list.
        moudule_main_vp.setOffscreenPageLimit(3);
        moudule_main_vp.setAdapter(pagerAdapter);
        moudule_main_viewPager_indicator.setupWithViewPager(moudule_main_vp);
        // One listener serves both title buttons: the back icon finishes, and any other id is
        // treated as the confirm button.
        baseTitleView.setOnBaseTitleClick(v -> {
            if (v.getId() == R.id.moudule_base_title_iv_black) {
                finish();
            } else {
                HashSet<String> inviteUsers = UserInfoManager.getInstance().getInviteCompere();
                if (!inviteUsers.isEmpty()){
                    StringBuffer stringBuffer=new StringBuffer();
                    // For example, ids {a, b} build "a,b," and the cut below leaves "a,b". HashSet
                    // order is unspecified, so the order of the ids can vary.
                    for (String str:inviteUsers){
                        stringBuffer.append(str);
                        stringBuffer.append(",");
                    }
                    //去除最后一个逗号
                    String substring = stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
                    // If the type is neither 2 nor 0, the joined string is built but nothing is
                    // sent.
                    if (inviteType == 2) {
                        inviteCompere(substring);
                    }else if (inviteType == 0){
                        inviteAudience(substring);
                    }
                }else {
                    ToastUtils.show("请选择你需要邀请的人");
                }
            }
        });
    }

    private void inviteAudience(String substring) {
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        presenter.inviteJoinChatRoom2(liveDetail.getRoomId(),substring);
    }

    private void inviteCompere(String substring) {
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        presenter.inviteHost2(liveDetail.getRoomId(),substring);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onInviteSuccess() {
        ToastUtils.show("已邀请");
        finish();
    }

    /**
     * The adapter reads the outer titles and fragments lists, so both must be filled before
     * setAdapter is called.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {
        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();// 设置总页数
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);// 设置显示的fragment
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the titles list. toUpperCase only changes letters
            // that have case, so Chinese titles stay the same.
            return titles.get(position % titles.size()).toUpperCase();// 设置标题
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The invite set is shared, so it is emptied here; otherwise a later invite screen would
        // start with this screen's picks.
        UserInfoManager.getInstance().getInviteCompere().clear();
        if (presenter!=null){
            presenter.recycle();
            presenter = null;
        }
    }
}
