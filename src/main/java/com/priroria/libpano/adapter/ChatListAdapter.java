/*
 * Renders chat lines from string pairs, showing the first value as the sender name followed by a
 * colon and the second as the message text.
 */
package com.priroria.libpano.adapter;

import android.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.priroria.libpano.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> implements LoadMoreModule {
    public ChatListAdapter(@Nullable List<Pair<String, String>> data) {
        super(R.layout.moudule_pano_adapter_chat_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Pair<String, String> item) {
        // For example, the pair ("user", "hi") shows "user: " as the name and "hi" as the message.
        helper.setText(R.id.moudule_pano_item_tv_chat_name, item.first + ": ");
        helper.setText(R.id.moudule_pano_item_tv_chat_message, item.second);
    }
}
