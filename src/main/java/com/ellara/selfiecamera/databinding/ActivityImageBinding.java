/*
 * Binds the views of the activity_image layout, including the AdView banner and the
 * ImageGLSurfaceView, to typed fields. Both bind and inflate lead to the constructor. It fills a
 * 14-slot array from the root and the thirteen ids in sViewsWithIds, then casts each slot to its
 * field. executeBindings updates no views, so a rebind only clears the pending flag.
 */
package com.ellara.selfiecamera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.ellara.selfiecamera.R;

import org.wysaid.view.ImageGLSurfaceView;

public class ActivityImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view id its slot in the mapped array. Slot 0 is the root, and the ids take 1 to
     * 13.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    public final AdView adView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ImageView crop;
    @NonNull
    public final ImageView filter;
    @NonNull
    public final ImageGLSurfaceView glSurfaceImageView;
    /**
     * The root view is private, unlike the other fields; callers reach it through getRoot().
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout recyclerFrame;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView saveSingleFrameBtn;
    @NonNull
    public final ImageView saveSingleFrameBtn2;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView share;

    public ActivityImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // There are 14 slots: the root plus thirteen ids. For example, R.id.share maps to 9, so
        // bindings[9] becomes share. A cast throws ClassCastException if the layout's view type
        // differs.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.adView = (AdView)bindings[1];
        this.back = (ImageView)bindings[8];
        this.bottomFrame = (FrameLayout)bindings[6];
        this.buttonLayout = (LinearLayout)bindings[7];
        this.crop = (ImageView)bindings[11];
        this.filter = (ImageView)bindings[10];
        this.glSurfaceImageView = (ImageGLSurfaceView)bindings[2];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked, before setRootTag attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.recyclerFrame = (FrameLayout)bindings[4];
        this.recyclerView = (RecyclerView)bindings[5];
        this.saveSingleFrameBtn = (ImageView)bindings[13];
        this.saveSingleFrameBtn2 = (ImageView)bindings[12];
        this.seekBar = (SeekBar)bindings[3];
        this.share = (ImageView)bindings[9];
        this.setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        this.invalidateAll();
    }

    public void invalidateAll() {
        // This lock is shared with hasPendingBindings and executeBindings, so the flag is never
        // read mid-update.
        synchronized(this){
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this){
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this){
            // A rebind only resets the flag; no views receive values.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and binds it, honouring attachToRoot.
        return (ActivityImageBinding)DataBindingUtil.inflate(inflater, R.layout.activity_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout detached, then calls bind, which validates the root tag.
        return bind(inflater.inflate(R.layout.activity_image, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as the activity_image root, naming the tag it found.
        if (!"layout/activity_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityImageBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // The numbers 1 to 13 here are the array indexes the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adView, 1);
        sViewsWithIds.put(R.id.glSurfaceImageView, 2);
        sViewsWithIds.put(R.id.seekBar, 3);
        sViewsWithIds.put(R.id.recycler_frame, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.bottom_frame, 6);
        sViewsWithIds.put(R.id.button_layout, 7);
        sViewsWithIds.put(R.id.back, 8);
        sViewsWithIds.put(R.id.share, 9);
        sViewsWithIds.put(R.id.filter, 10);
        sViewsWithIds.put(R.id.crop, 11);
        sViewsWithIds.put(R.id.saveSingleFrameBtn2, 12);
        sViewsWithIds.put(R.id.saveSingleFrameBtn, 13);
    }
}
