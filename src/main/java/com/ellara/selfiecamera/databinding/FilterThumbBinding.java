/*
 * Data binding for the filter_thumb layout. It finds the layout's five views once, in the
 * constructor, and keeps them in public final fields, so callers reach the card, image, name, lock
 * icon and border without findViewById. The layout has no binding variables, so a rebind has
 * nothing to write to the views.
 */
package com.ellara.selfiecamera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.selfiecamera.R;

public class FilterThumbBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * A nonzero value means a rebind is pending. It is -1 during construction, and invalidateAll
     * then sets it to 1.
     */
    private long mDirtyFlags;
    @NonNull
    public final View border;
    @NonNull
    public final CardView filterCard;
    @NonNull
    public final ImageView filterImage;
    @NonNull
    public final TextView filterName;
    @NonNull
    public final ImageView lockIv;

    public FilterThumbBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // mapBindings fills an array of 5 slots: the root card goes to slot 0, and each view whose
        // ID is in sViewsWithIds goes to the slot mapped to it, 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.border = (View)bindings[4];
        this.filterCard = (CardView)bindings[0];
        // The root's layout tag has served mapBindings and is cleared before setRootTag tags the
        // root with this binding.
        this.filterCard.setTag(null);
        this.filterImage = (ImageView)bindings[1];
        this.filterName = (TextView)bindings[3];
        this.lockIv = (ImageView)bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this){
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * True from invalidateAll until executeBindings clears the flags.
     */
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Stores nothing and returns true for every id, since the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * There are no observed fields, so no field change ever starts a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the same lock that invalidateAll uses; there are no expressions to
     * evaluate.
     */
    protected void executeBindings() {
        synchronized(this){
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FilterThumbBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/filter_thumb_0, as inflated from that layout. Any
        // other view throws; for example, an untagged view gives "view tag isn't correct on
        // view:null".
        if (!"layout/filter_thumb_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FilterThumbBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Maps each view ID to its slot; these numbers decide which bindings index each field
        // reads in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_image, 1);
        sViewsWithIds.put(R.id.lock_iv, 2);
        sViewsWithIds.put(R.id.filter_name, 3);
        sViewsWithIds.put(R.id.border, 4);
    }
}
