/*
 * Binds the users on stage as cells, each with an avatar, a name, a mic icon and three level bars.
 * An item whose user id is "-1" is drawn as the invite entry, which has a green label and no mic
 * or bars. For real users the mic icon and the bars depend on both the user's own flags and the
 * room state that LiveRoomManager holds, which is read again on every bind. A change to that room
 * state therefore reaches the cells only when the list is rebound.
 */
package com.priroria.libpano.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class CompereListAdapter extends BaseQuickAdapter<LiveRoomUserBean, BaseViewHolder> {
    /**
     * Fixed at construction; when false, the mic area is hidden for every real user.
     */
    private boolean showMicControl;

    public CompereListAdapter(@Nullable List<LiveRoomUserBean> data, boolean showMicControl) {
        super(R.layout.moudule_pano_adapter_compere_item, data);
        this.showMicControl = showMicControl;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRoomUserBean item) {
        QMUIRadiusImageView headView = helper.getView(R.id.moudule_pano_item_iv_compere_headview);
        LinearLayout viewOne = helper.getView(R.id.moudule_pano_item_view);
        LinearLayout viewTwo = helper.getView(R.id.moudule_pano_item_view_two);
        LinearLayout viewThree = helper.getView(R.id.moudule_pano_item_view_three);
        // Both branches set the name colour, so a recycled cell never keeps the invite green.
        if (item.getUserId().equals("-1") ) {
            Glide.with(getContext()).load(R.drawable.moudule_base_add_gray_bg).into(headView);
            helper.setText(R.id.moudule_pano_item_tv_compere_name, "邀请上台");
            helper.setTextColor(R.id.moudule_pano_item_tv_compere_name, ContextCompat.getColor(getContext(), R.color.color_4EC855));
            helper.setGone(R.id.moudule_pano_item_rl_compere_mic, true);
            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
        } else {
            // A head logo that is null, empty or the literal text "null" skips Glide's network
            // path and shows the default head directly.
            if (!TextUtils.isEmpty(item.getHeadLogo()) && item.getHeadLogo() != null && !item.getHeadLogo().equals("null")) {
                Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(item.getHeadLogo())).error(R.drawable.moudule_base_icon_default_head).into(headView);
            } else {
                Glide.with(getContext()).load(R.drawable.moudule_base_icon_default_head).into(headView);
            }
            helper.setText(R.id.moudule_pano_item_tv_compere_name, item.getUserName());
            helper.setTextColor(R.id.moudule_pano_item_tv_compere_name, ContextCompat.getColor(getContext(), R.color.color_333333));
            helper.setGone(R.id.moudule_pano_item_rl_compere_mic, !showMicControl);
            LiveDetailBean liveBean = LiveRoomManager.getInstance().getLiveDetail();
            // Room-wide mute overrides per-user state: when the room forbids speech, every user
            // whose role is not 3 gets the red mic. Users with role 3 fall through to their own
            // flags.
            if (liveBean != null && liveBean.isForbiddenSpeech() && item.getRole() != 3) {
                helper.setImageResource(R.id.moudule_pano_item_iv_compere_mic, R.drawable.moudule_pano_icon_room_red_mic);
            } else {
                // Otherwise the mic is red if the user is muted, green only when the speak status
                // is 1, and red for any other status.
                helper.setImageResource(R.id.moudule_pano_item_iv_compere_mic, item.isForbiddenSpeech() ? R.drawable.moudule_pano_icon_room_red_mic : item.getSpeakStatus() == 1 ? R.drawable.moudule_pano_icon_room_green_mic : R.drawable.moudule_pano_icon_room_red_mic);
            }
            updateLevelVisibility(item, helper);
        }
    }

    /**
     * Shows one to three level bars, and only for a user who is actually speaking. All bars
     * collapse when there is no live detail, when the room is muted and the viewer is not its
     * creator, when the user is muted, or when the speak status is not 1. The viewer check uses
     * isRoomCreater, unlike the role check that picks the mic icon.
     */
    private void updateLevelVisibility(LiveRoomUserBean item, BaseViewHolder helper) {
        LinearLayout viewOne = helper.getView(R.id.moudule_pano_item_view);
        LinearLayout viewTwo = helper.getView(R.id.moudule_pano_item_view_two);
        LinearLayout viewThree = helper.getView(R.id.moudule_pano_item_view_three);
        LiveDetailBean liveBean = LiveRoomManager.getInstance().getLiveDetail();
        if (liveBean == null || (liveBean.isForbiddenSpeech() && !liveBean.isRoomCreater()) || item.isForbiddenSpeech() || item.getSpeakStatus() != 1) {
            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
        } else {
            // Examples: level 2500 shows all three bars, 1500 shows two, 700 shows one, and 300
            // falls to the last branch and hides them all.
            if (item.getLevel() > 2000) {
                viewOne.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.VISIBLE);
                viewThree.setVisibility(View.VISIBLE);
            } else if (item.getLevel() > 1000 && item.getLevel() < 2000) {
                viewOne.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the unused bars' space so the visible ones stay in place,
                // whereas GONE collapses them.
                viewThree.setVisibility(View.INVISIBLE);
            } else if (item.getLevel() > 500 && item.getLevel() < 1000) {
                viewOne.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.INVISIBLE);
                viewThree.setVisibility(View.INVISIBLE);
            } else {
                viewOne.setVisibility(View.GONE);
                viewTwo.setVisibility(View.GONE);
                viewThree.setVisibility(View.GONE);
            }
        }
    }
}
