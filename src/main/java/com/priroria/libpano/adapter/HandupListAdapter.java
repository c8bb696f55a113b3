/*
 * Shows the avatar of each user with a raised hand. A usable head logo loads as a Glide thumbnail,
 * falling back to the default head on error. A logo that is null, empty or the text "null" gets
 * the default head set directly, without Glide.
 */
package com.priroria.libpano.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;

import java.util.List;

public class HandupListAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder> implements LoadMoreModule {
    public HandupListAdapter(@Nullable List<LiveRoomUserBean> data) {
        super(R.layout.moudule_pano_adapter_handup_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRoomUserBean item) {
        AppCompatImageView headLogo = helper.getView(R.id.moudule_pano_iv_headview);
        // "null".equals is called on the constant, so the text check cannot throw even if the logo
        // were null.
        if (!TextUtils.isEmpty(item.getHeadLogo()) && item.getHeadLogo() != null && !"null".equals(item.getHeadLogo())) {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(headLogo);
        } else {
            // Setting the resource directly means no network request is made for a missing logo.
            headLogo.setImageResource(R.drawable.moudule_base_icon_default_head);
        }
    }
}
