/*
 * Base screen that sets up shared plumbing in onCreate and then calls initViews and initData, in
 * that order. It inflates the layout from getLayoutId, binds ButterKnife views, sets a light
 * status bar, registers a broadcast receiver for the actions subclasses supply, and binds
 * LessonPlayService. onDestroy unregisters the receiver and unbinds the service. Broadcasts and
 * the service connection report back through overridable hooks, and each instance keeps its own
 * click throttle and tip dialog.
 */
package com.priroria.libbase.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.musicplay.LessonPlayService;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends com.qmuiteam.qmui.arch.QMUIActivity {


    /**
     * Created in registerActionReceiver; a non-null value tells onDestroy there is a receiver to
     * unregister.
     */
    private ActionReceiver actionReceiver;
    private LessonServiceConnection serviceConnection;
    /**
     * Null until the asynchronous bind completes and onServiceConnected sets it, so code that uses
     * it should wait for onLessonServiceConnected.
     */
    private LessonPlayService lessonPlayService;

    private QMUITipDialog tipDialog;

    /**
     * Time of the last click that isClickAllowed accepted; it starts at 0.
     */
    private long lastClickTime;

    /**
     * BIND_AUTO_CREATE starts the service if it is not running, so binding alone is enough to
     * bring it up.
     */
    private void bindLessonService() {
        Intent intent = new Intent();
        intent.setClass(this, LessonPlayService.class);
        serviceConnection = new LessonServiceConnection();
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * The filter holds only the actions that addReceiverActions adds, so with the default empty
     * hook the receiver matches nothing.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        addReceiverActions(filter);
        registerReceiver(actionReceiver, filter);
    }

    private void unregisterActionReceiver() {

        if (null != actionReceiver) {
            unregisterReceiver(actionReceiver);
        }

    }



    /**
     * Accepts a click only when more than 1000 units of DateUtil.currentTime() have passed since
     * the last accepted one, and rejected clicks do not move the window. For example, if a click
     * was accepted at 5000, a call at 5800 returns false, and a call at 6001 returns true and
     * stores 6001.
     */
    public boolean isClickAllowed() {
        long current = DateUtil.currentTime();
        if (current - lastClickTime > 1000) {
            lastClickTime = current;
            return true;
        }
        return false;
    }

    /**
     * Dismisses the tip dialog that showError last created, if one exists.
     */
    public void showLoading() {
        if (null != tipDialog) {
            tipDialog.dismiss();
        }
    }





    /**
     * Builds a new tip dialog on each call and keeps only the latest one in tipDialog, so
     * showLoading can reach only that one.
     */
    public void showError(String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        tipDialog.show();
    }

    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // The finish action closes this screen instead of reaching onActionReceived, but it
            // arrives only if addReceiverActions put it in the filter.
            if ("td.action.finsh".equals(act)) {
                finish();
            } else {
                onActionReceived(intent);
            }
        }
    }

    /**
     * 接收方法 可复写
     *
     * @param intent
     */
    protected void onActionReceived(Intent intent) {


    }

    /***
     * 注册 action 可复写
     * @param ft
     */
    protected void addReceiverActions(IntentFilter ft) {

    }


    /**
     * Called from onServiceConnected after lessonPlayService is set, so overrides can use the
     * service right away.
     */
    protected void onLessonServiceConnected() {

    }

    protected abstract int getLayoutId();

    protected abstract void initData();


    /**
     * 初始化view在initData之前
     */
    protected abstract void initViews();

    /*****************************
     *
     * lifecycle
     *****************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.d("XFLY", "onCreateView:" + getClass().getSimpleName().toString());
        // The layout must be set before ButterKnife.bind can find views. The service is bound here
        // but connects later, so initViews and initData cannot rely on lessonPlayService.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        registerActionReceiver();
        bindLessonService();
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLog.d("XFLY", "onDestroy:" + getClass().getSimpleName().toString());
        unregisterActionReceiver();
        // Unbinding a connection that was never bound throws, so the call is guarded by the null
        // check.
        if (null != serviceConnection) {
            unbindService(serviceConnection);
        }
    }


    /**
     * v is not used. toggleSoftInput flips the keyboard state, so calling this while the keyboard
     * is shown hides it.
     */
    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }


    /**
     * v must be attached to this window, since the window token comes from it.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showMessageRes(int msgRes) {

    }

    public void showMessage(String msg) {

    }


    public void hideLoading() {

    }


    private class LessonServiceConnection implements ServiceConnection {


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The binder must be LessonPlayService's LessonPlayBinder; any other binder type fails
            // this cast.
            lessonPlayService = ((LessonPlayService.LessonPlayBinder) iBinder).getService();
            onLessonServiceConnected();
        }


        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }


    /**
     * Empty player callbacks for subclasses to override.
     */
    public void onPlayerStart() {

    }


    public void onPlayerPause() {

    }


    public void onPlaybackProgress(int millis, int duration) {

    }


    public void onLessonPeriodChanged(LessonPeriod lessonPeriod) {

    }


    public void onBufferingUpdate(int percent) {

    }

    public void showAudioError() {
        ToastUtils.show("当前音频无法播放");
    }
}
