/*
 * Builds notifications in advance and delivers them later through an AlarmManager alarm that
 * broadcasts back to this receiver. scheduleNotification packs the finished Notification, its id
 * and any extras into a broadcast intent. When the alarm fires, onReceive unpacks it, posts it and
 * keeps the intent in a static field. cancelNotification rebuilds a matching PendingIntent from
 * the id to drop a pending alarm.
 */
package com.fenrivel.utils.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.fenrivel.base.R;

import java.util.Iterator;
import java.util.Map;

public class NotificationPublisher extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    /**
     * The last broadcast intent received, which keeps its extras reachable after the notification
     * is shown; null until the first alarm fires.
     */
    public static Intent NotificationIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id defaults to 0, so such a notification replaces any already shown under id
        // 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);

        NotificationIntent = intent;
    }

    public static void scheduleNotification(int id,String title, String content, long delayInMilliseconds, Context context, Class intentClass, Map<String, String> extras) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.spades)
                .setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setContentText(content)
                .setTicker(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS|Notification.FLAG_AUTO_CANCEL)
                .setStyle(bigTextStyle);

        // Intent to broadcast.
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        // This is where we specify which activity we wish to open on tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, intentClass), PendingIntent.FLAG_UPDATE_CURRENT);
        // The tap target uses the id as its request code with FLAG_UPDATE_CURRENT, so rescheduling
        // the same id reuses that PendingIntent rather than adding another.
        builder.setContentIntent(contentIntent);

        // add extras ones
        if (extras != null) {
            // Extras go onto the broadcast intent, not the activity intent. Each entry is removed
            // from the caller's map while copying, so the map is empty afterwards and must support
            // removal.
            Iterator it = extras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                notificationIntent.putExtra(pair.getKey().toString(), pair.getValue().toString());
                it.remove();
            }
        }

        notificationIntent.putExtra(NOTIFICATION_ID, id);
        notificationIntent.putExtra(NOTIFICATION, builder.build());

        // cancelNotification must reproduce this same component and request code; Android ignores
        // extras when matching PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delay runs on the elapsed-realtime clock, which counts deep sleep and ignores
        // wall-clock changes, and the WAKEUP type wakes the device. A 2-day delay fires
        // 172,800,000 ms from now.
        long futureInMillis = SystemClock.elapsedRealtime() + delayInMilliseconds;
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    public static void cancelNotification(int id, Context context) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        // For the same id this yields a PendingIntent equal to the scheduled one, which is what
        // AlarmManager.cancel matches on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        try {
            alarmManager.cancel(pendingIntent);
            Log.i("LNotification", "Notification canceled id: " + id);
        }
        catch (Exception e){
            Log.e("LNotification", "Failed to cancel notification"+e.getMessage());
        }
    }
}
