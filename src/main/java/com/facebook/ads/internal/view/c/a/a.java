package com.facebook.ads.internal.view.c.a;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scroll listener for a carousel: it dims items by visibility, looks for the next item reporting
 * d(), and can smooth-scroll to it.
 */
public class a extends RecyclerView.OnScrollListener {

    // positions of items that have already been selected
    private final Set<Integer> selectedPositions = new HashSet<>();

    // true until the first item reporting d() has been handled
    private boolean firstPlayablePending = true;

    /**
     * Cleared after the first onScrolled, which runs startFirstPlayable() once as if the list were
     * idle.
     */
    private boolean firstScroll = true;

    /**
     * Gates startFirstPlayable(); the attachCallback changes it only while idle is true.
     */
    private boolean startAllowed = true;

    /**
     * Assumes the RecyclerView uses a LinearLayoutManager.
     */
    private final LinearLayoutManager layoutManager;

    private List<b> items;

    /**
     * Compared with 1 in isOrientationOne(); only that value enables alpha changes and position
     * reports.
     */
    private final int orientation;

    // scroller used to move to a target position
    private final RecyclerView.SmoothScroller smoothScroller;

    private final com.facebook.ads.internal.t.a autoPlayManager;

    // notified with the current position while scrolling
    private d.a pageChangeListener;

    // flag if the scroll is on idle or not
    private boolean idle;

    // shared float value handed out to the items
    private final com.facebook.ads.internal.view.component.a.a.b.e sharedValue = new com.facebook.ads.internal.view.component.a.a.b.e() {

        private float value = 0.0f;

        @Override
        public float a() {
            return value;
        }

        @Override
        public void a(float value) {
            this.value = value;
        }
    };

    /**
     * Marks the position as selected, then advances: with orientation 1 to the item after the
     * completely visible one, otherwise to the next matching item to the right.
     */
    private final com.facebook.ads.internal.view.component.a.a.b.c completionCallback =
            new com.facebook.ads.internal.view.component.a.a.b.c() {
                @Override
                public void a(int adapterPosition) {
                    setSelected(adapterPosition, true);
                    if (isOrientationOne()) {
                        advanceToNextItem();
                    } else {
                        playNextToTheRight(adapterPosition);
                    }
                }
            };

    private final com.facebook.ads.internal.view.component.a.a.b.d attachCallback = new com.facebook.ads.internal.view.component.a.a.b.d() {
        @Override
        public void a(View view) {
            com.facebook.ads.internal.view.component.a.a.b carouselItem = (com.facebook.ads.internal.view.component.a.a.b) view;
            carouselItem.h();

            if (idle) {
                startAllowed = true;
            }

            // Tag -1593835536 holds the item's index into items; index 0 is the first item.
            if (autoPlayManager.b() && (Integer) carouselItem.getTag(-1593835536) == 0) {
                autoPlayManager.a();
            }
        }

        @Override
        public void b(View view) {
            if (idle) {
                startAllowed = false;
            }
        }
    };

    a(
            c recyclerView,
            int orientation,
            List<b> items,
            com.facebook.ads.internal.t.a autoPlayManager) {

        this.layoutManager = recyclerView.getLayoutManager();
        this.orientation = orientation;
        this.items = items;
        this.autoPlayManager = autoPlayManager;
        this.smoothScroller = new LinearSmoothScroller(recyclerView.getContext());

        // Registers itself on the given view during construction, so the caller does not add it.
        recyclerView.addOnScrollListener(this);
    }

    /**
     * Finds the first matching item in the range, limited to items within bounds.
     *
     * @param start             position to start searching from.
     * @param end               position to end search.
     */
    private com.facebook.ads.internal.view.component.a.a.b findPlayable(int start, int end) {
        return findPlayable(start, end, true);
    }

    /**
     * Finds the first item in the range that reports d(), is visible enough, is not selected yet
     * and, if requested, lies within bounds.
     *
     * @param start             position to start searching from.
     * @param end               position to end search.
     * @param withinBounds is to limit the search to items within bounds or not.
     * @return the matching item, or null if none matches or an item reports e()
     */
    private com.facebook.ads.internal.view.component.a.a.b findPlayable(int start, int end, boolean withinBounds) {
        // Keeps the first match but scans on, so later items that lost visibility are also
        // unselected.
        com.facebook.ads.internal.view.component.a.a.b firstPlayable = null;
        for (int i = start; i <= end; i++) {
            com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.layoutManager.findViewByPosition(i);
            // One item reporting e() aborts the search with null, even if an earlier item already
            // matched.
            if (item.e()) {
                return null;
            }

            boolean isVisibleEnough = isVisibleEnough(item);

            if (firstPlayable == null && item.d() && isVisibleEnough &&
                    !this.selectedPositions.contains(i) && (!withinBounds || isWithinBounds(item))) {
                firstPlayable = item;
            }

            // no longer visible enough, so drop it from the selected positions
            if (item.d() && !isVisibleEnough) {
                this.setSelected(i, false);
            }
        }

        return firstPlayable;
    }

    private void playNextToTheRight(int fromIndex) {
        // Searches past fromIndex up to the last visible item and skips the bounds check, so an
        // item further right can be chosen.
        com.facebook.ads.internal.view.component.a.a.b item = this.findPlayable(fromIndex + 1, this.layoutManager.findLastVisibleItemPosition(), false);
        if (item != null) {
            item.f();
            // Scrolls to the index stored in the item's tag, not to the loop position.
            this.smoothScrollTo((Integer) item.getTag(-1593835536));
        }
    }

    private void reportPosition(int first, int last, int dx) {
        if (this.isOrientationOne() && this.pageChangeListener != null) {
            // Prefers a completely visible item. Without one, a rightward or zero scroll (dx >= 0)
            // reports last and a leftward scroll reports first.
            int completelyVisibleItemPosition = this.layoutManager.findFirstCompletelyVisibleItemPosition();
            if (completelyVisibleItemPosition != -1) {
                first = completelyVisibleItemPosition;
            } else if (dx >= 0) {
                first = last;
            }

            this.pageChangeListener.a(first);
        }
    }

    private void setSelected(int position, boolean active) {
        if (active) {
            this.selectedPositions.add(position);
        } else {
            this.selectedPositions.remove(position);
        }
    }

    private static void applyAlpha(View view, boolean visible) {
        // Items that are not visible enough are half transparent.
        view.setAlpha(visible ? 1.0f : 0.5f);
    }

    private void updateVisibility(com.facebook.ads.internal.view.component.a.a.b item, boolean visible) {
        if (this.isOrientationOne()) {
            applyAlpha(item, visible);
        }

        // An item leaving view while reporting e() gets g() in either orientation.
        if (!visible && item.e()) {
            item.g();
        }
    }

    // true when at least 15% of the view's width is visible on screen
    private static boolean isVisibleEnough(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Example: a 200 px wide view with 30 px on screen gives 0.15 and counts as visible.
        return (float) rect.width() / view.getWidth() >= 0.15f;
    }

    private boolean isFirstPlayable(com.facebook.ads.internal.view.component.a.a.b item) {
        // Returns true only once, for the first item reporting d() that reaches this check.
        if (this.firstPlayablePending && item.d()) {
            this.firstPlayablePending = false;
            return true;
        }
        return false;
    }

    private void smoothScrollTo(int position) {
        this.smoothScroller.setTargetPosition(position);
        this.layoutManager.startSmoothScroll(this.smoothScroller);
    }

    private void updateItems(int positionStart, int positionEnd) {
        for (int i = positionStart; i <= positionEnd; i++) {
            this.updateItem(i);
        }
    }

    private static boolean isWithinBounds(com.facebook.ads.internal.view.component.a.a.b item) {
        // Holds when getX() is at most 0.3 of the width; for a 100 px item, x = 30 passes and x =
        // 31 fails.
        int rightEdgeOfView = (int) (item.getWidth() * 1.3f);
        int rightEdgeOfItem = (int) (item.getX() + item.getWidth());
        return rightEdgeOfItem <= rightEdgeOfView;
    }

    private void updateItem(int position) {
        com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.layoutManager.findViewByPosition(position);
        // Only makes items opaque; dimming is left to dimEdgeItems(), which checks just the first and
        // last positions.
        if (isVisibleEnough(item)) {
            this.updateVisibility(item, true);
        }
        if (this.isFirstPlayable(item)) {
            b carouselItem = this.items.get((Integer) item.getTag(-1593835536));
            // Seeds the shared value once, as 1 or 0, from that first item's data.
            this.sharedValue.a(carouselItem.c().c().e() ? 1.0f : 0.0f);
        }
    }

    private void dimEdgeItems(int first, int last) {
        // Only the two edge positions can have dropped below 15% visibility.
        this.dimIfHidden(first);
        this.dimIfHidden(last);
    }

    private void advanceToNextItem() {
        int completelyVisibleItemPosition = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        // Requires a following item: with 5 items, position 3 scrolls to 4, and position 4 stays
        // put.
        if (completelyVisibleItemPosition != -1 && completelyVisibleItemPosition < this.items.size() - 1) {
            this.smoothScrollTo(completelyVisibleItemPosition + 1);
        }
    }

    private void dimIfHidden(int position) {
        com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.layoutManager.findViewByPosition(position);
        if (!isVisibleEnough(item)) {
            this.updateVisibility(item, false);
        }
    }

    private void startFirstPlayable() {
        if (!this.startAllowed) {
            return;
        }

        int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();

        com.facebook.ads.internal.view.component.a.a.b next = this.findPlayable(firstVisibleItem, this.layoutManager.findLastVisibleItemPosition());
        if (next != null) {
            next.f();
        }
    }

    private boolean isOrientationOne() {
        // Orientation value 1 enables alpha changes, position reports and advancing by one item.
        return this.orientation == 1;
    }

    public com.facebook.ads.internal.view.component.a.a.b.e a() {
        return this.sharedValue;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle marks the list as settled and calls f() on the next matching item.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.idle = true;
            this.startFirstPlayable();
        }
    }

    /**
     * Called when scrolling occurs; updates the items in the visible range.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // idle stays false during scrolling, so the attachCallback leaves startAllowed unchanged.
        this.idle = false;

        if (this.firstScroll) {
            this.idle = true;
            this.startFirstPlayable();
            this.firstScroll = false;
        }

        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();

        // Order: dim edge items, restore visible ones, then report the position.
        this.dimEdgeItems(first, last);

        this.updateItems(first, last);

        this.reportPosition(first, last, dx);
    }

    void a(d.a pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public com.facebook.ads.internal.view.component.a.a.b.c b() {
        return this.completionCallback;
    }

    public com.facebook.ads.internal.view.component.a.a.b.d c() {
        return this.attachCallback;
    }
}
