/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Double tap, drag and pinch on a remote screen view, through Android's gesture detectors. */
public class GestureHandler {
    public interface Callback {
        void onDoubleClicked(float x, float y);

        void onMove(float fx, float fy, float totalDeltaX, float totalDeltaY, float deltaX, float deltaY);

        void onScale(float scale, float sx, float sy, float ex, float ey);
    }

    private final GestureDetector gestures;
    private final ScaleGestureDetector scales;

    public GestureHandler(Context context, final Callback callback) {
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleClicked(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                float fx = e1 == null ? e2.getX() : e1.getX();
                float fy = e1 == null ? e2.getY() : e1.getY();
                callback.onMove(fx, fy, e2.getX() - fx, e2.getY() - fy, -dx, -dy);
                return true;
            }
        });
        scales = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                callback.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public boolean handleEvent(MotionEvent ev) {
        boolean handled = scales.onTouchEvent(ev);
        return gestures.onTouchEvent(ev) || handled;
    }
}
