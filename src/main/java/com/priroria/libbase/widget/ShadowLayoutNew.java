/*
 * Draws a white rounded card under the children, with a blurred, slightly lowered shadow in one of
 * three colours. Construction pads the view by the shadow's radius so the children sit inside the
 * card and the shadow has room around it. Each public setter changes only the shadow colour and
 * redraws.
 */
package com.priroria.libbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded white card with a coloured shadow behind its children. The shadow colour tells the
 * hand-up button's state: grey while waiting, orange with the hand up, green while speaking.
 */
public class ShadowLayoutNew extends FrameLayout {

    private static final int COLOR_WAITING = Color.parseColor("#66999999");
    private static final int COLOR_HANDS_UP = Color.parseColor("#99FFA528");
    private static final int COLOR_SPEAKER = Color.parseColor("#994EC855");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;

    public ShadowLayoutNew(Context context) {
        this(context, null);
    }

    public ShadowLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 3 the shadow is 18 px and the corners 72 px.
        shadowRadius = 6 * density;
        cornerRadius = 24 * density;
        int pad = (int) shadowRadius;
        // Added to any padding set from XML, so the children keep their own spacing inside the
        // card.
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        // the shadow layer is drawn only in software
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this the card and shadow would never be
        // drawn.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        setShadowColor(COLOR_WAITING);
    }

    private void setShadowColor(int color) {
        // The shadow drops by a third of its radius, e.g. 6 px when the radius is 18 px.
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, color);
        invalidate();
    }

    public void setWaitingShadow() {
        setShadowColor(COLOR_WAITING);
    }

    public void setHandsUpShadow() {
        setShadowColor(COLOR_HANDS_UP);
    }

    public void setSpeakerShadow() {
        setShadowColor(COLOR_SPEAKER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the shadow's radius on every side, so the blur fits inside the view's bounds.
        card.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
        // The card is drawn first; children are drawn after onDraw, so they appear on top of it.
        super.onDraw(canvas);
    }
}
