/*
 * Stacks a header strip and a list in a vertical LinearLayout and turns a downward drag that
 * starts with the list at its top into a refresh. onInterceptTouchEvent watches each gesture and
 * takes it over once the finger moves down past the touch slop while isReadyForPull holds.
 * onTouchEvent then sizes the header through pullTo and, on release, either calls startLoad or
 * collapses it. The state field and the header's look change together in setState, and the
 * listener is called only from startLoad; the caller closes the header with onRefreshComplete.
 */
package com.VelteVia.DRAMeXchar.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with pull-down-to-refresh. A small header sits above the list (not inside it, so item
 * positions stay data indexes): pulling down at the top of the list opens it, releasing beyond its
 * height refreshes, and onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Called from startLoad with the list and MODE_PULL_DOWN_TO_REFRESH, the only direction this
     * class ever passes.
     */
    public interface OnRefreshListener {
        void onRefresh(View refreshView, int refreshDirection);
    }

    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;

    /**
     * RESET collapses the header, PULL and RELEASE only change its text, and REFRESHING also shows
     * the spinner.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;
    /**
     * The header opens by half the finger's distance.
     */
    static final float FRICTION = 2f;

    T refreshableView;
    LinearLayout headerView;
    ProgressBar headerProgress;
    TextView headerText;
    /**
     * Header height in pixels at which a pull turns into a release, and the height held while
     * refreshing: 50 dp.
     */
    int headerHeight;
    int touchSlop;
    float downY;
    /**
     * True from the moment a pull is recognised until UP or CANCEL; while true, the gesture
     * belongs to this view and not to the list.
     */
    boolean dragging;
    int state = STATE_RESET;
    OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (50 * density);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setTextColor(Color.parseColor("#666666"));
        headerText.setPadding((int) (8 * density), 0, 0, 0);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        // The header starts at height 0, so it takes no space until a pull or startLoad sizes it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // The list gets the XML attributes (divider, scrollbars...) but its own id, so its saved
        // state does not collide with this view's.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        // Height 0 with weight 1 lets the list fill whatever space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setState(STATE_RESET);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows the refreshing header and calls the listener, as a pull would.
     */
    public void startLoad() {
        // Opens the header fully before switching state, because setState changes the height only
        // on RESET.
        setHeaderHeight(headerHeight);
        setState(STATE_REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(refreshableView, MODE_PULL_DOWN_TO_REFRESH);
        }
    }

    public void onRefreshComplete() {
        setState(STATE_RESET);
    }

    void setState(int state) {
        this.state = state;
        headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RESET:
                setHeaderHeight(0);
                break;
            case STATE_PULL:
                headerText.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                headerText.setText("松开立即刷新");
                break;
            case STATE_REFRESHING:
                headerText.setText("正在刷新…");
                break;
        }
    }

    void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /**
     * A pull can start when a listener is set, no refresh runs and the list shows its top.
     */
    boolean isReadyForPull() {
        if (onRefreshListener == null || state == STATE_REFRESHING) {
            return false;
        }
        // An empty list counts as being at its top.
        if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
            return true;
        }
        // Position 0 alone is not enough: the first row must not be scrolled partly above the top
        // padding.
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    /**
     * Divides by FRICTION: at density 2 the header is 100 px, so a 120 px drag gives 60 px (PULL)
     * and a 220 px drag gives 110 px (RELEASE); upward moves clamp at 0.
     */
    void pullTo(float distance) {
        int height = (int) Math.max(0, distance / FRICTION);
        setHeaderHeight(height);
        setState(height >= headerHeight ? STATE_RELEASE : STATE_PULL);
    }

    /**
     * Only watches: it records the down point and claims the gesture once it moves down more than
     * touchSlop while a pull is possible; from then on the list gets a CANCEL and the rest of the
     * gesture reaches onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && isReadyForPull()) {
                    dragging = true;
                    // The first pullTo happens here because the MOVE that is intercepted is not
                    // passed on to onTouchEvent.
                    pullTo(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A down reaches here only when no child took it; the gesture is kept only if a
                // pull could start.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && isReadyForPull()) {
                    dragging = true;
                }
                if (dragging) {
                    pullTo(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Released past the full header height starts a refresh; a shorter pull
                    // collapses the header.
                    if (state == STATE_RELEASE) {
                        startLoad();
                    } else {
                        setState(STATE_RESET);
                    }
                }
                return true;
        }
        return false;
    }
}
