/*
 * Broadcast receiver that reads the request code from the intent extras, falling back to DEF_VAL
 * (100, the same value as the app-open code), and posts the notification for that code, which
 * opens CameraActivity when tapped.
 */
package com.ellara.selfiecamera.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellara.selfiecamera.camera.CameraActivity;
import com.ellara.selfiecamera.util.Constants;

public class AlarmReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int requestCode = intent.getExtras().getInt(Constants.Notifications.RC_KEY,
                Constants.Notifications.DEF_VAL);
        NotificationScheduler.showNotification(context, CameraActivity.class, requestCode);
    }
}
