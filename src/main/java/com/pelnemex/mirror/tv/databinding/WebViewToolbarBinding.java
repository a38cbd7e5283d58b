/*
 * Ties a web page screen with a toolbar to its views. mapBindings fills seven slots, the root plus
 * six views found by id. The private constructor gives the six views to the superclass, keeps the
 * root LinearLayout, and schedules a single pass with invalidateAll. No variables exist, so
 * executeBindings only clears the dirty flags and setVariable changes nothing.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class WebViewToolbarBinding extends WebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 are located by these ids, and slot 0 is the root.
        sViewsWithIds.put(R.id.ll_toolbar, 1);
        sViewsWithIds.put(R.id.rl_toolbar, 2);
        sViewsWithIds.put(R.id.tv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.fixed_wie_view, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }

    /**
     * Only bit 0x1 is used, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;

    public WebViewToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots hold the root and the six views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the entire pass, since nothing is bound to data.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private WebViewToolbarBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Indices follow sViewsWithIds: bindings[5] is the FixedWebView under R.id.fixed_wie_view
        // and bindings[3] the TextViewPlus under R.id.tv_back.
        super(bindingComponent, root, 0

            , (com.pelnemex.mirror.tv.ui.widget.FixedWebView) bindings[5]

            , (android.widget.LinearLayout) bindings[1]

            , (android.widget.ProgressBar) bindings[6]

            , (android.widget.RelativeLayout) bindings[2]

            , (com.pelnemex.mirror.tv.ui.widget.TextViewPlus) bindings[3]

            , (android.widget.TextView) bindings[4]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag used to find the root during mapping.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the pass is scheduled only after the root field is assigned.
        invalidateAll();
    }
}
