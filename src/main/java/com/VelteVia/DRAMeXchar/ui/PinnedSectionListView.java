package com.VelteVia.DRAMeXchar.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the head row of the current section (a pinned view type) drawn at the top
 * while the list scrolls. The next section's head pushes it up. A tap on the pinned head clicks
 * that head row.
 */
public class PinnedSectionListView extends ListView {

    /**
     * The adapter tells which view types are section heads.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    View pinnedView;
    int pinnedPosition = -1;
    /**
     * 0, or negative while the next head pushes the pinned one up.
     */
    int pinnedOffset;
    boolean shadowVisible = true;
    GradientDrawable shadow;
    int shadowHeight;

    MotionEvent pinnedDownEvent;
    int touchSlop;

    DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x40000000, 0});
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    void clearPinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearPinnedView();
        super.setAdapter(adapter);
    }

    /**
     * Finds the last head at or above the first visible row and builds its view when the section
     * changed. No view is pinned while that head is itself fully visible at the top.
     */
    void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0 || adapter.getCount() == 0) {
            clearPinnedView();
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        int section = -1;
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            clearPinnedView();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // A new view each time, so the adapter's own recycled views are left alone.
            View view = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }
        // The next visible head pushes the pinned one up.
        pinnedOffset = 0;
        int height = pinnedView.getHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < height) {
                    pinnedOffset = top - height;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView == null) {
            return;
        }
        int width = pinnedView.getWidth();
        int height = pinnedView.getHeight();
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        canvas.clipRect(0, 0, width, height + (shadowVisible ? shadowHeight : 0));
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, height, width, height + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    /**
     * A tap on the pinned head clicks that head row; a drag that starts there scrolls the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && pinnedDownEvent == null && isInPinnedView(ev)) {
            pinnedDownEvent = MotionEvent.obtain(ev);
            return true;
        }
        if (pinnedDownEvent != null) {
            if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - pinnedDownEvent.getY()) <= touchSlop) {
                return true;
            }
            MotionEvent down = pinnedDownEvent;
            pinnedDownEvent = null;
            if (action == MotionEvent.ACTION_UP && isInPinnedView(ev)) {
                down.recycle();
                int position = pinnedPosition;
                performItemClick(pinnedView, position, getAdapter().getItemId(position));
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                down.recycle();
                return super.dispatchTouchEvent(ev);
            }
            // A drag: hand the gesture to the list from its start.
            super.dispatchTouchEvent(down);
            down.recycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInPinnedView(MotionEvent ev) {
        if (pinnedView == null) {
            return false;
        }
        float y = ev.getY() - getPaddingTop() - pinnedOffset;
        float x = ev.getX() - getPaddingLeft();
        return y >= 0 && y < pinnedView.getHeight() && x >= 0 && x < pinnedView.getWidth();
    }
}
