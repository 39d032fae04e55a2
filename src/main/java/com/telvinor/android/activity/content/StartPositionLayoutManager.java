/*
 * Linear RecyclerView layout manager whose smooth scrolls always end with the target item's start
 * aligned to the list's start, instead of the default minimal scroll. Each smoothScrollToPosition
 * call builds a new CenterSmoothScroller aimed at the requested position and starts it.
 */
package com.telvinor.android.activity.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class StartPositionLayoutManager extends LinearLayoutManager {

    public StartPositionLayoutManager(Context context) {
        super(context);
    }

    public StartPositionLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    public StartPositionLayoutManager(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller  = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view's start lines up with the start of the parent.
        @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a view starting at 300 px in a box starting at 0 gives -300, which the
            // scroller applies as a 300 px scroll so the view's start reaches the box's start;
            // viewEnd, boxEnd and snapPreference are ignored.
            return (boxStart - viewStart);
        }
    }
}
