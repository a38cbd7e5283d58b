/*
 * Links a welcome layout whose root is a SquareLayout to its views, with no data to bind.
 * mapBindings fills four slots: the root at slot 0 and three views found by id. The private
 * constructor passes all four to the superclass and then schedules one pass with invalidateAll.
 * executeBindings only clears the dirty flags.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class WelcomeFragmentBinding extends SquareBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 are filled from these ids, and slot 0 is the root.
        sViewsWithIds.put(R.id.sub_left_anchor, 1);
        sViewsWithIds.put(R.id.tv_welcome, 2);
        sViewsWithIds.put(R.id.tv_record_number, 3);
    }

    /**
     * invalidateAll sets bit 0x1 and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public WelcomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is all this pass does, because no view takes a bound value.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private WelcomeFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Order matters: bindings[3], the R.id.tv_record_number view, comes before bindings[2],
        // the R.id.tv_welcome view, matching the superclass parameters.
        super(bindingComponent, root, 0

            , (com.pelnemex.mirror.tv.ui.widget.SquareLayout) bindings[0]

            , (android.widget.RelativeLayout) bindings[1]

            , (android.widget.TextView) bindings[3]

            , (android.widget.TextView) bindings[2]
            );
        // squareContainer is the inherited field for slot 0, the root, and its marker tag is
        // cleared here.
        this.squareContainer.setTag(null);
        setRootTag(root);
        // Called last so the single pass is scheduled after setup completes.
        invalidateAll();
    }
}
