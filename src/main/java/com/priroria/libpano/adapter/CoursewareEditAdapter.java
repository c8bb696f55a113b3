/*
 * Renders the editable courseware images as square grid cells. The item "-1" is the add cell,
 * which shows the add icon and hides the delete icon. Every other string is loaded as a thumbnail
 * through FileUploader, with its delete icon shown. Each cell's container is sized to a third of
 * the screen width less 10 dp.
 */
package com.priroria.libpano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.priroria.libbase.upload.DisplayUtils;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;

import java.util.List;

public class CoursewareEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    public CoursewareEditAdapter(@Nullable List<String> data) {
        super(R.layout.moudule_pano_adapter_edit_courseware_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView userHeadLogoIv = helper.getView(R.id.sdv);
        RelativeLayout userHeadLogoRl = helper.getView(R.id.moudule_pano_rl_photo);
        ImageView userHeadPhotoDeleteIv = helper.getView(R.id.moudule_pano_iv_delete_photo);
        // Only the exact string "-1" is treated as the add cell.
        if (item.equals("-1")) {
            Glide.with(getContext()).load(R.drawable.moudule_pano_icon_edit_photo_add).into(userHeadLogoIv);
            userHeadPhotoDeleteIv.setVisibility(View.GONE);
        } else {
            // No error drawable is set here, so a failed load shows no fallback image.
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item)).into(userHeadLogoIv);
            userHeadPhotoDeleteIv.setVisibility(View.VISIBLE);
        }

        // For example, a 1080 px screen where dpToPx(10) returns 30 gives (1080 - 30) / 3 = 350 px
        // per side.
        int length = ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(10))) / 3;
        // The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) userHeadLogoRl.getLayoutParams();
        logoParams.width = length;
        logoParams.height = length;
        userHeadLogoRl.setLayoutParams(logoParams);
    }
}
