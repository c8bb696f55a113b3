/*
 * Bottom-anchored, full-width dialog that lists lesson periods in a vertical RecyclerView.
 * onCreate builds the adapter over the dialog's own list. setPeriods later appends to that same
 * list and notifies the adapter. setPeriods must therefore run after onCreate, that is after the
 * dialog is shown, or adapter is still null. What the cancel text does is supplied by the caller
 * through setPeriods, and an outside touch does not close the dialog.
 */
package com.priroria.libpano.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelio.libhttp.been.LessonPeriod;
import com.priroria.libbase.widget.dialog.BaseDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.HistoryAudioListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryAudioListDialog extends BaseDialog {
    @BindView(R2.id.moudule_pano_dialog_rcv_history_audio)
    RecyclerView moudule_pano_dialog_rcv_history_audio;
    @BindView(R2.id.moudule_pano_dialog_tv_room_cancle)
    TextView moudule_pano_dialog_tv_room_cancle;
    private final Context  context;
    /**
     * Shared by reference with the adapter and only ever added to, so calls accumulate: two
     * setPeriods calls with 3 periods each show 6 rows.
     */
    private List<LessonPeriod> lessonPeriods=new ArrayList<>();
    private HistoryAudioListAdapter adapter;
    public HistoryAudioListDialog(@NonNull Context  context) {
        super(context);
        this.context=context;
    }
    public void setPeriods(List<LessonPeriod> periods, View.OnClickListener listener){
        lessonPeriods.addAll(periods);
        adapter.notifyDataSetChanged();
        // The caller's listener decides what cancel does; this class attaches none of its own.
        moudule_pano_dialog_tv_room_cancle.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.moudule_pano_dialog_history_audio_list, null);
        ButterKnife.bind(this,view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度沾满全屏
        window.setAttributes(layoutParams);
        // Outside taps do not close the dialog.
        setCanceledOnTouchOutside(false);
        moudule_pano_dialog_rcv_history_audio.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps lessonPeriods itself, so additions made in setPeriods appear once
        // notifyDataSetChanged runs.
        adapter=new HistoryAudioListAdapter(lessonPeriods);
        moudule_pano_dialog_rcv_history_audio.setAdapter(adapter);
    }
}
