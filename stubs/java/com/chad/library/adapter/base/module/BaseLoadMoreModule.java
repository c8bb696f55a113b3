// Stand-in for BaseRecyclerViewAdapterHelper's BaseLoadMoreModule (com.chad.library, not served):
// a footer row that asks its listener for the next page when it is shown.
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class BaseLoadMoreModule {

    public static final int COMPLETE = 0, LOADING = 1, FAIL = 2, END = 3;

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private int status = COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    /** True while the footer row is part of the list. */
    public boolean hasLoadMoreView() {
        return listener != null && !adapter.getData().isEmpty();
    }

    /** Called when the footer row is bound: a page is asked for once per completed load. */
    public void autoLoadMore() {
        if (status != COMPLETE || listener == null) return;
        status = LOADING;
        listener.onLoadMore();
    }

    public void loadMoreComplete() {
        setStatus(COMPLETE);
    }

    public void loadMoreEnd() {
        setStatus(END);
    }

    public void loadMoreFail() {
        setStatus(FAIL);
    }

    private void setStatus(int status) {
        this.status = status;
        if (hasLoadMoreView()) adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }
}
