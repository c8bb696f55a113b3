/*
 * Renders users who can be invited on stage, each with an avatar, a name and a join time. The join
 * time is formatted by DateUtil.getTimeRange. The avatar loads as a Glide thumbnail, and any
 * failure falls back to the default head.
 */
package com.priroria.libpano.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class InviteCompereListAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder> implements LoadMoreModule {

    public InviteCompereListAdapter(@Nullable List<LiveRoomUserBean> data) {
        super(R.layout.moudule_pano_adapter_invite_compere_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRoomUserBean item) {
        QMUIRadiusImageView headLogo = helper.getView(R.id.moudule_pano_item_iv_headview);
        // The head logo goes to getThumbnailUrl without any empty check, so only the error
        // drawable covers a missing or broken logo.
        Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(headLogo);
        helper.setText(R.id.moudule_pano_item_tv_name, item.getUserName());

        // The text getTimeRange returns for the join time is shown as it is.
        helper.setText(R.id.moudule_pano_item_tv_join_time, DateUtil.getTimeRange(item.getJoinTime()));
    }
}
