/*
 * Stand-in for the AnimatedLoadingIndicator library, which no registry serves: an indeterminate
 * spinner for the player's loading state.
 */
package com.app.aimatedprogresslib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimatedLoadingIndicator extends ProgressBar {
    public AnimatedLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
