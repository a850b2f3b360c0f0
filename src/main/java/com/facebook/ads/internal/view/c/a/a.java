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
    private final Set<Integer> d = new HashSet<>();

    // true until the first item reporting d() has been handled
    private boolean g = true;

    /**
     * Cleared after the first onScrolled, which runs e() once as if the list were idle.
     */
    private boolean i = true;

    /**
     * Gates e(); the n callbacks change it only while k is true.
     */
    private boolean j = true;

    /**
     * Assumes the RecyclerView uses a LinearLayoutManager.
     */
    private final LinearLayoutManager a_4;

    private List<b> e;

    /**
     * Compared with 1 in f(); only that value enables alpha changes and position reports.
     */
    private final int b;

    // scroller used to move to a target position
    private final RecyclerView.SmoothScroller c;

    private final com.facebook.ads.internal.t.a f;

    // notified with the current position while scrolling
    private d.a h;

    // flag if the scroll is on idle or not
    private boolean k;

    // shared float value handed out to the items
    private final com.facebook.ads.internal.view.component.a.a.b.e l = new com.facebook.ads.internal.view.component.a.a.b.e() {

        private float b = 0.0f;

        @Override
        public float a() {
            return b;
        }

        @Override
        public void a(float value) {
            this.b = value;
        }
    };

    /**
     * Marks the position as selected, then advances: with b == 1 to the item after the completely
     * visible one, otherwise to the next matching item to the right.
     */
    private final com.facebook.ads.internal.view.component.a.a.b.c m =
            new com.facebook.ads.internal.view.component.a.a.b.c() {
                @Override
                public void a(int adapterPosition) {
                    a.this.a(adapterPosition, true);
                    if (a.this.f()) {
                        a.this.d();
                    } else {
                        a.this.a(adapterPosition);
                    }
                }
            };

    private final com.facebook.ads.internal.view.component.a.a.b.d n = new com.facebook.ads.internal.view.component.a.a.b.d() {
        @Override
        public void a(View view) {
            com.facebook.ads.internal.view.component.a.a.b carouselItem = (com.facebook.ads.internal.view.component.a.a.b) view;
            carouselItem.h();

            if (a.this.k) {
                a.this.j = true;
            }

            // Tag -1593835536 holds the item's index into e; index 0 is the first item.
            if (a.this.f.b() && (Integer) carouselItem.getTag(-1593835536) == 0) {
                a.this.f.a();
            }
        }

        @Override
        public void b(View view) {
            if (a.this.k) {
                a.this.j = false;
            }
        }
    };

    a(
            c recyclerView,
            int orientation,
            List<b> items,
            com.facebook.ads.internal.t.a autoPlayManager) {

        this.a_4 = recyclerView.getLayoutManager();
        this.b = orientation;
        this.e = items;
        this.f = autoPlayManager;
        this.c = new LinearSmoothScroller(recyclerView.getContext());

        // Registers itself on the given view during construction, so the caller does not add it.
        recyclerView.addOnScrollListener(this);
    }

    /**
     * Finds the first matching item in the range, limited to items within bounds.
     *
     * @param start             position to start searching from.
     * @param end               position to end search.
     */
    private com.facebook.ads.internal.view.component.a.a.b a(int start, int end) {
        return a(start, end, true);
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
    private com.facebook.ads.internal.view.component.a.a.b a(int start, int end, boolean withinBounds) {
        // Keeps the first match but scans on, so later items that lost visibility are also
        // unselected.
        com.facebook.ads.internal.view.component.a.a.b firstPlayable = null;
        for (int i = start; i <= end; i++) {
            com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.a_4.findViewByPosition(i);
            // One item reporting e() aborts the search with null, even if an earlier item already
            // matched.
            if (item.e()) {
                return null;
            }

            boolean isVisibleEnough = a((View) item);

            if (firstPlayable == null && item.d() && isVisibleEnough &&
                    !this.d.contains(i) && (!withinBounds || b(item))) {
                firstPlayable = item;
            }

            // no longer visible enough, so drop it from the selected positions
            if (item.d() && !isVisibleEnough) {
                this.a(i, false);
            }
        }

        return firstPlayable;
    }

    private void a(int fromIndex) {
        // Searches past fromIndex up to the last visible item and skips the bounds check, so an
        // item further right can be chosen.
        com.facebook.ads.internal.view.component.a.a.b item = this.a(fromIndex + 1, this.a_4.findLastVisibleItemPosition(), false);
        if (item != null) {
            item.f();
            // Scrolls to the index stored in the item's tag, not to the loop position.
            this.b((Integer) item.getTag(-1593835536));
        }
    }

    private void a(int first, int last, int dx) {
        if (this.f() && this.h != null) {
            // Prefers a completely visible item. Without one, a rightward or zero scroll (dx >= 0)
            // reports last and a leftward scroll reports first.
            int completelyVisibleItemPosition = this.a_4.findFirstCompletelyVisibleItemPosition();
            if (completelyVisibleItemPosition != -1) {
                first = completelyVisibleItemPosition;
            } else if (dx >= 0) {
                first = last;
            }

            this.h.a(first);
        }
    }

    private void a(int position, boolean active) {
        if (active) {
            this.d.add(position);
        } else {
            this.d.remove(position);
        }
    }

    private static void a(View view, boolean visible) {
        // Items that are not visible enough are half transparent.
        view.setAlpha(visible ? 1.0f : 0.5f);
    }

    private void a(com.facebook.ads.internal.view.component.a.a.b item, boolean visible) {
        if (this.f()) {
            a((View) item, visible);
        }

        // An item leaving view while reporting e() gets g() in either orientation.
        if (!visible && item.e()) {
            item.g();
        }
    }

    // true when at least 15% of the view's width is visible on screen
    private static boolean a(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Example: a 200 px wide view with 30 px on screen gives 0.15 and counts as visible.
        return (float) rect.width() / view.getWidth() >= 0.15f;
    }

    private boolean a(com.facebook.ads.internal.view.component.a.a.b item) {
        // Returns true only once, for the first item reporting d() that reaches this check.
        if (this.g && item.d()) {
            this.g = false;
            return true;
        }
        return false;
    }

    private void b(int position) {
        this.c.setTargetPosition(position);
        this.a_4.startSmoothScroll(this.c);
    }

    private void b(int positionStart, int positionEnd) {
        for (int i = positionStart; i <= positionEnd; i++) {
            this.c(i);
        }
    }

    private static boolean b(com.facebook.ads.internal.view.component.a.a.b item) {
        // Holds when getX() is at most 0.3 of the width; for a 100 px item, x = 30 passes and x =
        // 31 fails.
        int rightEdgeOfView = (int) ((float) item.getWidth() * 1.3f);
        int rightEdgeOfItem = (int) (item.getX() + (float) item.getWidth());
        return rightEdgeOfItem <= rightEdgeOfView;
    }

    private void c(int position) {
        com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.a_4.findViewByPosition(position);
        // Only makes items opaque; dimming is left to d(), which checks just the first and last
        // positions.
        if (a((View) item)) {
            this.a(item, true);
        }
        if (this.a(item)) {
            b carouselItem = this.e.get((Integer) item.getTag(-1593835536));
            // Seeds the shared value l once, as 1 or 0, from that first item's data.
            this.l.a(carouselItem.c().c().e() ? 1.0f : 0.0f);
        }
    }

    private void c(int first, int last) {
        // Only the two edge positions can have dropped below 15% visibility.
        this.d(first);
        this.d(last);
    }

    private void d() {
        int completelyVisibleItemPosition = this.a_4.findFirstCompletelyVisibleItemPosition();
        // Requires a following item: with 5 items, position 3 scrolls to 4, and position 4 stays
        // put.
        if (completelyVisibleItemPosition != -1 && completelyVisibleItemPosition < this.e.size() - 1) {
            this.b(completelyVisibleItemPosition + 1);
        }
    }

    private void d(int position) {
        com.facebook.ads.internal.view.component.a.a.b item = (com.facebook.ads.internal.view.component.a.a.b) this.a_4.findViewByPosition(position);
        if (!a((View) item)) {
            this.a(item, false);
        }
    }

    private void e() {
        if (!this.j) {
            return;
        }

        int firstVisibleItem = this.a_4.findFirstVisibleItemPosition();

        com.facebook.ads.internal.view.component.a.a.b next = this.a(firstVisibleItem, this.a_4.findLastVisibleItemPosition());
        if (next != null) {
            next.f();
        }
    }

    private boolean f() {
        // Orientation value 1 enables alpha changes, position reports and advancing by one item.
        return this.b == 1;
    }

    public com.facebook.ads.internal.view.component.a.a.b.e a() {
        return this.l;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle marks the list as settled and calls f() on the next matching item.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.k = true;
            this.e();
        }
    }

    /**
     * Called when scrolling occurs; updates the items in the visible range.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // k stays false during scrolling, so the n callbacks leave j unchanged.
        this.k = false;

        if (this.i) {
            this.k = true;
            this.e();
            this.i = false;
        }

        int first = this.a_4.findFirstVisibleItemPosition();
        int last = this.a_4.findLastVisibleItemPosition();

        // Order: dim edge items, restore visible ones, then report the position.
        this.c(first, last);

        this.b(first, last);

        this.a(first, last, dx);
    }

    void a(d.a pageChangeListener) {
        this.h = pageChangeListener;
    }

    public com.facebook.ads.internal.view.component.a.a.b.c b() {
        return this.m;
    }

    public com.facebook.ads.internal.view.component.a.a.b.d c() {
        return this.n;
    }
}
