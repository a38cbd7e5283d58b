/*
 * Fills the FrameTextBaseBinding fields from a video-tab layout rooted at a LinearLayout that
 * binds no variables. A single dirty flag is set by invalidateAll, cleared by executeBindings
 * without any view update, and read by hasPendingBindings. The private constructor takes the views
 * from mapBindings, clears the root tag, and schedules a first pass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class VideoTabBinding2 extends FrameTextBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // This layout puts the FrameLayout in slot 1 and the two text views in slots 2 and 3,
        // unlike VideoDetailBinding, so the constructor casts must match this order.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.fl_content, 1);
        viewsWithIds.put(R.id.tv_normal_video, 2);
        viewsWithIds.put(R.id.tv_other_video, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * All ones until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    /**
     * @param bindingComponent The binding component for this object.
     *
     * @param root The root view of the inflating layout.
     */
    public VideoTabBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
            // Returns true for any id and stores nothing, because no variables are declared.
            return true;
    }

    private VideoTabBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2 and 3 are passed in order, matching the parent's FrameLayout, then normal
        // text, then other text.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag becomes 1, and the rebind it schedules only resets the flag to 0.
        invalidateAll();
    }

}
