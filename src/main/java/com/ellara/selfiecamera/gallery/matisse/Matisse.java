package com.ellara.selfiecamera.gallery.matisse;

import android.app.Activity;

import java.util.Set;

/**
 * Entry point of the image picker: Matisse.from(activity).choose(types)...forResult(requestCode)
 * starts it, and the picked image comes back to the activity as the result intent's data.
 */
public final class Matisse {

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mActivity, mimeTypes);
    }
}
