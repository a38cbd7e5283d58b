/*
 * Fills the SquareItemBinding fields from a tip layout rooted at a SquareLayout that binds no
 * variables. A single dirty flag tracks pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it without updating views, and hasPendingBindings reports it. The private
 * constructor takes its views from the array built by mapBindings and runs invalidateAll once.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class TipLayoutBinding extends SquareItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the tagged root SquareLayout; these four id-only views take slots 1 to 4, so
        // the array has 5 entries.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.sub_left_anchor, 1);
        viewsWithIds.put(R.id.ll_content, 2);
        viewsWithIds.put(R.id.ll_container, 3);
        viewsWithIds.put(R.id.tv_i_know, 4);
    }

    /**
     * All bits set, so a rebind counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * @param bindingComponent The binding component for this object.
     *
     * @param root The root view of the inflating layout.
     */
    public TipLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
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
            // Returns true for any id without storing anything, because the layout declares no
            // variables.
            return true;
    }

    private TipLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor's parameters, not the slot numbers: 3,
        // 2, 0, 1, then 4.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[2]
            , (com.pelnemex.mirror.tv.ui.widget.SquareLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[4]
            );
        // The root SquareLayout is the only tagged view, so it is the only one whose tag needs
        // clearing.
        this.squareLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
