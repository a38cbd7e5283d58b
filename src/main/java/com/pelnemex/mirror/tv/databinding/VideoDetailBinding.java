/*
 * Fills the FrameTextBaseBinding fields from a video-detail layout rooted at a LinearLayout that
 * binds no variables. One dirty flag is kept: invalidateAll sets it and requests a rebind,
 * executeBindings only clears it, and hasPendingBindings reports it. The private constructor reads
 * the views out of the mapBindings array, keeps the root itself, and calls invalidateAll.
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

public class VideoDetailBinding extends FrameTextBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Here the two text views take slots 1 and 2 and the FrameLayout takes slot 3; slot 0 is
        // the tagged root, which gives an array of 4.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.tv_normal_video, 1);
        viewsWithIds.put(R.id.tv_other_video, 2);
        viewsWithIds.put(R.id.fl_content, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts fully set so the first binding pass clears it.
     */
    private long mDirtyFlags = -1L;

    /**
     * @param bindingComponent The binding component for this object.
     *
     * @param root The root view of the inflating layout.
     */
    public VideoDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
            // Always true; no variable is stored because the layout has none.
            return true;
    }

    private VideoDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The FrameLayout in slot 3 is passed first because the parent constructor expects it
        // before the two text views.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root LinearLayout is kept here rather than in FrameTextBaseBinding, and its binding
        // tag is cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
