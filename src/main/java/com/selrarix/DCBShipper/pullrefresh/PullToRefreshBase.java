/*
 * Wraps a list view between a header tip and a footer tip in a vertical layout, and turns vertical
 * drags into pull-down refresh or pull-up load requests. onInterceptTouchEvent records the down
 * position and takes the gesture once a drag passes the touch slop at a list edge; onTouchEvent
 * then moves the header text through the pull and release states and fires the listener on
 * release. Scrolling to the last item can also start a load. After each request the caller must
 * call onPullDownRefreshComplete or onPullUpRefreshComplete, because the busy state and the
 * loading flag block further triggers until then.
 */
package com.selrarix.DCBShipper.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或滚动到底）加载更多的容器，内含一个列表（T）
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends AbsListView> {
        /** 下拉刷新 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 加载更多 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header, footer;
    private OnRefreshListener<T> listener;
    /**
     * Pull-down refresh is on by default; pull-up loading and scroll-to-bottom loading stay off
     * until enabled.
     */
    private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
    /**
     * REFRESHING counts as busy (see isBusy) and lasts until onPullDownRefreshComplete resets it.
     */
    private ILoadingLayout.State headerState = ILoadingLayout.State.NONE;
    /**
     * Guards startLoading, so a second pull-up or scroll to the bottom fires no extra load before
     * onPullUpRefreshComplete clears it.
     */
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN; both touch handlers measure drag distance from it.
     */
    private float downY;
    /**
     * triggerDistance is 60 dp in pixels, e.g. 120 px at density 2; a drag must exceed it to
     * refresh or load.
     */
    private final int touchSlop, triggerDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createTip(context);
        footer = createTip(context);
        // createRefreshableView is called from this constructor, so a subclass's own field
        // initialisers have not yet run when it executes.
        refreshableView = createRefreshableView(context, attrs);
        // Registering this view as the scroll listener feeds onScrollStateChanged; setting another
        // scroll listener on the list would stop scroll-to-bottom loading.
        refreshableView.setOnScrollListener(this);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the list fill whatever space the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a centred tip with 12 dp vertical padding, set to GONE so it takes no space until a
     * state shows it.
     */
    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tip.setPadding(0, pad, 0, pad);
        tip.setVisibility(GONE);
        return tip;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /** 下拉刷新完成 */
    public void onPullDownRefreshComplete() {
        // RESET falls into the default branch, which hides the header and ends the busy state.
        setHeaderState(ILoadingLayout.State.RESET);
    }

    /** 加载更多完成 */
    public void onPullUpRefreshComplete() {
        // Clearing the flag lets the next pull-up or scroll to the bottom start a new load.
        loading = false;
        footer.setVisibility(GONE);
    }

    /**
     * Records the state and sets the header text; any state other than the three text states hides
     * the header and returns before it is made visible.
     */
    private void setHeaderState(ILoadingLayout.State state) {
        headerState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                header.setText("下拉可以刷新");
                break;
            case RELEASE_TO_REFRESH:
                header.setText("松开后刷新");
                break;
            case REFRESHING:
                header.setText("正在刷新...");
                break;
            default:
                header.setVisibility(GONE);
                return;
        }
        header.setVisibility(VISIBLE);
    }

    /**
     * True when the list has no children, or its first item is showing with its top at or below
     * the top padding, i.e. scrolled fully up; && binds tighter than ||, so the empty check stands
     * alone and protects getChildAt(0).
     */
    private boolean isReadyForPullDown() {
        return refreshableView.getChildCount() == 0 || refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    /**
     * True when the adapter has no items, or the last item is visible and its bottom lies within
     * the list height.
     */
    private boolean isReadyForPullUp() {
        int count = refreshableView.getCount();
        return count == 0 || refreshableView.getLastVisiblePosition() == count - 1
                && refreshableView.getChildAt(refreshableView.getChildCount() - 1).getBottom() <= refreshableView.getHeight();
    }

    private boolean isBusy() {
        return headerState == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isBusy()) {
            // A positive dy is a downward drag; e.g. with a touch slop of 16 px, a down at y=100
            // and a move to 130 give dy 30, which is intercepted if the list is at its top and
            // refresh is enabled.
            float dy = ev.getY() - downY;
            return dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()
                    || -dy > touchSlop && pullLoadEnabled && isReadyForPullUp();
        }
        // A DOWN event is never intercepted, so taps and ordinary scrolls still reach the list.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch; on ACTION_DOWN it is stale, but that branch does not use it.
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming DOWN only when a pull mode is on lets the later MOVE and UP events
                // reach this view.
                return pullRefreshEnabled || pullLoadEnabled;
            case MotionEvent.ACTION_MOVE:
                // While dragging down, the header switches between the two hints; with
                // triggerDistance 120 px, dy 80 shows the pull hint and dy 150 the release hint.
                // An upward drag shows no hint.
                if (dy > 0 && pullRefreshEnabled && !isBusy()) {
                    setHeaderState(dy > triggerDistance ? ILoadingLayout.State.RELEASE_TO_REFRESH
                            : ILoadingLayout.State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // During a refresh, a release is consumed without triggering again.
                if (isBusy()) {
                    return true;
                }
                // Refresh takes priority; otherwise the header is reset and only an upward drag
                // beyond triggerDistance starts a load.
                if (dy > triggerDistance && pullRefreshEnabled) {
                    setHeaderState(ILoadingLayout.State.REFRESHING);
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else {
                    setHeaderState(ILoadingLayout.State.RESET);
                    if (-dy > triggerDistance && pullLoadEnabled) {
                        startLoading();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Shows the footer tip and asks the listener for more data once; loading stays true until
     * onPullUpRefreshComplete.
     */
    private void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when the list goes idle or flings with its last item visible, skipping finger-held
        // scrolling; an empty list never triggers it, and neither does a running refresh.
        if (scrollLoadEnabled && !isBusy() && scrollState != SCROLL_STATE_TOUCH_SCROLL
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
    }

    /**
     * Required by the interface; loading depends on scroll state changes alone.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
