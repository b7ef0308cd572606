/*
 * Receives the alarm broadcast, reads the title, message and ID extras, and posts a notification
 * whose tap starts the first activity listed for this package, passing the title and message along
 * as extras. An empty title or message posts nothing. A failed package lookup returns quietly, and
 * any other exception is logged under the "Unity" tag instead of leaving onReceive. The ID is also
 * the notification ID, so a later notification with the same ID replaces the one on screen.
 */
package jp.co.bellatix.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // Without an "nid" extra, the ID falls back to 0.
            int nid = intent.getIntExtra("nid", 0);
            Log.i("Unity", "LocalNotificationReceiver onReceive title="+title+",message="+message);

            // A missing title or message extra is null, so length() throws, and the outer catch
            // logs the error.
            if(title.length() > 0 && message.length() > 0) {
                PackageManager pm = context.getPackageManager();

                PackageInfo packageInfo = null;
                try {
                    packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                String pkgName = context.getPackageName();
                // The first activity in the package's declared list becomes the launch target.
                String clsName = packageInfo.activities[0].name;

                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.putExtra("title", title);
                launchIntent.putExtra("message", message);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setClassName(pkgName, clsName);
                // A broadcast receiver's context is not an activity, so starting an activity from
                // it needs a new task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The notification ID is the request code, so FLAG_CANCEL_CURRENT only cancels the
                // tap intent of the notification that this one replaces.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context,
                        nid,
                        launchIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

                ApplicationInfo appInfo = null;
                try {
                    appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // The application icon resource serves as the small icon and, once decoded to a
                // bitmap, as the large icon.
                int pkgIcon = appInfo.icon;
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), pkgIcon);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentIntent(contentIntent);
                builder.setWhen(System.currentTimeMillis()); // システム日時をセット
                builder.setSmallIcon(pkgIcon);
                builder.setLargeIcon(largeIcon);
                builder.setTicker(title); // ステータスバーに表示されるテキスト
                builder.setContentTitle(title); // 通知バーに表示されるテキスト
                builder.setContentText(message); // 通知バーに表示されるテキスト
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND); // LED、音で通知
                builder.setAutoCancel(true); // タップされたらステータスバーから消す

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The receiver's ID becomes the notification ID, which is why a repeat ID updates
                // the posted notification in place.
                notificationManager.notify(nid, builder.build());
            }
        } catch(Exception e) {
            // Catching here keeps an exception from leaving onReceive.
            Log.e("Unity", e.toString());
        }
    }
}
