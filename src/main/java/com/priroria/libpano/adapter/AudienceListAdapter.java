/*
 * Renders audience members as grid cells, each with an avatar and a name, in a list that supports
 * load-more. An item whose user id is "-1" becomes the invite cell, which shows a fixed add icon
 * and a fixed label. Every other item loads the thumbnail of its head logo through Glide and falls
 * back to the default head if the load fails. Each bind also sizes the avatar and name to a
 * quarter of the screen width less 120 dp, so four cells share a row.
 */
package com.priroria.libpano.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.DisplayUtils;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class AudienceListAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder> implements LoadMoreModule {

    public AudienceListAdapter(@Nullable List<LiveRoomUserBean> data) {
        super(R.layout.moudule_pano_adapter_audience_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRoomUserBean item) {
        QMUIRadiusImageView headLogo = helper.getView(R.id.moudule_pano_item_iv_headview);
        TextView room_user_name = helper.getView(R.id.moudule_pano_item_tv_name);
        // The id is compared as text, so only the exact string "-1" selects the invite cell.
        if (item.getUserId().equals("-1") ) {
           Glide.with(getContext()).load(R.drawable.moudule_base_add_gray_bg).into(headLogo);
            helper.setText(R.id.moudule_pano_item_tv_name, "邀请听众");
        } else {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(headLogo);
            helper.setText(R.id.moudule_pano_item_tv_name, item.getUserName());
        }
        // Integer division drops any remainder; for example, a 1080 px screen where dpToPx(120)
        // returns 360 gives (1080 - 360) / 4 = 180 px per side.
        int length = ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(120))) / 4;
        // The cast requires the avatar's parent in the item layout to be a LinearLayout, otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams logoLl = (LinearLayout.LayoutParams) headLogo.getLayoutParams();
        logoLl.width = length;
        logoLl.height = length;
        headLogo.setLayoutParams(logoLl);

        // The name gets the same width as the avatar so it lines up under it, while its height
        // wraps the text.
        LinearLayout.LayoutParams nameLl = (LinearLayout.LayoutParams) room_user_name.getLayoutParams();
        nameLl.width = length;
        nameLl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        room_user_name.setLayoutParams(nameLl);
    }
}
