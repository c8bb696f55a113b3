/*
 * Binds room summaries into cards that show a cover, the creator's avatar, name and occupation,
 * room texts and a channel badge. The channel type picks one of three layouts: live rooms show
 * speaker and audience counts, announced rooms show the appointment time and the subscription
 * count, and history rooms show the collect icon and the listing status. Images load by id through
 * FileUploader thumbnails with Glide. A missing id or a failed load falls back to a bundled
 * drawable. The constructor flag only affects the badge on history rows.
 */
package com.priroria.libpano.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class BaseRoomListAdapter extends BaseQuickAdapter<LiveDetailBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read only in the type 3 branch; live and announced rows always show the badge.
     */
    private final boolean showChannelView;

    public BaseRoomListAdapter(@Nullable List<LiveDetailBean> data, boolean showChannelView) {
        super(R.layout.moudule_pano_adapter_base_room_list_item, data);
        this.showChannelView = showChannelView;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveDetailBean item) {
        QMUIRadiusImageView coverImage = helper.getView(R.id.moudule_pano_item_iv_cover);
        QMUIRadiusImageView createLogo = helper.getView(R.id.moudule_pano_item_iv_create_logo);
        // The app logo covers both an empty poster id and a poster that fails to load.
        if (TextUtils.isEmpty(item.getPosterId())) {
            Glide.with(getContext()).load(R.drawable.td_icon_logo).into(coverImage);
        } else {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getPosterId())).error(R.drawable.td_icon_logo).into(coverImage);
        }
        // The same fallback applies to the creator avatar, using the default head drawable.
        if (TextUtils.isEmpty(item.getHeadLogo())) {
            Glide.with(getContext()).load(R.drawable.moudule_base_icon_default_head).into(createLogo);
        } else {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(createLogo);
        }
        helper.setText(R.id.moudule_pano_item_tv_room_name, item.getRoomName());
        helper.setText(R.id.moudule_pano_item_tv_room_desc, item.getIntroduction());
        helper.setText(R.id.moudule_pano_item_tv_create_name, item.getCreatorName());
        helper.setText(R.id.moudule_pano_item_tv_create_desc, item.getOccupation());

        // The hot marker shows only when the hot status is exactly 1; any other value hides it.
        helper.setGone(R.id.moudule_pano_item_iv_host, item.getHotStatus() != 1);

        LinearLayout channelTv = helper.getView(R.id.moudule_pano_item_rb_channel);
        // 1: live now, 2: announced, 3: history
        switch (item.getChannelType()) {
            // Live layout: the forecast time, subscription count and history group are hidden, the
            // live speaker and audience counts are filled in, and the badge turns green.
            case 1:
                helper.setGone(R.id.moudule_pano_item_ll_forecast_time, true);
                helper.setGone(R.id.moudule_pano_item_ll_num, false);
                helper.setGone(R.id.moudule_pano_item_ll_liveing_num, false);
                helper.setGone(R.id.moudule_pano_item_tv_sub_num, true);
                helper.setGone(R.id.moudule_pano_item_ll_history, true);
                helper.setText(R.id.moudule_pano_item_tv_microphone_num, String.valueOf(item.getSpeakerNum()));
                helper.setText(R.id.moudule_pano_item_tv_receiver_num, String.valueOf(item.getAudienceNum()));
                helper.setGone(R.id.moudule_pano_item_start, false);
                helper.setText(R.id.moudule_pano_item_tv_channel, "正在直播");
                channelTv.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
                channelTv.setVisibility(View.VISIBLE);
                break;
            // Announced layout: the live counts give way to the forecast time and the subscription
            // count, and the badge turns yellow.
            case 2:
                helper.setGone(R.id.moudule_pano_item_ll_forecast_time, false);
                // The appointment time goes through DateUtil.getTimeDetail and is then inserted
                // into the string resource, so that resource must hold exactly one format
                // placeholder for the text.
                helper.setText(R.id.moudule_pano_item_tv_forecast_time, String.format(getContext().getString(R.string.moudule_pano_string_foreshow_time), DateUtil.getTimeDetail(item.getAppointmentTime())));
                helper.setGone(R.id.moudule_pano_item_ll_num, false);
                helper.setGone(R.id.moudule_pano_item_ll_liveing_num, true);
                helper.setGone(R.id.moudule_pano_item_tv_sub_num, false);
                helper.setGone(R.id.moudule_pano_item_ll_history, true);
                helper.setGone(R.id.moudule_pano_item_start, true);
                helper.setText(R.id.moudule_pano_item_tv_sub_num, "预约人数 : " + item.getSubscribeNum());
                helper.setText(R.id.moudule_pano_item_tv_channel, "预告");
                channelTv.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_yellow_bg);
                channelTv.setVisibility(View.VISIBLE);
                break;
            // History layout: the count group and the forecast are hidden, and the history group
            // with the collect icon is shown.
            case 3:
                helper.setGone(R.id.moudule_pano_item_ll_forecast_time, true);
                helper.setGone(R.id.moudule_pano_item_ll_num, true);
                helper.setGone(R.id.moudule_pano_item_ll_history, false);
                helper.setGone(R.id.moudule_pano_item_start, false);
                // The filled collect icon shows when the item is collected, otherwise the outline
                // icon.
                helper.setImageResource(R.id.moudule_pano_item_iv_collection, item.isCollectStatus() ? R.drawable.moudule_pano_icon_collected : R.drawable.moudule_pano_icon_collect);
                // An up status of 0 picks the first label; any other value picks the second.
                helper.setText(R.id.moudule_pano_item_tv_channel, item.getUpStatus() == 0 ? "未上架" : "已上架");
                channelTv.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
                // Only this branch honours showChannelView, hiding the badge with GONE when the
                // flag is false.
                channelTv.setVisibility(showChannelView ? View.VISIBLE : View.GONE);
                break;
            // Any other channel type changes none of these views, so a recycled row keeps whatever
            // the previous bind set.
            default:
                break;
        }
    }
}
