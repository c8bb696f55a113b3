/*
 * Shows one line of text that scrolls as a marquee. It always reports itself as focused, because a
 * TextView marquee runs only on a focused or selected view, so the text scrolls without the view
 * holding real focus.
 */
package com.priroria.libbase.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 主页滚动文字
 */

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * −1 asks the TextView to repeat the marquee indefinitely.
     */
    private int marqueeRepeatLimit=-1;
    private void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeRepeatLimit);
        setSingleLine(true);
    }
    public void setMarqueeNum(int num){
        marqueeRepeatLimit=num;
    }
    @Override
    public boolean isFocused() {
        return true;
    }
}
