package com.ellara.selfiecamera.gallery.matisse;

import android.app.Activity;
import android.content.Intent;

import com.ellara.selfiecamera.gallery.matisse.engine.ImageEngine;
import com.ellara.selfiecamera.gallery.matisse.internal.entity.SelectionSpec;
import com.ellara.selfiecamera.gallery.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Sets up the picker for one selection, then starts it.
 */
public final class SelectionCreator {

    private final Activity mActivity;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
    }

    /** The picker lists the images store alone, so it always shows a single media type. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mSelectionSpec.themeId = themeId;
        return this;
    }

    /** The picker picks one image, the first one tapped, and numbers none. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** The picker picks one image, the first one tapped. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, MatisseActivity.class), requestCode);
    }
}
