// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreModule marker (com.chad.library, not served):
// an adapter that implements it shows a "load more" row under its items.
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
