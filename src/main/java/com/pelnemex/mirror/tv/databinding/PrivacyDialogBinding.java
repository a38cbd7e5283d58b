/*
 * Binds a dialog layout whose square root holds nine identified views, among them text views for
 * the title, content, service, policy, agree and disagree. mapBindings fills a ten-slot array, and
 * the private constructor hands the cast views to PortraitPolicyDialogBinding. The dirty flag only
 * records a pending rebind, because no variables are bound.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public class PrivacyDialogBinding extends PortraitPolicyDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids take slots 1 to 9 in this order; slot 0 is the root, which the constructor casts
        // to SquareLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_left_anchor, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_content2, 4);
        sViewsWithIds.put(R.id.tv_service, 5);
        sViewsWithIds.put(R.id.tv_policy, 6);
        sViewsWithIds.put(R.id.ll_btns, 7);
        sViewsWithIds.put(R.id.tv_disagree, 8);
        sViewsWithIds.put(R.id.tv_agree, 9);
    }

    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public PrivacyDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludedLayouts, sViewsWithIds));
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

    private PrivacyDialogBinding(DataBindingComponent bindingComponent, View   root, Object[] bindings) {
        // Arguments go to the superclass by position. Slot 7 (ll_btns) and slot 4 (ll_content2)
        // lead, followed by the root, the anchor and the six text views in the superclass's
        // parameter order.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[4],
                (SquareLayout) bindings[0],
                (RelativeLayout) bindings[1],
                (TextView) bindings[9],
                (TextView) bindings[3],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[5],
                (TextView) bindings[2]);
        // squareLayout is the superclass field filled from slot 0; its tag is cleared once the
        // view has been found.
        this.squareLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
