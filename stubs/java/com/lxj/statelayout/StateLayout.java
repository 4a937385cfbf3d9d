/*
 * Stand-in for the StateLayout library, which no registry serves: a FrameLayout that takes the
 * place of the view it wraps and shows either that content, a loading layout or an empty layout.
 * Written from this app's calls alone.
 */
package com.lxj.statelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class StateLayout extends FrameLayout {
    private int loadingLayoutId;
    private int emptyLayoutId;
    private boolean useContentBgWhenLoading;
    private long animDuration = 250L;
    private boolean enableLoadingShadow;
    private View content;
    private View loadingView;
    private View emptyView;

    public StateLayout(Context context) {
        super(context);
    }

    /**
     * Sets the layouts and options; each set bit of mask (1 the loading layout, 2 the empty
     * layout, 8 the content background, 16 the duration, 32 the shadow) leaves that setting as it
     * was. The error layout (4) and its retry action (64) are taken, but no error state is shown.
     */
    public static StateLayout config(StateLayout layout, int loadingLayoutId, int emptyLayoutId, int errorLayoutId,
                                boolean useContentBgWhenLoading, long animDuration, boolean enableLoadingShadow,
                                Function0<Unit> retryAction, int mask, Object marker) {
        if ((mask & 1) == 0) layout.loadingLayoutId = loadingLayoutId;
        if ((mask & 2) == 0) layout.emptyLayoutId = emptyLayoutId;
        if ((mask & 8) == 0) layout.useContentBgWhenLoading = useContentBgWhenLoading;
        if ((mask & 16) == 0) layout.animDuration = animDuration;
        if ((mask & 32) == 0) layout.enableLoadingShadow = enableLoadingShadow;
        return layout;
    }

    /** Puts this layout where the content stands in its parent and holds the content inside. */
    public StateLayout wrap(View content) {
        this.content = content;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(this, index, params);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    /** Shows the content. */
    public void showContent() {
        show(content);
    }

    /** Shows the empty layout. */
    public void showEmpty() {
        if (emptyView == null) emptyView = inflate(emptyLayoutId);
        show(emptyView);
    }

    /** Shows the loading layout. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(loadingLayoutId);
            if (loadingView != null && useContentBgWhenLoading && content != null) {
                loadingView.setBackground(content.getBackground());
            }
        }
        show(loadingView);
        if (enableLoadingShadow && content != null) content.setVisibility(VISIBLE);
    }

    private View inflate(int layoutId) {
        if (layoutId == 0) return null;
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
        if (shown != null && animDuration > 0) {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(animDuration).start();
        }
    }
}
