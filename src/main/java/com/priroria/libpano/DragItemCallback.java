/*
 * Drives drag reordering for an adapter backed by two parallel string lists, swapping both
 * together so entries stay paired by index. Long-press drag is off, so a drag begins only when the
 * ItemTouchHelper's startDrag is called, and movement in all four directions is allowed only under
 * a staggered grid layout. An optional DragListener hears when a drag begins. On release, the
 * whole adapter is refreshed and the listener's drag and swipe flags are reset.
 */
package com.priroria.libpano;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.Collections;
import java.util.List;

/**
 * 条目拖动回调
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * Both lists are indexed by adapter position, so each needs at least as many entries as the
     * adapter shows.
     */
    private BaseQuickAdapter adapter;
    private List<String> items;
    private List<String> otherItems;

    /**
     * These stay zero, meaning no movement, until getMovementFlags sees a staggered grid layout.
     */
    private int dragFlags, swipeFlags;

    public DragItemCallback(BaseQuickAdapter adapter, List<String> items, List<String> otherItems) {
        this.adapter = adapter;
        this.items = items;
        this.otherItems = otherItems;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rebinds every row after the drop, not only the rows that notifyItemMoved shifted.
        adapter.notifyDataSetChanged();
        resetState();
        if (dragListener != null) {
            dragListener.clearView();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        YLog.d("JOHNDOE", "fromPosition:" + fromPosition);
        YLog.d("JOHNDOE", "toPosition:" + toPosition);
        // A move onto or from the last position changes nothing but still returns true; for
        // example, with 5 items, dropping onto index 4 leaves both lists as they were.
        if (toPosition == items.size() - 1 || items.size() - 1 == fromPosition) {
            return true;
        }
        // Bubbles the item one slot at a time, so a move from 1 to 3 swaps (1,2) and then (2,3);
        // running the same swaps on otherItems keeps it aligned with items.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
                Collections.swap(otherItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                YLog.d("JOHNDOE", "swap:", "i:" + i);
                Collections.swap(items, i, i - 1);
                Collections.swap(otherItems, i, i - 1);
            }
        }
        // The adapter is told only after both lists are updated, so the animation matches the
        // data.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Set to true whenever an animation duration is requested, and cleared by resetState.
     */
    private boolean dragStarted;

    private void resetState() {
        if (dragListener != null) {
            dragListener.setSwipeEnabled(false);
            dragListener.setDragEnabled(false);
        }
        dragStarted = false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only the start of a drag is reported here; the release reaches the listener through
        // clearView.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (dragListener != null) {
                dragListener.setDragEnabled(true);
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Under any other layout manager the previous flag values are kept, and these are zero
        // unless a staggered grid was seen earlier.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        dragStarted = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    /**
     * Gets setDragEnabled(true) when a drag begins, then setSwipeEnabled(false),
     * setDragEnabled(false) and clearView when the item is released.
     */
    public interface DragListener {
        void onItemSelected(int actionState);

        void setDragEnabled(boolean b);

        void setSwipeEnabled(boolean b);

        void clearView();
    }

    private DragListener dragListener;

    /**
     * The listener may be null or replaced at any time, and every use checks it for null first.
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
