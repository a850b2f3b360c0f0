/*
 * Starts OpenAppService under Robolectric and waits for it to post notification id 0. It then
 * checks when that notification came and what it carries: title, text, small icon, auto-cancel
 * flag, vibration pattern, and a content intent opening AdManager.playStoreUrl. Destroying the
 * service must show a StopService toast, and no notification may reappear once the posted one is
 * cleared.
 */
package com.example.mohamed.textsdecoration.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.dev.textsdecoration.R;
import com.example.mohamed.textsdecoration.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenAppServiceTest {

    @Test
    public void postsPromotionAfterEachIntervalUntilDestroyed() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        long started = SystemClock.uptimeMillis();

        ServiceController<OpenAppService> controller = Robolectric.buildService(OpenAppService.class).create().startCommand(0, 1);
        Notification posted = null;
        // Polls up to 500 times at 10 ms apart, so the wait gives up after about 5 seconds of real
        // time with posted still null.
        for (int wait = 0; wait < 500 && posted == null; wait++) {
            Thread.sleep(10);
            posted = notifications.getNotification(0);
        }

        assertNotNull(posted);
        // The first post must come no sooner than 54,000,000 ms of uptime after the start, that is
        // 15 hours.
        assertTrue(SystemClock.uptimeMillis() - started >= 54000000);
        assertEquals(app.getString(R.string.app_zkhrafa), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.textNotification), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.iconzkhrafa, posted.getSmallIcon().getResId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);
        assertArrayEquals(new long[]{500, 500, 500, 500}, posted.vibrate);
        assertEquals(AdManager.playStoreUrl, shadowOf(posted.contentIntent).getSavedIntent().getDataString());

        controller.destroy();
        assertEquals("StopService", ShadowToast.getTextOfLatestToast());
        // The pauses give any pending post time to run; after cancelAll, a notification at id 0
        // would mean the service posted again after being destroyed.
        Thread.sleep(50);
        manager.cancelAll();
        Thread.sleep(200);
        assertNull(notifications.getNotification(0));
    }
}
