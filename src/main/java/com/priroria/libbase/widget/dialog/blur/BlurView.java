package com.priroria.libbase.widget.dialog.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A layer over an activity's screen that shows a blurred copy of it behind a dialog: show() takes
 * a small snapshot of the content, which is drawn back at full size, and fades in; it fades out
 * when the dialog leaves the window.
 */
public class BlurView extends View {

    /**
     * The snapshot is 1/8 of the content size. For example, 1080 by 1920 gives 135 by 240, and
     * stretching it back with filtering reads as blur.
     */
    private static final int SAMPLING = 8;
    private static final long FADE_MS = 200;

    private final Activity activity;

    public BlurView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show() {
        View content = activity.findViewById(android.R.id.content);
        // Content that is not laid out yet has zero size; then no snapshot is taken and only the
        // fade runs.
        if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
            // Math.max keeps each side at least 1 pixel, since createBitmap rejects a zero size.
            Bitmap small = Bitmap.createBitmap(Math.max(1, content.getWidth() / SAMPLING),
                    Math.max(1, content.getHeight() / SAMPLING), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1f / SAMPLING, 1f / SAMPLING);
            content.draw(canvas);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), small);
            drawable.setFilterBitmap(true);
            setBackground(drawable);
        }
        animate().alpha(1).setDuration(FADE_MS).start();
    }

    public void onAttached() {
        setVisibility(VISIBLE);
    }

    public void onDetached() {
        animate().alpha(0).setDuration(FADE_MS).start();
    }
}
