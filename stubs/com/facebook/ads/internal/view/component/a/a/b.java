// Stand-in for a class of the Facebook Audience Network SDK's carousel (an ad service, not rebuilt):
// a card that plays nothing; d() says it holds media, f() and g() start and pause it, h() logs one line.
package com.facebook.ads.internal.view.component.a.a;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class b extends View {

    private final boolean playable;

    private boolean playing;

    public b(Context context, boolean playable) {
        super(context);
        this.playable = playable;
    }

    public boolean d() {
        return playable;
    }

    public boolean e() {
        return playing;
    }

    public void f() {
        playing = true;
    }

    public void g() {
        playing = false;
    }

    // prepare on attach
    public void h() {
        Log.d("CarouselCard", "prepared " + getTag(-1593835536));
    }

    // completion callback, with the card's adapter position
    public interface c {
        void a(int adapterPosition);
    }

    // attach and detach callbacks
    public interface d {
        void a(View view);

        void b(View view);
    }

    // value shared by the cards
    public interface e {
        float a();

        void a(float value);
    }
}
