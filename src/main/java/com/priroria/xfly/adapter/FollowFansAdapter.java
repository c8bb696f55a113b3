/*
 * Binds MemberBean rows into a user row: avatar, name, a labelled user id and one action button.
 * How that button looks depends on the list type fixed at construction. Types 0 and 2 show an
 * invite picker driven by UserInfoManager's invite set. Any other type shows the follow
 * relationship from two flags on the item. The class also implements the library's LoadMoreModule,
 * so pages can be appended.
 */
package com.priroria.xfly.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FollowFansAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Set once in the constructor and never changed, so every row of one adapter takes the same
     * branch in convert; 0 and 2 select picker mode.
     */
    private int listType;

    public FollowFansAdapter( @Nullable List<MemberBean> data, int type) {
        super(R.layout.adapter_follow_fans_item, data);
        listType = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MemberBean item) {
        QMUIRadiusImageView iv = holder.getView(R.id.moudule_main_item_iv_headview);
        // TextUtils.isEmpty treats null and "" alike, and either shows the default avatar
        // directly. Otherwise Glide loads the thumbnail URL and falls back to the same default if
        // loading fails.
        if(TextUtils.isEmpty(item.getHeadLogo())){
            iv.setImageResource(R.drawable.moudule_base_icon_default_head);
        }else {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo()))
                    .error(R.drawable.moudule_base_icon_default_head)
                    .into(iv);
        }
        holder.setText(R.id.moudule_main_item_tv_name, item.getUserName());
        // The id follows a fixed label; for example, userId 1024 is shown as "声语ID: 1024".
        holder.setText(R.id.moudule_main_item_tv_user_id, "声语ID: " + item.getUserId());
        LinearLayout llFollow = holder.getView(R.id.moudule_main_item_ll_follows);
        TextView tvFollow = holder.getView(R.id.moudule_main_item_tv_follows);
        ImageView ivFollow = holder.getView(R.id.moudule_pano_item_iv_follows);
        if (listType == 2 || listType == 0) { //选择模式：已邀请的用户显示选中图标
            // Users already in the invite set get the grey background, a hidden empty label and
            // the visible tick icon. The rest get a green "选择" button with white text and the icon
            // hidden. Both visibilities are set in each case because holders are reused across
            // rows.
            if (UserInfoManager.getInstance().exitInviteCompere(item.getUserId())) {
                tvFollow.setVisibility(View.GONE);
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_lightgray_bg);
                tvFollow.setText("");
                ivFollow.setVisibility(View.VISIBLE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                ivFollow.setVisibility(View.GONE);
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
                tvFollow.setText("选择");
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            }
        } else {
            // followMe comes from getStatus and meFollow from isFollowStatus, and the four
            // combinations map to four button styles. For example, followMe true with meFollow
            // false gives a green "回关" button, while both true give a grey "互相关注" one.
            boolean followMe = item.getStatus();
            boolean meFollow = item.isFollowStatus();
            if (followMe && meFollow) {
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_lightgray_bg);
                tvFollow.setText("互相关注");
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b8b8b8));
            } else if (followMe) {
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
                tvFollow.setText("回关");
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            } else if (meFollow) {
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_lightgray_bg);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b8b8b8));
            } else {
                llFollow.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
                tvFollow.setText("关注");
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            }
        }
    }
}
