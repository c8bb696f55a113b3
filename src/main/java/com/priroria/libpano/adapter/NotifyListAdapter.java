/*
 * Renders notification rows with a formatted time, a title, a message and two state-driven views.
 * The read status toggles the unread marker. An empty room id hides the link into a room.
 */
package com.priroria.libpano.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.priroria.libpano.R;

import java.util.List;

public class NotifyListAdapter extends BaseQuickAdapter<LiveNotifyBean, BaseViewHolder> implements LoadMoreModule {

    public NotifyListAdapter(@Nullable List<LiveNotifyBean> data) {
        super(R.layout.moudule_pano_adapter_notify_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveNotifyBean item) {
        // The notification time goes through DateUtil.getTimeRange before it is shown.
        helper.setText(R.id.moudule_pano_tv_notify_time, DateUtil.getTimeRange(item.getTime()));
        helper.setText(R.id.moudule_pano_tv_notify_desc, item.getMsg());
        helper.setText(R.id.moudule_pano_tv_notify_title, item.getTitle());

        // The unread marker hides only when the read status is 1; any other value, 0 included,
        // shows it.
        helper.setGone(R.id.moudule_pano_bt_unRead, (item.getReadStatus() == 1));
        // The room entry view is hidden when the room id is null or empty.
        helper.setGone(R.id.moudule_pano_tv_notify_into, TextUtils.isEmpty(item.getRoomId()));
    }
}
