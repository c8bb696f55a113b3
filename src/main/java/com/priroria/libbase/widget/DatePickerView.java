/*
 * Draws a vertical wheel of strings: the selected item sits at the centre in the largest, most
 * opaque text, and neighbours shrink and fade with distance. A drag adds to scrollOffset, and past
 * half an item height the selection moves one step. In loop mode that step rotates the list;
 * otherwise it changes selectedIndex. On release a Timer task posts messages every 10 ms to a
 * Handler that walks the offset back to zero and then passes the centred string to the listener.
 * Text sizes come from onMeasure, so nothing is drawn before measurement.
 */
package com.priroria.libbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.priroria.libbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间滚轮组件
 */

public class DatePickerView extends View {

    public interface OnItemSelectedListener {
        void onSelected(String text);
    }

    /**
     * 滚动步长
     */
    public static final float SCROLL_STEP = 10;
    /**
     * Item距高比，每个item的高度 = ITEM_SPACING_RATIO * 字体大小
     */
    public static final float ITEM_SPACING_RATIO = 2.8f;

    // 数据
    private List<String> items;

    // 上下文
    private Context context;

    // 当前选中的Item下标
    private int selectedIndex;

    // 滚动监听
    private OnItemSelectedListener selectListener;

    /**
     * 是否无限循环
     */
    private boolean isLoop = true;

    /**
     * 选中文字大小
     */
    private float maxTextSize = 80;

    /**
     * 未选中文字大小
     */
    private float minTextSize = 40;

    /**
     * 最大透明度
     */
    private float maxAlpha = 255;

    /**
     * 最小透明度
     */
    private float minAlpha = 120;

    /**
     * 滚动偏移量
     */
    private float scrollOffset = 0;

    /**
     * Both paints centre text horizontally, and their size and alpha are reset on every draw from
     * the scale factor.
     */
    private Paint selectedPaint;
    private Paint unselectedPaint;

    /**
     * 是否已完成测量
     */
    private boolean measured = false;

    /**
     * 是否可滑动
     */
    private boolean canScroll = true;

    // 控件尺寸
    private int viewHeight;
    private int viewWidth;

    /*------------  自动滚动  -----------*/
    private Timer timer;
    /**
     * At most one settle task is kept; it is cancelled on touch down, before a new settle, and
     * when the offset reaches zero.
     */
    private ScrollTask scrollTask;
    private float lastTouchY;

    /**
     * The Handler is bound to the looper of the thread that creates the view, so offset changes
     * and invalidate run there, not on the Timer thread.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each tick moves the offset 10 px toward zero, keeping its sign. Example: 27 becomes
            // 17 and then 7; 7 is under 10, so it snaps to 0, the task is cancelled and the
            // listener is told once.
            if (Math.abs(scrollOffset) < SCROLL_STEP) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // 以固定步长回滚
                scrollOffset -= SCROLL_STEP * (scrollOffset / Math.abs(scrollOffset));
            }
            invalidate();
        }
    };

    /**
     * 自动滚动
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * This runs on the Timer thread and only posts an empty message.
         */
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(ContextCompat.getColor(context,R.color.color_333333));

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        unselectedPaint.setColor(ContextCompat.getColor(context,R.color.color_CCCCCC));
    }

    /**
     * Rotates left by one so the next item moves into the centre slot while selectedIndex stays
     * put; get(0) needs a non-empty list.
     */
    private void shiftToNext() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void shiftToPrevious() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    /**
     * In loop mode this reads whatever item rotation has moved into that position.
     */
    private void notifySelected() {
        if (selectListener == null) {
            return;
        }
        String selectedItem = items.get(selectedIndex);
        selectListener.onSelected(selectedItem);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Example: a 700 px tall view gets 100 px selected text and about 45.5 px other text, so
        // one item step is 2.8 × 45.5 ≈ 127 px.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While scrolling is disabled, events are reported unhandled and never reach onTouchEvent.
        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The step threshold is half an item height. Example: with 127 px items, dragging
                // down 70 px passes 63.5, so the previous item becomes selected and the offset
                // becomes 70 − 127 = −57, which keeps the drawing continuous.
                scrollOffset += (event.getY() - lastTouchY);
                // 改变 index
                if (scrollOffset > (ITEM_SPACING_RATIO * minTextSize) / 2) {
                    // Without loop, a downward drag at index 0 is refused; updating lastTouchY
                    // stops further accumulation.
                    if (!isLoop) {
                        if (selectedIndex == 0) {
                            // 最前选中，禁止滑动
                            lastTouchY = event.getY();
                            invalidate();
                            return true;
                        }
                        selectedIndex--;
                    }
                    shiftToPrevious();
                    scrollOffset -= (ITEM_SPACING_RATIO * minTextSize);
                } else if (scrollOffset < (ITEM_SPACING_RATIO * minTextSize * -1) / 2) {
                    // Upward movement is refused while selectedIndex is the last position, and
                    // this check does not depend on isLoop.
                    if (selectedIndex == items.size() - 1) {
                        // 最后选中，禁止滑动
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    shiftToNext();
                    scrollOffset += (ITEM_SPACING_RATIO * minTextSize);
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startSettle();
                break;
            default:
                break;
        }
        return true;
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * The caller's list is kept by reference, so loop rotations reorder it too. The starting index
     * is a quarter of the size: 24 items select index 6.
     */
    public void setData(List<String> dateList) {
        items = dateList;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    /**
     * 选中指定下标
     */
    public void setSelected(int index) {
        // In loop mode the list rotates until the chosen item sits at size/2, leaving neighbours
        // on both sides. Example: with 10 items and index 8, 5 − 8 = −3, so three left rotations
        // end at selectedIndex 5, which holds the same item.
        selectedIndex = index;
        if (isLoop) {
            int itemsLast = items.size() / 2 - selectedIndex;
            if (itemsLast < 0) {
                for (int i = 0; i < -itemsLast; i++) {
                    shiftToNext();
                    selectedIndex--;
                }
            } else if (itemsLast > 0) {
                for (int i = 0; i < itemsLast; i++) {
                    shiftToPrevious();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * The first equal string is selected; if nothing matches, nothing changes.
     */
    public void setSelected(String index) {
        int pos = 0;
        for (int i = 0 ; i < items.size(); i++) {
            if (items.get(i).equals(index)) {
                pos = i;
                setSelected(pos);
                break;
            }
        }
    }

    /**
     * In loop mode this is a position in the rotated list, not in the original order.
     */
    public int getCurrentSelected() {
        return selectedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            return;
        }
        drawItems(canvas);
    }

    /**
     * Returns 1 − (f/y)², floored at 0. Example: y 175 and f 87.5 give 0.75, and f ≥ y gives 0.
     */
    private float computeScale(float y, float f) {
        float v = (float) (1 - Math.pow(f / y, 2));
        if (v < 0) {
            return 0;
        }
        return v;
    }

    private void drawItems(Canvas canvas) {
        // 中间选中Item
        float middleScale = computeScale(viewHeight / 4f, scrollOffset);
        selectedPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * middleScale);
        selectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * middleScale));
        double x = viewWidth / 2.0;
        double y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fontMetricsInt = selectedPaint.getFontMetricsInt();
        // Subtracting the average of the font's top and bottom centres the text vertically on y,
        // instead of using y as the baseline.
        float y2 = (float) (y - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0));
        String selectedItem = items.get(selectedIndex);
        canvas.drawText(selectedItem, (float) x, y2, selectedPaint);

        // 上面的Item
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // s is −1 above and 1 below, and only indices inside the list are drawn.
            drawItem(canvas, i, -1);
        }
        // 下面的Item
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int n, int s) {
        // An item is placed n item heights from the centre, shifted by the offset in its
        // direction. Example: n 2, 127 px items and offset 30 put the item below 284 px under the
        // centre and the item above 224 px over it.
        float itemHeight = minTextSize * ITEM_SPACING_RATIO * n;
        float itemHeight2 = itemHeight + scrollOffset * s; // 实际显示y

        float scale = computeScale(viewHeight / 4f, itemHeight2);
        unselectedPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        unselectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        double x = viewWidth / 2.0;
        double y = (float) (viewHeight / 2.0 + itemHeight2 * s);
        Paint.FontMetricsInt fontMetricsInt = unselectedPaint.getFontMetricsInt();
        float y2 = (float) (y - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0));
        String item = items.get(selectedIndex + n * s);
        canvas.drawText(item, (float) x, y2, unselectedPaint);
    }

    /**
     * 点击
     */
    private void onTouchDown(MotionEvent event) {
        // Stopping the settle lets the finger continue from the current offset.
        if (scrollTask != null) {
            // 停止当前滚动效果
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * 开始滚动效果
     */
    private void startSettle() {
        // Near-zero offsets snap to zero with no animation and no listener call.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // 开始移动
        timer.schedule(scrollTask, 0, 10);
    }
}
