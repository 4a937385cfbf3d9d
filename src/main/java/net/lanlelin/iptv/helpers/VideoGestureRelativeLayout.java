/*
 * Routes every touch inside the layout through one GestureDetector and forwards the detected taps
 * and scrolls to a single optional listener. The scroll mode is the state shared by three paths:
 * onDown resets it, the first onScroll of a touch fixes it, and onTouchEvent reads it on finger
 * lift to report the end of a seek drag. While no listener is set, the callbacks are skipped, but
 * the events still count as handled.
 */
package net.lanlelin.iptv.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the player and turns touches into gestures: the first scroll of a touch decides its kind
 * for the whole touch (mostly horizontal: fast forward or rewind; vertical on the left half:
 * brightness; vertical on the right half: volume).
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;
    /**
     * It stays set after a touch ends and is cleared only by the next down, so a plain tap reaches
     * the lift with NONE and never ends a seek.
     */
    private int scrollMode = NONE;
    private VideoGestureListener listener;
    private final GestureDetector detector;

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollMode = NONE;
                if (listener != null) listener.onDown(e);
                // Returning true on the down claims the touch, so the detector goes on getting the
                // moves that make up the scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollMode == NONE) {
                    // Ties go to the vertical modes: a first step of 5 px across and 5 px down
                    // counts as vertical.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        scrollMode = FF_REW;
                    } else {
                        // Only the start of the touch is compared with the middle. On a 1000 px
                        // wide layout, a drag that starts at x 400 adjusts brightness even if it
                        // ends at x 900.
                        scrollMode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (listener == null) return true;
                if (scrollMode == FF_REW) {
                    listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (scrollMode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTapGesture(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event takes all touches away from child views such as the player, so
        // they reach only this layout's onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // The detector sees the lift first, and the end callback follows only for seek drags.
        if (event.getAction() == MotionEvent.ACTION_UP && scrollMode == FF_REW && listener != null) {
            listener.onEndFF_REW(event);
        }
        return handled;
    }

    /**
     * The scroll callbacks get the first down event, the current event, and the step since the
     * previous scroll. The step is not the total from the down, and it is positive when the finger
     * moves left or up.
     */
    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onEndFF_REW(MotionEvent e);
    }
}
