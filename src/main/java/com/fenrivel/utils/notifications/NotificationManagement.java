/*
 * Schedules one local notification per distinct day value in the notification_days resource,
 * picking at random among the messages assigned to that day. Messages, extras and days are
 * parallel resource arrays read with the same index, so all three need the same length. That index
 * also serves as the alarm id, which lets cancelLocalNotifications cancel by counting the message
 * array.
 */
package com.fenrivel.utils.notifications;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenrivel.base.R;
import com.fenrivel.base.activities.LoadingActivity;
import com.fenrivel.utils.helpers.TimeConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class NotificationManagement {

    private Context mContext;
    private Activity mActivity;

    public NotificationManagement(Context ctx){
        mContext = ctx;
        // The cast throws if the context is not an Activity, so callers must pass one.
        mActivity = (Activity) mContext;
    }

    public void setLocalNotifications(){
        try {
            String[] notificationMessages = mContext.getResources().getStringArray(R.array.notification_messages);
            String[] notificationExtras = mContext.getResources().getStringArray(R.array.notification_extras);
            int[] notificationDays = mContext.getResources().getIntArray(R.array.notification_days);
            Set<Integer> uniqueDaysSet = new HashSet<Integer>();
            int i;
            for (i = 0; i < notificationDays.length; i++) {
                uniqueDaysSet.add(notificationDays[i]);
            }

            // One alarm is scheduled per entry here, so several messages sharing a day still yield
            // one notification: days {1, 1, 3} give two.
            Object[] uniqueNotificationDays = uniqueDaysSet.toArray();

            Random random = new Random();
            // Throws when the message array is empty; the catch below then logs it and nothing is
            // scheduled.
            int notificationIndex = random.nextInt(notificationMessages.length);

            for (i = 0; i < uniqueNotificationDays.length; i++) {

                // Pick a random notification scheduled for the current unique day
                while (!Integer.valueOf(notificationDays[notificationIndex]).equals(uniqueNotificationDays[i])) {
                    random = new Random();
                    notificationIndex = random.nextInt(notificationMessages.length);
                }

                String notificationTitle = mContext.getString(R.string.app_name);
                String notificationGameParam = mContext.getString(R.string.notification_game_parameter);
                // The message resource receives two format arguments: the app name, then the game
                // parameter.
                String notificationMessage = String.format(notificationMessages[notificationIndex], notificationTitle, notificationGameParam);

                String notification_extra = notificationExtras[notificationIndex];
                long notificationDelay = TimeConverter.daysToMilliseconds(notificationDays[notificationIndex]);

                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put(mContext.getString(R.string.notification_forward_parameter), notification_extra);


                // Distinct days accept distinct indexes, so each alarm from one call gets its own
                // id.
                NotificationPublisher.scheduleNotification(notificationIndex, notificationTitle, notificationMessage, notificationDelay, mContext, LoadingActivity.class, extras);
                Log.d("LNotification", "Notification scheduled! Index: " + notificationIndex);
            }
        }
        catch (Exception e){
            Log.d("LNotification", "Failed to schedule notification: " + e.getMessage());
        }
    }

    public void cancelLocalNotifications(){
        // Cancels ids 0 to count-1, covering every index setLocalNotifications can pass as an id.
        int notificationCount = mContext.getResources().getStringArray(R.array.notification_messages).length;

        for (int i = 0; i < notificationCount; i++){
            NotificationPublisher.cancelNotification(i, mContext);
        }
    }
}
