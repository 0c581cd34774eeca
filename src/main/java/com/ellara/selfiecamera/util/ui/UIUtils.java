/*
 * Small shared screen helpers: a rating dialog, a connectivity dialog, a short toast, and a
 * programmatic click on a list entry that is laid out.
 */
package com.ellara.selfiecamera.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

public class UIUtils {

    /**
     * Asks for a rating; "Rate" opens the app's page in the store.
     */
    public static void showRateAlert(final Activity activity) {
        // The dialog is built on the activity, so the activity must still be showing; "Later" only
        // dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("Rate Selfie Camera")
                .setMessage("Enjoying Selfie Camera? Please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store link is built from the running package name, so it points at
                        // the package the activity belongs to.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Tells the user that more filters need a connection; its single OK button has no action
     * attached.
     */
    public static void showConnectivityAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No connection")
                .setMessage("Connect to the internet to unlock the next filters.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clicks the list entry at position if it is laid out; an entry that is not does nothing.
     */
    public static void clickItem(RecyclerView list, int position) {
        // Only entries that currently have a view holder are found, so an off-screen position
        // gives null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null)
            holder.itemView.performClick();
    }
}
