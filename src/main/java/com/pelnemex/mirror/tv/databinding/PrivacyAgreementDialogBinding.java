/*
 * Links a privacy agreement dialog layout, rooted in a ConstraintLayout, to its views without any
 * data variables. mapBindings fills nine slots. The private constructor hands eight of them to the
 * superclass, keeps the root, and calls invalidateAll to schedule one pass. That pass only clears
 * the dirty flags, so hasPendingBindings is true only until it runs.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class PrivacyAgreementDialogBinding extends InfoListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 8 are filled by looking up these ids, while slot 0 is the root.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.ll_content2, 3);
        sViewsWithIds.put(R.id.tv_service, 4);
        sViewsWithIds.put(R.id.tv_policy, 5);
        sViewsWithIds.put(R.id.ll_btns, 6);
        sViewsWithIds.put(R.id.tv_disagree, 7);
        sViewsWithIds.put(R.id.tv_agree, 8);
    }

    /**
     * invalidateAll sets bit 0x1 and executeBindings clears it; no other bit exists here.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mRootLayout;

    public PrivacyAgreementDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound to data, so resetting the flags under the lock is all this pass does.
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

    /**
     * Reports success for every id while keeping no value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private PrivacyAgreementDialogBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The order must match the slots in sViewsWithIds, for example bindings[7] for
        // R.id.tv_disagree and bindings[6] for R.id.ll_btns.
        super(bindingComponent, root, 0

            , (android.widget.LinearLayout) bindings[6]

            , (android.widget.LinearLayout) bindings[3]

            , (android.widget.TextView) bindings[8]

            , (android.widget.TextView) bindings[2]

            , (android.widget.TextView) bindings[7]

            , (android.widget.TextView) bindings[5]

            , (android.widget.TextView) bindings[4]

            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the marker tag used to locate the root during mapping.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Placed last so the pass is scheduled once each field is set.
        invalidateAll();
    }
}
