/*
 * Runs in the background and, while running, posts the same notification once per interval from a
 * worker thread; tapping the notification opens the promoted app's store page. onCreate builds the
 * notification and sets the shared running flag, and onStartCommand starts the loop. onDestroy
 * clears the flag, so the loop ends after its current sleep. The flag is static, so other code in
 * the process can read it.
 */
package com.example.mohamed.textsdecoration.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dev.textsdecoration.R;
import com.example.mohamed.textsdecoration.ads.AdManager;

public class OpenAppService extends Service {

    private static String TAG = "OpenAppService";

    /**
     * Volatile because the worker thread reads it while the main thread writes it in onCreate and
     * onDestroy.
     */
    public static volatile boolean running;

    private NotificationManager notificationManager;

    private Context context;

    // builder for the periodic notification
    private NotificationCompat.Builder notificationBuilder;

    // interval for notification to appear
    private long intervalMillis = 54000000;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any loop exists, since onCreate runs before the first onStartCommand.
        running = true;
        context = this;
        setupNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag does not wake a sleeping thread; the check after the sleep keeps it
        // from posting once the service is gone.
        running = false;
        Toast.makeText(context, "StopService", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command starts its own loop thread; the loop sleeps first, so the first post
        // comes one full interval after the start, not at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // thread sleeps for 15 hours
                    SystemClock.sleep(intervalMillis);

                    if (running) {
                        // Id 0 is fixed, so each post replaces the previous notification instead
                        // of adding another.
                        notificationManager.notify(0, notificationBuilder.build());
                    }
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service is only started.
        return null;
    }

    private void setupNotification() {

        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.iconzkhrafa);
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_zkhrafa));
        notificationBuilder.setContentText(getString(R.string.textNotification));
        notificationBuilder.setAutoCancel(true);
        // Values alternate off and on in milliseconds, starting with the delay: wait 500, vibrate
        // 500, wait 500, vibrate 500.
        notificationBuilder.setVibrate(new long[]{500, 500, 500, 500});
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.playStoreUrl));
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes its data
        // if it is built again.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(intent);

        // Set here so it exists before onStartCommand's thread calls notify on it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
