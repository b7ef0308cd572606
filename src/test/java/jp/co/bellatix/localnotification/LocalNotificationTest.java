/*
 * Tests LocalNotification.sendLocalNotification under Robolectric by scheduling through the static
 * call and checking the alarm that the shadowed AlarmManager holds. Some tests then fire that
 * alarm and idle the main looper, and check what the shadowed NotificationManager received. setUp
 * builds RalnevanUnitySDKActivity before each test and takes both shadows from its system
 * services, so every test starts with no alarms and no notifications.
 */
package jp.co.bellatix.localnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.android.unity3d.RalnevanUnitySDKActivity;

import jp.co.bellatix.UnityLib.R;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    /**
     * Fires only the earliest scheduled alarm, then runs the main looper's pending work, so that
     * the notification the alarm leads to is posted before the caller asserts on it.
     */
    private void fireNextAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensTheActivity() {
        LocalNotification.sendLocalNotification("Stamina", "Full again", 60, 7);
        // The delay argument is in seconds, so 60 is expected 60000 ms past the current
        // elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        fireNextAlarm();
        Notification notification = notifications.getNotification(7);
        assertEquals("Stamina", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, notification.icon);
        // The tap intent saved behind the pending intent must open the activity and carry the
        // title and message back as extras under "title" and "message".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RalnevanUnitySDKActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Stamina", tap.getStringExtra("title"));
        assertEquals("Full again", tap.getStringExtra("message"));
    }

    @Test
    public void resendWithSameIdKeepsOneAlarmAndLongDelaysLieAhead() {
        LocalNotification.sendLocalNotification("a", "b", 60, 1);
        LocalNotification.sendLocalNotification("a", "b", 30 * 24 * 3600, 1);
        // The second call reuses id 1, so it replaces the 60-second alarm rather than adding one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The 30L keeps the product in long: 30 days is 2,592,000,000 ms, above int's maximum of
        // 2,147,483,647, so an int multiply would overflow.
        assertEquals(SystemClock.elapsedRealtime() + 30L * 24 * 3600 * 1000,
            alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void emptyTitlePostsNothing() {
        // The test still fires the next alarm, and expects that nothing is posted for an empty
        // title.
        LocalNotification.sendLocalNotification("", "b", 1, 2);
        fireNextAlarm();
        assertEquals(0, notifications.size());
    }
}
