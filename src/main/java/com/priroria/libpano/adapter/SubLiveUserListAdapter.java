/*
 * Lists room users, each with an avatar, a name and a label made of a fixed prefix and the user
 * id. Unlike SubLiveAdapter, it has no placeholder entry and does not check for an empty logo.
 * Every head logo goes straight to Glide as a thumbnail URL, and a failed load shows the default
 * head icon.
 */
package com.priroria.libpano.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class SubLiveUserListAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder>
        implements LoadMoreModule {
    public SubLiveUserListAdapter(@Nullable List<LiveRoomUserBean> data) {
        super(R.layout.moudule_pano_adapter_sub_live_user_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveRoomUserBean bean) {
        QMUIRadiusImageView headImageView = holder.getView(R.id.moudule_pano_item_iv_headview);
        // The error drawable is the only fallback here, so a missing or bad logo still starts a
        // load before the default head appears.
        Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(bean.getHeadLogo()))
                .error(R.drawable.moudule_base_icon_default_head)
                .into(headImageView);
        holder.setText(R.id.moudule_pano_item_tv_name, bean.getUserName());
        // The label is built fresh on every bind from the fixed prefix and the user id.
        holder.setText(R.id.moudule_pano_item_tv_join_time, "听道ID: " + bean.getUserId());
    }
}
