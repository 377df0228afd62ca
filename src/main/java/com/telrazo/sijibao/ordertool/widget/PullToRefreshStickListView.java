package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Pull-to-refresh around StickyListHeadersListView. The edge checks read the wrapped ListView,
 * because the sticky view itself is not a ListView.
 */
public class PullToRefreshStickListView extends PullToRefreshBase<StickyListHeadersListView> {

    public PullToRefreshStickListView(Context context) {
        super(context);
    }

    public PullToRefreshStickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickListView(Context context, Mode mode,
            AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyListHeadersListView lv = new StickyListHeadersListView(getContext(), attrs);
        return lv;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        StickyListHeadersListView lv = getRefreshableView();
        ListView listview = lv.getWrappedList();
        return isLastItemVisible(listview);
    }

    private boolean isLastItemVisible(ListView litview) {
        final Adapter adapter = litview.getAdapter();

        // With no adapter or no items, both ends count as reached, so pulling is allowed either
        // way.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {

            final int lastItemPosition = litview.getCount() - 1;
            final int lastVisiblePosition = litview.getLastVisiblePosition();

            /**
             * This check should really just be: lastVisiblePosition ==
             * lastItemPosition, but ListView internally uses a FooterView which
             * messes the positions up. For now we'll just subtract one to account
             * for it and rely on the inner condition which checks getBottom().
             */
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // getChildAt takes an on-screen index, not an adapter position. For example, first
                // visible 10 and last visible 14 give child 4.
                final int childIndex = lastVisiblePosition - litview.getFirstVisiblePosition();
                final View lastVisibleChild = litview.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                        return lastVisibleChild.getBottom() <= litview.getBottom();
                }
            }
        }

        // Also reached when the child at that index is not laid out yet.
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {

        StickyListHeadersListView lv = getRefreshableView();
        ListView listview = lv.getWrappedList();

        // Check if the first item is fully visible
        return isFirstItemVisible(listview);
    }

    private boolean isFirstItemVisible(ListView litview) {
        final Adapter adapter = litview.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {

            /**
             * This check should really just be: firstVisibleItem == 0, but ListView
             * internally use a HeaderView which messes the positions up. For
             * now we'll just add one to account for it and rely on the inner
             * condition which checks getTop().
             */
            int firstVisiblePosition = litview.getFirstVisiblePosition();
            if (firstVisiblePosition <= 1) {
                // Child 0 is always the first on-screen row, whatever its adapter position.
                final View firstVisibleChild = litview.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= litview.getTop();
                }
            }
        }
        return false;
    }
}
