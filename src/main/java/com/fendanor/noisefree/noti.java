/*
 * Runs as a started service that, on each start, puts the app in the foreground with an ongoing,
 * low-importance notification titled with the app's label; tapping the notification opens main.
 * The static start sub reaches the service only through mostCurrent, which is set when the service
 * is created.
 */
package com.fendanor.noisefree;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import anywheresoftware.b4a.B4AService;

/** Keeps the app in the foreground, with an ongoing notification that opens main, while the sound plays. */
public class noti extends B4AService {
    static noti mostCurrent;

    public static Class<?> getObject() {
        return noti.class;
    }

    @Override
    public void onCreate() {
        // This must be set before any start, because _service_start is static and works only
        // through this field; Android always creates a service before it delivers the first start
        // command.
        mostCurrent = this;
        super.onCreate();
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _service_start(Intent _startingintent) throws Exception {
        CharSequence appName = mostCurrent.getApplicationInfo().loadLabel(mostCurrent.getPackageManager());
        NotificationManager manager = mostCurrent.getSystemService(NotificationManager.class);
        // Each start creates the channel again; Android keeps one channel per id, so repeating the
        // call does not add channels.
        manager.createNotificationChannel(new NotificationChannel("noti", appName, NotificationManager.IMPORTANCE_LOW));
        // Android 12 and later require FLAG_IMMUTABLE. Request code 0 with the same intent to main
        // gives the same PendingIntent on every start.
        PendingIntent open = PendingIntent.getActivity(mostCurrent, 0, new Intent(mostCurrent, main.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(mostCurrent, "noti")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(appName)
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        mostCurrent.startForeground(1, notification);
        return "";
    }
}
