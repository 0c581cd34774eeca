/*
 * Shows the cached ad image in a full-screen dialog and opens the ad's app link when the image is
 * tapped. show sets the static flag AdConstants.CROSS_AD_IS_SHOWING. dismiss and the dismiss
 * listener clear it. isShowing reports that shared flag, not this dialog's own state.
 */
package com.ellara.crossads.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ellara.crossads.CrossAds;
import com.ellara.crossads.R;

import java.io.File;

public class AdViewDialog {

    private final Dialog dialog;
    private final ImageView close;
    private final ImageView image;
    private final Activity activity;

    public AdViewDialog(Activity activity, String savedImagePath) {
        this.activity = activity;
        this.dialog = new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.custom_ad);
        this.dialog.setCancelable(true);
        // Clears the flag on any dismissal, including a back-button cancel, which does not go
        // through dismiss().
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AdConstants.CROSS_AD_IS_SHOWING = false;
            }
        });

        this.image = this.dialog.findViewById(R.id.image);

        File imgFile = new File(savedImagePath);
        Log.d("IMAGE", "saved path " + savedImagePath);

        // If the file is missing, the image view stays empty but the dialog is still built.
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            this.image.setImageBitmap(myBitmap);

        }
        this.close = this.dialog.findViewById(R.id.close);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog directly; the listener above still clears the flag.
                dialog.dismiss();
                SharedPreferences sharedPreferences = CrossAds.getContext().getSharedPreferences("sp_ads", Context.MODE_PRIVATE);
                String appLink = sharedPreferences.getString("key_app_link", "");
                String referrer = sharedPreferences.getString("key_referrer_name", "");
                if (!appLink.equals("")) {
                    // The referrer is joined with "&", so a link L and referrer R open
                    // L&referrer=R. Nothing opens when no link is stored.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink + "&referrer=" + referrer)));
                }

            }
        });
    }

    public void show() {
        this.dialog.show();
        AdConstants.CROSS_AD_IS_SHOWING = true;
    }

    public void dismiss() {
        this.dialog.dismiss();
        AdConstants.CROSS_AD_IS_SHOWING = false;
    }

    /**
     * The flag is shared by all instances, so with two dialogs it reflects whichever changed it
     * last.
     */
    public boolean isShowing() {
        return AdConstants.CROSS_AD_IS_SHOWING;
    }

}
