package net.lanlelin.iptv.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The overlay that shows a brightness or volume change: an icon and a level from 0 to 100. */
public class ShowChangeLayout extends LinearLayout {
    private static final long SHOW_TIME = 1500L;
    private final ImageView image;
    private final ProgressBar progress;
    private final Runnable hide = () -> setVisibility(GONE);

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        image = new ImageView(context);
        addView(image);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setProgress(int value) {
        progress.setProgress(value);
    }

    /** Shows the overlay, which hides itself again after a short time. */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_TIME);
    }
}
