/*
 * Exercises the carousel listener a against a real horizontal RecyclerView. carousel() lays out
 * one card per playable flag, tags each card with its index, builds the per-card data and the
 * listener, and records every position the listener reports. Tests then scroll or call the
 * listener's callback accessors, and check the cards' playing flags and alpha, the autoplay flag,
 * the shared value, the reported positions, and which card ends up completely visible. carousel()
 * must run before card(), because it sets recycler.
 */
package com.facebook.ads.internal.view.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.internal.view.component.a.a.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Does the carousel's part: a horizontal carousel of 200 px cards on a 320 px screen, each card
 * tagged with its index, and the scroll listener built on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselScrollListenerTest {

    /**
     * View tag key under which each card holds its adapter index; the card's h() reads the same
     * key when it logs.
     */
    private static final int INDEX_TAG = -1593835536;

    /**
     * Positions passed to the listener's position callback, in order.
     */
    private final List<Integer> heard = new ArrayList<>();

    private c recycler;

    @Test
    public void scrollStartsFirstCardThenDimsAndPausesItWithOrientationOne() {
        a listener = carousel(1, new com.facebook.ads.internal.t.a(false), true, true, true, true, true);

        // Cards are 200 px wide: after 10 px, card 0 spans -10 to 190 and card 1 spans 190 to 390,
        // so neither is completely visible.
        recycler.scrollBy(10, 0);
        assertTrue(card(0).e());
        assertFalse(card(1).e());
        // seeded once, from card 0's data (card 1's would give 0)
        assertEquals(1f, listener.a().a(), 0f);

        // Offset is now 175: card 0 spans -175 to 25, card 1 spans 25 to 225 and is completely
        // visible, and card 2 starts at 225. Card 0 must be half faded and paused, while card 2
        // stays opaque.
        recycler.scrollBy(165, 0);
        assertEquals(0.5f, card(0).getAlpha(), 0f);
        assertFalse(card(0).e());
        assertEquals(1f, card(2).getAlpha(), 0f);

        // Back at offset 0, card 0 is whole again and must return to full alpha.
        recycler.scrollBy(-175, 0);
        assertEquals(1f, card(0).getAlpha(), 0f);
        // the last visible card while none is complete, then the completely visible one
        assertEquals(Arrays.asList(1, 1, 0), heard);
    }

    @Test
    public void callbacksPrepareGateAutoplayAndAdvanceWithOrientationOne() {
        com.facebook.ads.internal.t.a autoplay = new com.facebook.ads.internal.t.a(true);
        a listener = carousel(1, autoplay, true, true, true, true, true);

        // Attaching card 1 must leave the autoplay manager waiting, and attaching card 0 must end
        // the wait; each attach logs one prepare line.
        listener.c().a(card(1));
        assertTrue(autoplay.b());
        listener.c().a(card(0));
        assertFalse(autoplay.b());
        assertEquals(2, ShadowLog.getLogsForTag("CarouselCard").size());

        // Going idle starts card 0. After the card is paused and detached, going idle must not
        // restart it; after it is reattached, going idle must start it again.
        listener.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(card(0).e());
        card(0).g();
        listener.c().b(card(0));
        listener.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertFalse(card(0).e());
        listener.c().a(card(0));
        listener.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(card(0).e());

        // Reporting completion at position 0 must, after two seconds of main-looper time, leave
        // card 1 as the first completely visible card.
        listener.b().a(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, recycler.getLayoutManager().findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void otherOrientationKeepsAlphaPausesAndStartsNextPlayableCard() {
        // Orientation 0 with flags true, false, true; card 0 is started by hand so the scroll can
        // be seen to pause it.
        a listener = carousel(0, new com.facebook.ads.internal.t.a(false), true, false, true);
        card(0).f();

        recycler.scrollBy(175, 0);
        assertEquals(1f, card(0).getAlpha(), 0f);
        assertFalse(card(0).e());
        // With this orientation no card may be faded and no position reported.
        assertEquals(Collections.emptyList(), heard);

        // Completion at 0 must skip card 1, which holds no media, and start card 2.
        listener.b().a(0);
        assertFalse(card(1).e());
        assertTrue(card(2).e());
    }

    private a carousel(int orientation, com.facebook.ads.internal.t.a autoplay, final boolean... playable) {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        recycler = new c(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                View card = new b(activity, playable[position]);
                card.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setTag(INDEX_TAG, position);
            }

            @Override
            public int getItemCount() {
                return playable.length;
            }
        });
        // Idling lays out the cards before the listener is built, so card() can find them.
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();

        List<com.facebook.ads.internal.view.c.a.b> data = new ArrayList<>();
        for (int i = 0; i < playable.length; i++) {
            // Only card 0's data flag is true, which the first test relies on.
            data.add(new com.facebook.ads.internal.view.c.a.b(i == 0));
        }
        a listener = new a(recycler, orientation, data, autoplay);
        listener.a(new d.a() {
            @Override
            public void a(int position) {
                heard.add(position);
            }
        });
        return listener;
    }

    /**
     * Returns null for a position that is not laid out, such as card 2 before any scroll.
     */
    private b card(int position) {
        return (b) recycler.getLayoutManager().findViewByPosition(position);
    }
}
