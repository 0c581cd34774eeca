/*
 * Schedules reminder alarms and posts the notifications they lead to. setReminder first cancels
 * any alarm for the same class and request code, then re-enables that receiver component and
 * registers a broadcast PendingIntent that carries the request code as an extra. AlarmReceiver
 * passes that code to showNotification, which picks the text by code and posts it with the code as
 * the notification id. On Android O and later a channel is created through the lazily cached
 * manager; older versions set the sound on the builder instead.
 */
package com.ellara.selfiecamera.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.ellara.selfiecamera.App;
import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.filters.Filters;
import com.ellara.selfiecamera.util.Constants;

import static android.app.AlarmManager.RTC_WAKEUP;

public class NotificationScheduler {
    /**
     * A single channel id is used for every notification this class posts, so all of them share
     * one user-facing channel setting.
     */
    private static final String CHANNEL_ONE_ID = "1";
    private static final CharSequence CHANNEL_ONE_NAME = "ALL NOTIFICATIONS";
    /**
     * Filled on first use by getManager from the App instance and then reused.
     */
    private static NotificationManager notifManager;


    /**
     * alarmTime is wall-clock milliseconds since the epoch, as RTC_WAKEUP expects; a
     * repeatingInterval of 0 means a one-shot alarm. cls must be a broadcast receiver, since the
     * alarm fires through getBroadcast.
     */
    public static void setReminder(Context context, Class<?> cls, Long alarmTime, int requestCodeVal, long repeatingInterval) {
        // Cancelling disables the component, so it must run before the enable below; in the
        // reverse order the receiver would end up disabled and the alarm would never be delivered.
        cancelReminder(context, cls, requestCodeVal);
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(context, cls);
        alarmIntent.putExtra(Constants.Notifications.RC_KEY, requestCodeVal);
        // The request code keys the PendingIntent, so calling again with the same class and code
        // replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCodeVal, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);

        // If the filter check fails, nothing is scheduled, and because cancelReminder already ran,
        // any earlier alarm for this code is gone. With the default counter of 21, an
        // EFFECT_CONFIGS length of 21 or more schedules the alarm and a length of 20 does not.
        if (repeatingInterval != 0) {
            // Repeating reminders only while not every filter is unlocked yet
            if(Filters.EFFECT_CONFIGS.length
                    >= Constants.UNLOCKED_FILTER_COUNTER) {

                // Inexact repeating lets the system batch wakeups; the first firing is near
                // alarmTime, then roughly every repeatingInterval.
                am.setInexactRepeating(RTC_WAKEUP, alarmTime, repeatingInterval, pendingIntent);
            }
        } else {
            // On API 19 and later set() is also inexact, so the one-shot alarm may fire somewhat
            // after alarmTime.
            am.set(RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    /**
     * The intent here has no extra, but PendingIntent matching ignores extras, so it still matches
     * the one built by setReminder for the same class and request code. Both the alarm and the
     * PendingIntent itself are cancelled.
     */
    private static void cancelReminder(Context context, Class<?> cls, int requestCode) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // A disabled component receives no broadcasts until setReminder enables it again;
        // DONT_KILL_APP keeps the running process alive during the change.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am =
                (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * requestCode serves three roles: the PendingIntent request code, the selector for the text,
     * and the notification id, so a later notification with the same code replaces the earlier one
     * in the shade.
     */
    static void showNotification(Context context, Class<?> cls, int requestCode) {
        NotificationCompat.Builder notificationBuilder;
        String title;
        String content;
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(context, cls);
        // If the target activity is already in the task, the activities above it are finished
        // instead of a second copy being stacked on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(Constants.Notifications.RC_KEY, requestCode);

        // Adding the manifest parent stack means Back from the opened activity goes to its
        // declared parent rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent intent = stackBuilder.getPendingIntent(requestCode,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The three known codes currently produce the same text and an empty title; any other code
        // falls to the default and posts a notification whose content is empty as well.
        switch (requestCode) {
            case Constants.Notifications.FILTER_UNLOCK_ON_APP_OPEN_RC:
                title = "";
                content = "You haven't tried all our filters! Take a selfie now and make your selfie game strong!";
                break;
            case Constants.Notifications.FILTER_UNLOCK_ON_RATE_RC:
                title = "";
                content = "You haven't tried all our filters! Take a selfie now and make your selfie game strong!";
                break;
            case Constants.Notifications.SEVEN_DAY_UNLOCK_RC:
                title = "";
                content = "You haven't tried all our filters! Take a selfie now and make your selfie game strong!";
                break;
            default:
                title = "";
                content = "";
        }

        // From Android O a notification needs a channel; the sound then comes from the channel's
        // importance and defaults, which is why this branch never calls setSound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notif_icon)
                    .setColor(ContextCompat.getColor(App.getInstance(), R.color.colorPrimary))
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentText(content)
                    .setContentIntent(intent)
                    .build();

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(requestCode, notification);
        } else {

            // Builder without a channel for pre-O devices; no title is set here, and the sound is
            // given explicitly using the default notification ringtone.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setSmallIcon(R.drawable.notif_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setColor(App.getInstance().getResources().getColor(R.color.colorPrimary))
                    .setContentText(content)
                    .setContentIntent(intent);

            Notification mNotification = notificationBuilder.build();
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assert notificationManager != null;
            notificationManager.notify(requestCode, mNotification);
        }
    }

    /**
     * Lazily fetches the system service once from the App instance and caches it in the static
     * field for later calls.
     */
    private static NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
