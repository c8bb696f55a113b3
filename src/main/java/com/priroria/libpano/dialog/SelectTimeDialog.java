/*
 * Bottom-anchored dialog for picking a start time from the dates DateUtil.get7date returns, using
 * a horizontal date list plus hour and minute wheel pickers, over a blur view kept on the host
 * activity's decor view. onCreate binds the layout and calls initViews, which loads the dates and
 * then lets initCurrentTime record today, the current hour and the current minute and fill both
 * wheels. Tapping a date, or picking an hour, refills the wheels through refreshHours and
 * refreshMinutes, which drop past slots only while the selected day equals today. The confirm
 * button builds a "year-month-day hour:minute" string from the selection and hands its millisecond
 * value to TimeSelectCallback.
 */
package com.priroria.libpano.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.priroria.libbase.widget.DatePickerView;
import com.priroria.libbase.widget.dialog.blur.BlurView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.SelectDateAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends AlertDialog implements OnItemClickListener {

    /**
     * Five-minute steps shown in the minute wheel; for the current hour of today refreshMinutes
     * keeps only the steps strictly after currentMinute.
     */
    private static final int[] MINUTE_OPTIONS = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
    private static final int HOURS_PER_DAY = 24;
    private SelectDateAdapter adapter;
    /**
     * Epoch-millisecond values in adapter order, so the position passed to onItemClick indexes
     * this list directly.
     */
    private List<Long> dates;

    @BindView(R2.id.moudule_base_rv_data)
    RecyclerView moudule_base_rv_data;
    @BindView(R2.id.moudule_base_dpv_hour)
    DatePickerView moudule_base_dpv_hour;
    @BindView(R2.id.moudule_base_dpv_minute)
    DatePickerView moudule_base_dpv_minute;
    @BindView(R2.id.moudule_pano_rb_select_live_start_time)
    QMUIRoundButton moudule_pano_rb_select_live_start_time;
    @BindView(R2.id.moudule_base_tv_month)
    TextView moudule_base_tv_month;

    private List<String> hours;
    private List<String> minutes;
    /**
     * Day-of-month string from DateUtil.formatDD; it is compared with today as a string, so only
     * the formatted day decides whether past hours and minutes are filtered.
     */
    private String selectedDay;
    private String selectedHour;
    private String selectedMinute;
    /**
     * Set once in initCurrentTime and never refreshed while the dialog lives.
     */
    private String today;
    private int currentMinute;
    /**
     * Can be one ahead of the clock hour: at 14:57 it becomes 15, and at 23:58 it wraps to 0.
     */
    private int currentHour;
    private Long selectedDate;
    private TimeSelectCallback listener;

    /**
     * Shared per activity: it is looked up by R.id.blur_dialog_bg, so every dialog on the same
     * activity reuses one instance; it stays null when no Activity is found.
     */
    protected BlurView blurBackground;

    /**
     * Forwards attach to the blur view so it follows the dialog window's lifetime.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (blurBackground != null) {
            blurBackground.onAttached();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (blurBackground != null) {
            blurBackground.onDetached();
        }
    }

    public SelectTimeDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        attachBlurBackground(context);
    }

    public SelectTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        attachBlurBackground(context);
    }

    protected SelectTimeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        attachBlurBackground(context);
    }

    /**
     * Reuses a blur view already on the decor view if there is one, otherwise adds a full-size one
     * with alpha 0 so it stays invisible until onCreate calls show().
     */
    private void attachBlurBackground(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            Log.e("BlurDialog", "context is not a Activity Context......");
            return;
        }

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        blurBackground = rootView.findViewById(R.id.blur_dialog_bg);
        if (blurBackground == null) {
            blurBackground = new BlurView(activity);
            blurBackground.setId(R.id.blur_dialog_bg);
            blurBackground.setAlpha(0);
            rootView.addView(blurBackground, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; returns null when the chain ends
     * at a context that is neither, such as the application context.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blur is shown before the content is inflated, so the background effect starts with
        // the dialog.
        if (blurBackground != null) {
            blurBackground.show();
        }
        View root = View.inflate(getContext(), R.layout.moudule_dialog_select_time_layout, null);
        // Binding must run before initViews, because initViews uses the bound pickers, list and
        // month label.
        ButterKnife.bind(this, root);
        setContentView(root);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window to the bottom at full width with a 50% dim behind it.
        wlp.gravity = Gravity.BOTTOM;
        wlp.alpha = 1f;
        wlp.dimAmount = 0.5f;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        initViews();
    }

    private void initViews() {
        // Both lists must exist before initCurrentTime, since refreshHours and refreshMinutes
        // clear and refill them.
        this.hours = new ArrayList<>();
        this.minutes = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moudule_base_rv_data.setLayoutManager(linearLayoutManager);
        dates = DateUtil.get7date();
        // The first date is highlighted at start, while selectedDay itself comes from the clock in
        // initCurrentTime.
        selectedDate = dates.get(0);
        moudule_base_tv_month.setText(DateUtil.getMonthZh(selectedDate));
        adapter = new SelectDateAdapter(dates);
        moudule_base_rv_data.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Runs before the listeners are attached, so the first fill of the wheels does not trigger
        // them.
        initCurrentTime();
        moudule_base_dpv_hour.setOnSelectListener(new DatePickerView.OnItemSelectedListener() {
            @Override
            public void onSelected(String text) {
                selectedHour = text;
                // A new hour can switch the minute filter on or off, because only the current hour
                // of today is filtered.
                refreshMinutes();
            }
        });
        moudule_base_dpv_minute.setOnSelectListener(new DatePickerView.OnItemSelectedListener() {
            @Override
            public void onSelected(String text) {
                selectedMinute = text;
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Order matters: selectedDay is set before refreshHours, which may reset selectedHour to
        // the first offered hour, and refreshMinutes then filters with that hour.
        selectedDate = dates.get(position);
        moudule_base_tv_month.setText(DateUtil.getMonthZh(selectedDate));
        SelectTimeDialog.this.adapter.setSelectedPosition(position);
        selectedDay = DateUtil.formatDD(selectedDate);
        refreshHours();
        refreshMinutes();
        SelectTimeDialog.this.adapter.notifyDataSetChanged();
    }

    private void initCurrentTime() {
        long currentTime = DateUtil.currentTime();
        selectedDay = today = DateUtil.formatDD(currentTime);
        String hhmm = DateUtil.formatHM(currentTime);
        String[] split = hhmm.split(":");
        // formatHM is split on ':' with the hour at index 0 and the minute at index 1.
        currentMinute = Integer.parseInt(split[1]);
        selectedMinute = String.valueOf(currentMinute);
        currentHour = Integer.parseInt(split[0]);
        // past the last five-minute slot of this hour, start from the next hour
        if (currentMinute >= 55) {
            currentHour = currentHour == 23 ? 0 : (currentHour + 1);
        }

        // Formatted with the same getDataString that refreshHours uses, so the indexOf lookup
        // there finds this entry.
        selectedHour = DateUtil.getDataString(currentHour);
        YLog.d("PanoDebug", "currentDay:" + today + "---currentHour:" + currentHour + "---currentMinute:" + currentMinute);

        refreshHours();
        refreshMinutes();
    }

    /**
     * Reads the clock hour afresh without the 55-minute rollover; refreshMinutes compares it with
     * the currentHour field to tell whether the rollover happened.
     */
    private int getCurrentHour() {
        String hhmm = DateUtil.formatHM(DateUtil.currentTime());
        String[] split = hhmm.split(":");
        return Integer.parseInt(split[0]);
    }

    /**
     * For today only hours from currentHour on are listed (currentHour 15 gives 15 to 23, nine
     * entries); any other day gets all 24.
     */
    private void refreshHours() {
        hours.clear();
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            boolean b = selectedDay.equals(today);
            if (b) {
                if (i >= currentHour) {
                    hours.add(DateUtil.getDataString(i));
                }
            } else {
                hours.add(DateUtil.getDataString(i));
            }
        }
        moudule_base_dpv_hour.setData(hours);
        int hourIndex = hours.indexOf(String.valueOf(selectedHour));
        // If the previous hour is no longer offered, the first entry is taken and written back so
        // refreshMinutes and the confirm step use the hour actually shown.
        if (hourIndex < 0) {
            hourIndex = 0;
            selectedHour = hours.get(0);
        }
        moudule_base_dpv_hour.setSelected(hourIndex);
    }

    /**
     * Example: today at 14:23 with hour 14 selected lists 25 to 55 (seven entries), and 25 is
     * dropped at exactly 14:25 because the test is strict; at 14:57 currentHour is 15 while the
     * clock says 14, so hour 15 lists all twelve steps.
     */
    private void refreshMinutes() {
        minutes.clear();
        for (int i = 0; i < MINUTE_OPTIONS.length; i++) {
            int minute = MINUTE_OPTIONS[i];
            // This local clock hour shadows the currentHour field used in the condition below.
            int currentHour = getCurrentHour();

            // for the current hour of today only the minutes still ahead are offered
            if (today.equals(selectedDay) && selectedHour.equals(DateUtil.getDataString(this.currentHour))) {
                if (currentHour == this.currentHour) {
                    if (currentMinute < minute) {
                        minutes.add(DateUtil.getDataString(minute));
                    }
                } else {
                    minutes.add(DateUtil.getDataString(minute));
                }
            } else {
                minutes.add(DateUtil.getDataString(minute));
            }
        }
        moudule_base_dpv_minute.setData(minutes);
        // The minute wheel always goes back to its first entry after a refill.
        moudule_base_dpv_minute.setSelected(0);
    }

    @OnClick(R2.id.moudule_pano_rb_select_live_start_time)
    public void selectLiveStartTime() {
        // Without a callback the click does nothing.
        if (listener != null) {

            int currentSelected = moudule_base_dpv_minute.getCurrentSelected();

            String year = DateUtil.formatYYYY(this.selectedDate);
            String month = DateUtil.formatM(this.selectedDate);
            // The minute is read from the list at the wheel's current index, while year and month
            // come from selectedDate and the day from selectedDay.
            String minute = this.minutes.get(currentSelected);
            String sbDate = year + "-" + month + "-" + selectedDay + " " + selectedHour + ":" + minute;
            long timeMillis = DateUtil.getTimeMillis(sbDate);
            YLog.d("PanoDebug", "timeMillis:" + sbDate);
            listener.onTimeSelected(timeMillis);
        }
    }

    /**
     * The callback receives the chosen start time in milliseconds from DateUtil.getTimeMillis.
     */
    public void setTimeSelectCallback(TimeSelectCallback listener) {
        this.listener = listener;
    }


    public interface TimeSelectCallback {
        void onTimeSelected(long millis);

    }
}
