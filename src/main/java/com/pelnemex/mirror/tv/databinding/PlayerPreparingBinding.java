/*
 * Binds a preparing screen that has no variables. mapBindings collects four views from the root,
 * and the private constructor casts them into the base fields. A single dirty flag records whether
 * a rebind is outstanding; executeBindings has nothing to apply, so it only clears that flag.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class PlayerPreparingBinding extends PlayerPreparingBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids take slots 1 to 3 of the binding array; slot 0 holds the root relative layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_prepairing, 1);
        sViewsWithIds.put(R.id.prepare_progress, 2);
        sViewsWithIds.put(R.id.info, 3);
    }

    private long mDirtyFlags = -1L;

    public PlayerPreparingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }

    private PlayerPreparingBinding(DataBindingComponent bindingComponent, View   root, Object[] bindings) {
        // Each cast must match the type of the view found at its slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[0],
                (TextView) bindings[3],
                 (ProgressBar) bindings[1],
                (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag and schedules one executeBindings pass after construction.
        this.invalidateAll();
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
}
