/*
 * Schedules a one-shot alarm that, after a delay in seconds, broadcasts a title, a message and a
 * notification ID to LocalNotificationReceiver, which then posts the notification. The
 * notification ID is the PendingIntent request code, so scheduling again with the same ID replaces
 * the earlier alarm, while different IDs can be pending together.
 */
package jp.co.bellatix.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LocalNotification {
    /**
     * ローカル通知を送信する
     * @param title 通知タイトル
     * @param message 通知メッセージ
     * @param delay 遅延時間（秒）
     * @param notification_id 通知ID
     */
    public static void sendLocalNotification(String title, String message, int delay, int notification_id) {
        Log.i("Unity", "sendLocalNotification " + title + "," + message + "," + delay);

        Activity act = UnityPlayer.currentActivity;
        Context context = act.getApplicationContext();

        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("nid", notification_id);
        PendingIntent pending = PendingIntent.getBroadcast(
                context,
                notification_id,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Removes any alarm still registered for a matching PendingIntent before setting the new
        // one.
        cancelLocalNotification(pending);

        // Seconds become milliseconds in long arithmetic, so a long delay cannot overflow.
        long triggerTime = SystemClock.elapsedRealtime() + (delay * 1000L);
        AlarmManager am = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, so wall-clock changes do not move the
        // alarm, and it wakes the device; for example, a delay of 60 fires 60000 ms after this
        // call.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pending);
    }

    /**
     * ローカル通知をキャンセルする
     */
    public static void cancelLocalNotification(PendingIntent pending) {
        // This needs UnityPlayer.currentActivity to be set when it is called.
        AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
    }
}
