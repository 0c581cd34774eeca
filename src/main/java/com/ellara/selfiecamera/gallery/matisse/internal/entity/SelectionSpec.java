package com.ellara.selfiecamera.gallery.matisse.internal.entity;

import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.gallery.matisse.MimeType;
import com.ellara.selfiecamera.gallery.matisse.engine.ImageEngine;

import java.util.Set;

/**
 * What the running selection was set up with; SelectionCreator writes it, the picker reads it.
 */
public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public int themeId = R.style.Matisse_Zhihu;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
