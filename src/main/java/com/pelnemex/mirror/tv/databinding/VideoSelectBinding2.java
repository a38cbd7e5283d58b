/*
 * Binds a video selection layout that has no variables. mapBindings fills a five-slot array from
 * the square root, and the private constructor casts slot 0 to SquareLayout and slots 1 to 4 to
 * the anchor, frame and two text views. The dirty flag only tracks whether a rebind is pending,
 * and executeBindings just clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public class VideoSelectBinding2 extends VideoSelectBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_left_anchor, 1);
        sViewsWithIds.put(R.id.fl_content, 2);
        sViewsWithIds.put(R.id.tv_normal_video, 3);
        sViewsWithIds.put(R.id.tv_other_video, 4);
    }

    /**
     * -1 marks all bits pending, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public VideoSelectBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private VideoSelectBinding2(DataBindingComponent bindingComponent, View   root, Object[] bindings) {
        // Slot 2 goes first because the base constructor takes the content frame before the root.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[2],
                 (SquareLayout) bindings[0],
                (RelativeLayout) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[4]);
        // The root is a base class field here, so its tag is cleared through rootLayout before
        // setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
