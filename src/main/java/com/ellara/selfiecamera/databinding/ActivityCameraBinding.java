/*
 * Binds the views of the activity_camera layout to typed fields, so callers reach them without
 * findViewById. Both bind and inflate end in the constructor. It fills a 21-slot array from the
 * root and the twenty ids in sViewsWithIds, then casts each slot to its field. executeBindings
 * updates no views, so the dirty flag only records whether a rebind is pending.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.camera.GridLineView;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class ActivityCameraBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is the root, so these
     * ids take slots 1 to 20.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero while a rebind is pending; it is read and written only under this object's lock.
     */
    private long mDirtyFlags;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView countdown;
    @NonNull
    public final ImageView filtersBtn;
    @NonNull
    public final ImageView flashBtn;
    @NonNull
    public final FrameLayout glviewFrameLayout;
    @NonNull
    public final ImageView gridBtn;
    @NonNull
    public final GridLineView gridLineView;
    @NonNull
    public final CameraRecordGLSurfaceView myGLSurfaceView;
    @NonNull
    public final ImageView openGallery;
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    public final RelativeLayout recyclerBg;
    @NonNull
    public final FrameLayout recyclerFrame;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView settings;
    @NonNull
    public final ImageView sizeChangeBtn;
    @NonNull
    public final ImageView switchCameraBtn;
    @NonNull
    public final ImageView takePicBtn;
    @NonNull
    public final ImageView takePicBtn2;
    @NonNull
    public final ImageView timerBtn;

    public ActivityCameraBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set, so hasPendingBindings is true from the start. invalidateAll
        // then sets it to 1 and schedules a rebind.
        this.mDirtyFlags = -1L;
        // There are 21 slots: the root at 0 plus twenty ids. For example, R.id.flash_btn is mapped
        // to 7, so bindings[7] becomes flashBtn. A view whose type differs from its cast throws
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.bottomFrame = (FrameLayout)bindings[13];
        this.bottomLayout = (LinearLayout)bindings[14];
        this.countdown = (TextView)bindings[4];
        this.filtersBtn = (ImageView)bindings[16];
        this.flashBtn = (ImageView)bindings[7];
        this.glviewFrameLayout = (FrameLayout)bindings[1];
        this.gridBtn = (ImageView)bindings[5];
        this.gridLineView = (GridLineView)bindings[3];
        this.myGLSurfaceView = (CameraRecordGLSurfaceView)bindings[2];
        this.openGallery = (ImageView)bindings[15];
        this.parentLayout = (RelativeLayout)bindings[0];
        // Clears the layout tag that bind checked, now that the root has been mapped.
        this.parentLayout.setTag(null);
        this.recyclerBg = (RelativeLayout)bindings[11];
        this.recyclerFrame = (FrameLayout)bindings[10];
        this.recyclerView = (RecyclerView)bindings[12];
        this.seekBar = (SeekBar)bindings[9];
        this.settings = (ImageView)bindings[8];
        this.sizeChangeBtn = (ImageView)bindings[18];
        this.switchCameraBtn = (ImageView)bindings[19];
        this.takePicBtn = (ImageView)bindings[20];
        this.takePicBtn2 = (ImageView)bindings[17];
        this.timerBtn = (ImageView)bindings[6];
        // Attaches this binding to the root view, so DataBindingUtil can find it from that view
        // later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        // The lock keeps this write atomic with the read-and-clear in executeBindings and the read
        // in hasPendingBindings.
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
        // Returns true for every id; no value is kept.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this){
            // A rebind only clears the flag; no views are updated.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and honours attachToRoot.
        return (ActivityCameraBinding)DataBindingUtil.inflate(inflater, R.layout.activity_camera, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and passed to bind, which checks its
        // tag.
        return bind(inflater.inflate(R.layout.activity_camera, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/activity_camera_0" is accepted. Any other view throws, with
        // the tag it actually had in the message.
        if (!"layout/activity_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCameraBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // The numbers 1 to 20 here are the array indexes the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.glviewFrameLayout, 1);
        sViewsWithIds.put(R.id.myGLSurfaceView, 2);
        sViewsWithIds.put(R.id.grid_line_view, 3);
        sViewsWithIds.put(R.id.countdown, 4);
        sViewsWithIds.put(R.id.grid_btn, 5);
        sViewsWithIds.put(R.id.timer_btn, 6);
        sViewsWithIds.put(R.id.flash_btn, 7);
        sViewsWithIds.put(R.id.settings, 8);
        sViewsWithIds.put(R.id.seekBar, 9);
        sViewsWithIds.put(R.id.recycler_frame, 10);
        sViewsWithIds.put(R.id.recycler_bg, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.bottom_frame, 13);
        sViewsWithIds.put(R.id.bottom_layout, 14);
        sViewsWithIds.put(R.id.openGallery, 15);
        sViewsWithIds.put(R.id.filters_btn, 16);
        sViewsWithIds.put(R.id.takePicBtn2, 17);
        sViewsWithIds.put(R.id.size_change_btn, 18);
        sViewsWithIds.put(R.id.switchCameraBtn, 19);
        sViewsWithIds.put(R.id.takePicBtn, 20);
    }
}
