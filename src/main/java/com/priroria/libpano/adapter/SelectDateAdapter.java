/*
 * Turns a list of Long date values into a strip of date cells, each showing the day text and the
 * weekday from DateUtil. One index can be marked as selected. That cell gets white text on the
 * selected background. Every other cell gets a white background, with green text at position 0 and
 * grey text elsewhere. A caller sets the selection through setSelectedPosition and then has to
 * rebind the rows for the change to show.
 */
package com.priroria.libpano.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.priroria.libpano.R;

import java.util.List;

public class SelectDateAdapter extends BaseQuickAdapter<Long, BaseViewHolder> implements LoadMoreModule {

    /**
     * -1 means nothing is selected: no adapter position equals it, so every row takes the
     * position-based colours.
     */
    private int selectedPosition = -1;

    public SelectDateAdapter(@Nullable List<Long> data) {
        super(R.layout.moudule_adapter_select_data_list_item, data);
    }

    /**
     * Stores the index only and sends no notify, so rows already on screen keep their old colours
     * until they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Long bean) {
        // Both text views take the same two colour choices, one after the other; a row shows white
        // only when the position stored by setSelectedPosition equals its current adapter
        // position.
        holder.setText(R.id.moudule_base_tv_data_text, DateUtil.formatDD(bean));
        holder.setText(R.id.moudule_base_tv_week_text, DateUtil.getWeek(bean));
        // Selected item is white, the first (today) is green, the rest are grey
        holder.setTextColor(R.id.moudule_base_tv_data_text, selectedPosition == holder.getAdapterPosition() ?
                        ContextCompat.getColor(getContext(), R.color.color_white) :
                        holder.getAdapterPosition() == 0 ?
                                ContextCompat.getColor(getContext(), R.color.color_4EC855) :
                                ContextCompat.getColor(getContext(), R.color.color_b8b8b8));
        holder.setTextColor(R.id.moudule_base_tv_week_text, selectedPosition == holder.getAdapterPosition() ?
                ContextCompat.getColor(getContext(), R.color.color_white) :
                holder.getAdapterPosition() == 0 ?
                        ContextCompat.getColor(getContext(), R.color.color_4EC855) :
                        ContextCompat.getColor(getContext(), R.color.color_b8b8b8));
        // The selected row gets a drawable background; every other row is reset to plain white, so
        // a recycled row does not keep the selected background.
        holder.setBackgroundResource(R.id.moudule_base_ll_data, selectedPosition == holder.getAdapterPosition() ?
                R.drawable.moudule_base_drawable_selected_data_bg :
                R.color.color_white);
    }
}
