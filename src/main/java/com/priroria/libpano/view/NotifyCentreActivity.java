/*
 * Hosts two notification tabs, live and system, as NotifyCenterFragment pages in a ViewPager whose
 * page changes only through taps on the tab headers. initViews creates the fragments with types 1
 * and 2 and attaches the pager adapter, and initData shows the unread badge for each type.
 * Mark-all-read and clear-read change NotifyService after a confirmation dialog and send
 * ACTION_UPDATE_READ_NOTIFY. This activity and each fragment receive that broadcast, recompute the
 * badges and reload the lists.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.priroria.libbase.upload.IntentConstants;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;

public class NotifyCentreActivity extends BaseActivity {

    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R2.id.moudule_pano_vp)
    QMUIViewPager moudule_pano_vp;

    @BindView(R2.id.moudule_pano_tv_live_notify)
    TextView moudule_pano_tv_live_notify;
    @BindView(R2.id.moudule_pano_bt_live_notify)
    QMUIRoundButton moudule_pano_bt_live_notify;
    @BindView(R2.id.moudule_pano_view_live_notify)
    View moudule_pano_view_live_notify;

    @BindView(R2.id.moudule_pano_tv_system_notify)
    TextView moudule_pano_tv_system_notify;
    @BindView(R2.id.moudule_pano_bt_system_notify)
    QMUIRoundButton moudule_pano_bt_system_notify;
    @BindView(R2.id.moudule_pano_view_system_notify)
    View moudule_pano_view_system_notify;
    /**
     * 注意：需要与{@link NotifyCentreActivity#pagerAdapter} 的 {@link FragmentPagerAdapter#getItem(int)} 方法里的顺序对应。
     */
    enum NotifyType {
        LIVE_NOTIFY,
        SYSTEM_NOTIFY;

        /**
         * Maps a pager position to its tab; any position other than 0 or 1 falls back to
         * LIVE_NOTIFY, so 5 gives the live page.
         */
        public static NotifyType fromPosition(int position) {
            switch (position) {
                case 0:
                    return LIVE_NOTIFY;
                case 1:
                    return SYSTEM_NOTIFY;
            }
            return LIVE_NOTIFY;
        }
    }

    /**
     * Filled in initViews before the adapter is attached; the adapter takes both its page count
     * and its pages from this map.
     */
    private HashMap<NotifyType, Fragment> fragmentMap = new HashMap<>();
    private final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            // Returns 2 once initViews has run, one page per NotifyType.
            return fragmentMap.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the live fragment (type 1) and position 1 the system fragment (type
            // 2), matching the indexes the tab clicks pass to setCurrentItem.
            return fragmentMap.get(NotifyType.fromPosition(position));
        }
    };

    /**
     * Returns both tab headers to the unselected look, with grey normal text and a hidden
     * indicator; the badge buttons are left as they are.
     */
    private void resetTabs() {
        moudule_pano_tv_live_notify.setTextColor(ContextCompat.getColor(this, R.color.color_b8b8b8));
        moudule_pano_tv_system_notify.setTextColor(ContextCompat.getColor(this, R.color.color_b8b8b8));

        moudule_pano_tv_live_notify.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        moudule_pano_tv_system_notify.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        moudule_pano_view_live_notify.setVisibility(View.GONE);
        moudule_pano_view_system_notify.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_notify_centre;
    }

    @Override
    protected void initData() {

        // Types 1 and 2 are the same values passed to the two fragments, so each badge counts the
        // unread items of its own tab.
        int liveNum = NotifyService.getInstance().getUnreadCount(1);
        int systemNum = NotifyService.getInstance().getUnreadCount(2);

        // A count of zero hides the badge, but the text is still set, so it is current whenever
        // the badge shows again.
        moudule_pano_bt_live_notify.setVisibility(liveNum > 0 ? View.VISIBLE : View.GONE);
        moudule_pano_bt_live_notify.setText(String.valueOf(liveNum));

        moudule_pano_bt_system_notify.setVisibility(systemNum > 0 ? View.VISIBLE : View.GONE);
        moudule_pano_bt_system_notify.setText(String.valueOf(systemNum));
    }

    @Override
    protected void initViews() {
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取消左右滑动
        moudule_pano_vp.setSwipeable(false);
        // Each fragment is created once and stored here, and the pager gets them from fragmentMap
        // instead of building new ones.
        NotifyCenterFragment centreFragment = NotifyCenterFragment.newInstance(1);
        fragmentMap.put(NotifyType.LIVE_NOTIFY, centreFragment);
        NotifyCenterFragment serviceFragment = NotifyCenterFragment.newInstance(2);
        fragmentMap.put(NotifyType.SYSTEM_NOTIFY, serviceFragment);

        moudule_pano_vp.setAdapter(pagerAdapter);
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        filter.addAction(IntentConstants.ACTION_UPDATE_READ_NOTIFY);
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Re-running initData recomputes both badges from NotifyService after any read-state
        // change, whether a fragment or this activity sent it.
        if (intent.getAction().equals(IntentConstants.ACTION_UPDATE_READ_NOTIFY)) {
           initData();
        }
    }

    @OnClick({R2.id.moudule_pano_rl_live_notify, R2.id.moudule_pano_rl_system_notify,R2.id.moudule_pano_tv_read,R2.id.moudule_pano_tv_delete})
    public void onHomeLabClick(View view) {
        // Runs for all four ids, so pressing read or delete also clears the current tab highlight
        // without selecting another tab.
        resetTabs();

        final int id = view.getId();
        if (id == R.id.moudule_pano_rl_live_notify) {
            moudule_pano_tv_live_notify.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            moudule_pano_tv_live_notify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // false switches the page without a scroll animation.
            moudule_pano_vp.setCurrentItem(0, false);
            moudule_pano_view_live_notify.setVisibility(View.VISIBLE);
        } else if (id == R.id.moudule_pano_rl_system_notify) {
            moudule_pano_tv_system_notify.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            moudule_pano_tv_system_notify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            moudule_pano_vp.setCurrentItem(1, false);
            moudule_pano_view_system_notify.setVisibility(View.VISIBLE);
        }else if (id == R.id.moudule_pano_tv_read){
            markAllRead();
        }else if (id == R.id.moudule_pano_tv_delete){
           confirmClearRead();
        }
    }


    private void confirmClearRead() {
        final TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.showDescDialog("是否清空已读", "是否清空已读消息", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.moudule_base_rb_tip_dialog_confirm){
                    // The broadcast goes out only after the service call, so receivers reloading
                    // from the service see the cleared state.
                    NotifyService.getInstance().clearReadNotify();
                    sendBroadcast(new Intent(IntentConstants.ACTION_UPDATE_READ_NOTIFY));
                }
                dialog.dismiss();
            }
        });
    }


    private void markAllRead() {
        final TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.showDescDialog("是否全部标记为已读", "是否全部标记为已读消息", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.moudule_base_rb_tip_dialog_confirm){
                    NotifyService.getInstance().markAllNotifyRead();
                    // Both badges are hidden at once, and the broadcast then makes initData
                    // recompute them from the service.
                    moudule_pano_bt_live_notify.setVisibility(View.GONE);
                    moudule_pano_bt_system_notify.setVisibility(View.GONE);
                    sendBroadcast(new Intent(IntentConstants.ACTION_UPDATE_READ_NOTIFY));
                }
                dialog.dismiss();
            }
        });
    }
}
