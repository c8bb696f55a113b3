/*
 * Base fragment that, in onCreateView, inflates the subclass view, binds ButterKnife to it,
 * registers a broadcast receiver for the actions addReceiverActions supplies, and then calls
 * initData. Every matching broadcast goes to onActionReceived, and onDestroy unregisters the
 * receiver. Visibility hints from the host update userVisible and trigger onVisibleToUser.
 */
package com.priroria.libbase.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import butterknife.ButterKnife;

import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.QMUIFragment {

    /**
     * Mirrors the last value passed to setUserVisibleHint; it stays false until the host reports
     * true.
     */
    protected boolean userVisible;

    private BroadcastReceiver receiver;
    private long lastClickTime;


    private void registerActionReceiver() {
        // Dropping any earlier receiver first keeps a recreated view from leaving two receivers
        // registered on the same context.
        unregisterActionReceiver();
        receiver = new FragmentActionReceiver();
        IntentFilter filter = new IntentFilter();
        addReceiverActions(filter);
        // Uses the fragment's context, so the fragment must be attached when this runs.
        getContext().registerReceiver(receiver, filter);
    }

    private void unregisterActionReceiver() {
        if (null != receiver) {
            getContext().unregisterReceiver(receiver);
        }
    }

    public void showLoading() {

    }


    /**
     * Uses the same 1000-unit throttle as BaseActivity, but with its own lastClickTime, so a
     * fragment and its activity throttle separately.
     */
    public boolean isClickAllowed() {
        long current = DateUtil.currentTime();
        if (current - lastClickTime > 1000) {
            lastClickTime = current;
            return true;
        }
        return false;
    }

    public void showMessageRes(int rid) {


    }

    public void showMessage(String msg) {

    }


    protected void addReceiverActions(IntentFilter ft) {

    }

    protected void onActionReceived(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        YLog.d("XFLY", "onPause:" + getClass().getSimpleName().toString());
    }


    @Override
    public void onResume() {
        super.onResume();
        YLog.d("XFLY", "onResume:" + getClass().getSimpleName().toString());
    }

    @Override
    protected View onCreateView() {
        YLog.d("XFLY", "onCreateView:" + getClass().getSimpleName().toString());
        View view = inflateView();
        ButterKnife.bind(this, view);
        registerActionReceiver();
        initData();
        return view;
    }

    protected abstract View inflateView();

    protected abstract void onVisibleToUser();

    protected abstract void initData();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            userVisible = true;
            // Runs every time the hint turns true, including repeated true hints, so overrides
            // should tolerate being called more than once.
            onVisibleToUser();
        } else {
            userVisible = false;
        }
    }

    public void hideLoading() {

    }

    public void showError(String errorMsg) {
    }


    class FragmentActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike BaseActivity's receiver, this one has no finish action; every matching
            // broadcast is forwarded.
            onActionReceived(intent);
        }
    }

}
