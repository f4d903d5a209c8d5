/*
 * Turns raw touches on a view into two callbacks through a GestureDetector made on the first touch
 * with that view's context.
 */
package com.lanvalor.fee.monitor.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the video: a single tap shows or hides the controls, a double tap plays or pauses.
 */
public class TouchGestureListener implements View.OnTouchListener {

    public interface GestureCallback {
        void onTogglePlay();

        void onToggleControls();
    }

    private final GestureCallback callback;
    /**
     * Created lazily because the constructor has no Context; one detector serves all later
     * touches.
     */
    private GestureDetector detector;

    public TouchGestureListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down claims the touch stream; otherwise onTouch returns
                    // false and the view gets none of the taps that follow.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Fires only after the double-tap timeout passes with no second tap, so a
                    // double tap never also toggles the controls.
                    callback.onToggleControls();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    callback.onTogglePlay();
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
