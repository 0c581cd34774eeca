package com.ellara.selfiecamera.gallery.matisse.filter;

import android.content.Context;

import com.ellara.selfiecamera.gallery.matisse.MimeType;
import com.ellara.selfiecamera.gallery.matisse.internal.entity.IncapableCause;
import com.ellara.selfiecamera.gallery.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Base {@link Filter} used to filter out specific {@link Item} according to supported {@link MimeType}s
 * for each selection.
 *
 */
public abstract class Filter {

    public static final int K = 1024;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int MIN = 0;

    /**
     * filter the selection logic
     */
    public abstract IncapableCause filter(Context context, Item item);


    /**
     * filter constraint type
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * @return true: need to filter
     *         false: no filter check needed
     */
    protected boolean needFiltering(Context context, Item item) {
        // Returns true at the first matching MIME type. An empty constraint set always gives
        // false, so nothing is filtered.
        for (MimeType type : constraintTypes()) {
            // Each check goes through the ContentResolver for the item's content URI.
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
