/*
 * Lists lesson periods by name and marks the one now playing. The playing period comes from the
 * MusicPlayer singleton rather than from the adapter. A change of track therefore shows only after
 * the rows are rebound.
 */
package com.priroria.libpano.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.priroria.libpano.R;

import java.util.List;

public class HistoryAudioListAdapter extends BaseQuickAdapter<LessonPeriod, BaseViewHolder> implements LoadMoreModule {
    public HistoryAudioListAdapter(@Nullable List<LessonPeriod> data) {
        super(R.layout.moudule_pano_adapter_history_audio_list_item, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, LessonPeriod item) {
        helper.setText(R.id.moudule_pano_item_tv_audio_name, item.getPeriodName());
        // This is read on every bind; when nothing is playing it is null and every row hides the
        // icon.
        LessonPeriod currentPeriod = MusicPlayer.getInstance().getCurrentPeriod();
        // The play icon shows on the row of the period being played only.
        helper.setGone(R.id.moudule_pano_item_iv_audio_play, currentPeriod == null
                || !currentPeriod.getPeriodId().equals(item.getPeriodId()));
    }
}
