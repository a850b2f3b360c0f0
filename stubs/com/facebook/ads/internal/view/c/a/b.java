// Stand-in for a class of the Facebook Audience Network SDK's carousel (an ad service, not rebuilt).
package com.facebook.ads.internal.view.c.a;

/**
 * One card's data; c().c().e() is the flag that seeds the carousel's shared value to 1 or 0.
 */
public class b {

    private final Content content;

    public b(boolean flag) {
        this.content = new Content(new Media(flag));
    }

    public Content c() {
        return content;
    }

    public static class Content {

        private final Media media;

        Content(Media media) {
            this.media = media;
        }

        public Media c() {
            return media;
        }
    }

    public static class Media {

        private final boolean flag;

        Media(boolean flag) {
            this.flag = flag;
        }

        public boolean e() {
            return flag;
        }
    }
}
