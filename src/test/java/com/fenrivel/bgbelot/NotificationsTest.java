/*
 * Checks local notification scheduling: NotificationManagement sets one alarm per distinct day in
 * notification_days, and each alarm's broadcast carries the notification, its message and its
 * extra. NotificationPublisher then posts that same notification, whose tap opens the loading
 * screen, and cancelling removes every alarm. A second test swaps in its own day values through
 * DaysActivity to check days above 127.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;

import com.fenrivel.base.activities.LoadingActivity;
import com.fenrivel.base.activities.UserFeedbackActivity;
import com.fenrivel.utils.notifications.NotificationManagement;
import com.fenrivel.utils.notifications.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** An activity whose notification_days are the ones that the test gives. */
    public static class DaysActivity extends Activity {
        /**
         * Null until useDays is called, and the plain resources are used until then.
         */
        private Resources withDays;

        @Override
        public Resources getResources() {
            return withDays != null ? withDays : super.getResources();
        }

        void useDays(int[] days) {
            Resources base = super.getResources();
            // The new Resources shares the activity's assets, metrics and configuration and
            // changes only what getIntArray returns for notification_days; any other array id goes
            // to the normal lookup.
            withDays = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public int[] getIntArray(int id) {
                    return id == R.array.notification_days ? days : super.getIntArray(id);
                }
            };
        }
    }

    @Test
    public void oneAlarmPerDistinctDayWhoseBroadcastPostsTheNotificationUntilCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        String[] messages = activity.getResources().getStringArray(R.array.notification_messages);
        String[] extras = activity.getResources().getStringArray(R.array.notification_extras);
        int[] days = activity.getResources().getIntArray(R.array.notification_days);
        String forwardKey = activity.getString(R.string.notification_forward_parameter);

        NotificationManagement management = new NotificationManagement(activity);
        management.setLocalNotifications();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Two alarms are expected, and the map below shows their days are 1 and 3.
        assertEquals(2, scheduled.size());
        Map<Integer, Intent> byDay = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            // The NOTIFICATION_ID extra is the index into the days, messages and extras arrays; a
            // missing extra gives -1, and reading the array with it would throw.
            int index = broadcast.getIntExtra(NotificationPublisher.NOTIFICATION_ID, -1);
            // The long literal keeps the product from overflowing int: day 3 gives 259,200,000 ms,
            // and day 180 would give 15,552,000,000 ms, which is past the int range.
            long delay = days[index] * 86_400_000L;
            // The trigger must equal the elapsed-realtime clock plus the delay exactly, so the
            // alarms are set on that clock.
            assertEquals(SystemClock.elapsedRealtime() + delay, alarm.getTriggerAtMs());
            assertEquals(extras[index], broadcast.getStringExtra(forwardKey));
            Notification notification = broadcast.getParcelableExtra(NotificationPublisher.NOTIFICATION);
            // Each message is a format string filled with the app name and the game parameter, in
            // that order.
            assertEquals(String.format(messages[index], activity.getString(R.string.app_name),
                    activity.getString(R.string.notification_game_parameter)),
                    shadowOf(notification).getContentText().toString());
            assertEquals(LoadingActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            byDay.put(days[index], broadcast);
        }
        assertTrue(byDay.containsKey(1));
        assertTrue(byDay.containsKey(3));

        Intent dayThree = byDay.get(3);
        new NotificationPublisher().onReceive(activity, dayThree);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The day-3 broadcast is expected to be posted under id 2.
        Notification posted = shadowOf(manager).getNotification(2);
        // assertSame: the posted notification is the very object carried in the broadcast, not a
        // rebuilt copy.
        assertSame(dayThree.getParcelableExtra(NotificationPublisher.NOTIFICATION), posted);
        // Cleared so that the next started activity can only come from sending the content intent.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        posted.contentIntent.send();
        assertEquals(LoadingActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());

        management.cancelLocalNotifications();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void daysAbove127AreMatchedByValue() throws Exception {
        DaysActivity activity = Robolectric.buildActivity(DaysActivity.class).setup().get();
        // 180 appears twice, so only two alarms may be set. Boxed Integer values above 127 are not
        // cached, so matching them with == instead of equals would not find the duplicate.
        activity.useDays(new int[] {180, 180, 365});
        // Scheduling runs on its own daemon thread with a 10-second join, so a scheduling loop
        // that never ends fails the isAlive check instead of hanging the test run.
        Thread scheduling = new Thread(() -> new NotificationManagement(activity).setLocalNotifications());
        scheduling.setDaemon(true);
        scheduling.start();
        scheduling.join(10_000);
        assertFalse(scheduling.isAlive());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }
}
