/*
 * Shows one row of subscriber avatars. A user id of "-1" marks a placeholder entry that shows a
 * "more" icon instead of a photo. Real users get their head logo loaded through Glide as a
 * thumbnail URL, falling back to the default head icon. Every bind also resizes the avatar into a
 * square whose side comes from the screen width.
 */
package com.priroria.libpano.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.DisplayUtils;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class SubLiveAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder>
        implements LoadMoreModule {
    public SubLiveAdapter(@Nullable List<LiveRoomUserBean> data) {
        super(R.layout.moudule_pano_adapter_sub_live_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveRoomUserBean bean) {
        QMUIRadiusImageView headImageView = holder.getView(R.id.moudule_pano_item_iv_headview);
        // The "-1" entry is an item the list holder adds; it has no avatar to load, so it only
        // gets the fixed icon.
        if (bean.getUserId().equals("-1")) {
            headImageView.setImageResource(R.drawable.moudule_pano_icon_sub_more);
        } else {
            // A logo that is empty or is the literal text "null" counts as missing, so no network
            // load is started and the default head is set directly.
            if (!TextUtils.isEmpty(bean.getHeadLogo()) &&
                    !bean.getHeadLogo().equals("null")) {
                Glide.with(getContext()).load(FileUploader.getInstance()
                                .getThumbnailUrl(bean.getHeadLogo()))
                        .error(R.drawable.moudule_base_icon_default_head)
                        .into(headImageView);
            } else {
                headImageView.setImageResource(R.drawable.moudule_base_icon_default_head);
            }
        }

        // Square avatar: one sixth of the screen width less 110dp
        int imageWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(110.0F)) / 6;
        // Worked example: with a screen 1080px wide and 110dp equal to 330px, the side is (1080 -
        // 330) / 6 = 125px. The cast needs the avatar's parent in the item layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        // Setting the params back makes the view request a new layout with the square size, which
        // is needed when a recycled row is bound.
        headImageView.setLayoutParams(layoutParams);
    }
}
