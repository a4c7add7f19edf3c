/*
 * Builds and posts system notifications for pushed messages, and offers static helpers to check
 * whether the app's process is in the foreground and to clear the tray. A caller constructs it
 * with a Context and calls showNotificationMessage. A message with no image URL goes straight to
 * showSmallNotification. A valid web URL instead starts an AsyncTask that downloads the bitmap off
 * the main thread and posts a big-picture notification from onPostExecute. Both paths turn the
 * timestamp string into the notification time through getTimeMilliSec and rely on the Context held
 * in mContext.
 */
package com.syreza.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.syreza.R;
import com.syreza.common.activity.startup.SplashActivity;
import com.syreza.common.constant.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    private static String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Context used to build pending intents, resolve the sound resource and reach system services;
     * the inner download task reads it as well.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Overload with no image, so a non-empty message always takes the small-notification path.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Returns without posting when message is null or empty. A non-empty imageUrl must be longer
     * than four characters and match Patterns.WEB_URL; such a URL goes to the download task, which
     * builds its own PendingIntent and ignores the one made here. A non-empty URL that fails the
     * check posts nothing.
     */
    public void showNotificationMessage(final String title, final String message, final String timeStamp, Intent intent, String imageUrl) {
        // Check for empty push message
        if (TextUtils.isEmpty(message))
            return;
        // notification icon
        final int icon = R.mipmap.ic_launcher;
        // CLEAR_TOP with SINGLE_TOP makes a tap deliver the intent to an existing instance of the
        // target activity at the top of the stack instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // first, so only the newest extras are delivered and older holders of the old one can no
        // longer send it.
        final PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mContext,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(
                        mContext);

        // Points at a raw resource named notification inside this app's own package, used as the
        // small notification's sound.
        final Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");
        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                if (imageUrl != null) {
                    // Runs asynchronously: this method returns at once and the notification
                    // appears only after the download finishes.
                    new generatePictureStyleNotification(imageUrl, icon, title, message, timeStamp).execute();

                } else {

                    showSmallNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);


                }
            }
        } else {
            showSmallNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound);

        }
    }


    /**
     * Posts a text notification whose expanded form shows the whole message. Builder setters keep
     * their last value, so the shown time is the parsed timestamp (0 when parsing fails) and the
     * style in effect is the BigTextStyle.
     */
    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        Notification notification;

        notification = mBuilder.setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(inboxStyle)
                .setWhen(getTimeMilliSec(timeStamp))
                .setSmallIcon(R.mipmap.ic_stat_notification)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shared counter is incremented on each post, so every small notification gets its own
        // id and none replaces an earlier one; the counter lives in Constants, not in this
        // instance.
        notificationManager.notify(Constants.NOTIFICATION_ID++, notification);
    }

    /**
     * Method checks if the app is in background or not
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as background and flips only on a positive match below.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // API levels above 20 inspect the running processes; older levels read the top activity of
        // the most recent task.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                // Only processes at foreground importance count, and the app is foreground if any
                // such process lists this package.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // getRunningTasks orders tasks most recent first, so index 0 is the task currently in
            // front.
            List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks((Integer.MAX_VALUE));
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    // Clears notification tray messages
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, both the counter-numbered small ones and
        // the fixed-id big-picture one.
        notificationManager.cancelAll();

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds;
     * text the formatter can't parse logs the stack trace and yields 0, which the builders then
     * use as the notification time.
     */
    public static long getTimeMilliSec(String timeStamp) {
        // SimpleDateFormat is not thread-safe, so a fresh instance is made per call rather than
        // shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Downloads the notification image and then shows it as a big picture notification.
     */
    class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * Captured at construction because the task runs later and reads them in onPostExecute.
         */
        private String title, message, timeStamp, imageUrl;
        int icon;

        public generatePictureStyleNotification(String imageUrl, int icon,
                                                String title, String message,
                                                String timeStamp) {
            super();
            this.imageUrl = imageUrl;
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.timeStamp = timeStamp;
        }

        /**
         * Runs on a worker thread, ignores params and fetches imageUrl. Returns the decoded
         * bitmap, or null on a malformed URL, an I/O error, or bytes BitmapFactory can't decode;
         * the finally block closes the stream and disconnects on every path.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream in = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.imageUrl);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);

                return myBitmap;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread with the download result and passes it on even when it is null.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The tap target is always SplashActivity, regardless of the intent passed to
            // showNotificationMessage.
            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra("key", "value");

            // Request code 100 keeps this PendingIntent distinct from the one made with code 0;
            // FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            showBigNotification(result, pendingIntent);

        }

        /**
         * Shows a notification with the big picture style
         *
         * @param bitmap
         */
        private void showBigNotification(Bitmap bitmap, PendingIntent pendingIntent) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(
                            mContext);

            // The expanded view shows the picture under the title, with the message as summary
            // after Html.fromHtml strips its markup.
            NotificationCompat.BigPictureStyle bigPictureStyle =
                    new NotificationCompat.BigPictureStyle();

            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(bitmap);

            Notification notification;


            // As in the small path, the later setWhen wins, giving the parsed timestamp.
            notification = mBuilder.setTicker(title)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigPictureStyle)
                    .setWhen(getTimeMilliSec(timeStamp))
                    .setSmallIcon(R.mipmap.ic_stat_notification)
                    .setContentText(message)
                    .build();

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id, so each new picture notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(Constants.NOTIFICATION_ID_BIG_IMAGE, notification);

        }

    }

}
