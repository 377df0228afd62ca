/*
 * Stand-in for Chris Banes' pull-to-refresh library with the project's setRefreshing2() (that
 * form is served by no registry). Only the members the app calls. It wraps one refreshable view;
 * a vertical drag from the top edge (or the bottom edge) past a threshold, where the mode allows
 * it, starts a refresh and calls the listener; setRefreshing() and setRefreshing2() start one from
 * code. No header animation is drawn.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public enum AnimationStyle { ROTATE, FLIP }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 48;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean scrollingWhileRefreshing = true;
    private OnRefreshListener2<T> listener;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Starts a refresh from the start edge unless one is running. */
    public final void setRefreshing() {
        if (!refreshing && mode.permitsPullFromStart()) {
            refresh(true);
        }
    }

    /** Starts a refresh from the start edge, whatever the mode and even while one is running. */
    public final void setRefreshing2() {
        refresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            int direction = pullDirection(event);
            if (direction != 0) {
                refresh(direction > 0);
            }
        }
        return true;
    }

    /** 1 for a pull down at the start edge, -1 for a pull up at the end edge, else 0. */
    private int pullDirection(MotionEvent event) {
        float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        float dy = event.getY() - downY;
        if (dy > threshold && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return 1;
        }
        if (-dy > threshold && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }
}
