/*
 * Fills the WebViewLayoutBinding fields from a web-page layout rooted at a SquareLayout that holds
 * a toolbar, a back text, a title, a FixedWebView and a progress bar. No variables are bound, so
 * the binding state is a single dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set. The private
 * constructor casts each view out of the mapBindings array into the parent fields and then runs
 * invalidateAll once.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class WebPageBinding extends WebViewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the tagged root SquareLayout; these seven id-only views fill slots 1 to 7, so
        // mapBindings is asked for 8 entries.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.sub_left_anchor, 1);
        viewsWithIds.put(R.id.ll_toolbar, 2);
        viewsWithIds.put(R.id.rl_toolbar, 3);
        viewsWithIds.put(R.id.tv_back, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.fixed_wie_view, 6);
        viewsWithIds.put(R.id.progress_bar, 7);
    }

    /**
     * Starts with all bits set so a rebind is pending from construction.
     */
    private long mDirtyFlags = -1L;

    /**
     * @param bindingComponent The binding component for this object.
     *
     * @param root The root view of the inflating layout.
     */
    public WebPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable, so a pass only resets the flag.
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
            // Accepts every id and ignores the variable, since the layout declares none.
            return true;
    }

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so the slots are read as 6, 2, 7, 3, 0,
        // 1, 4, 5; the back view is cast to TextViewPlus and the web view to FixedWebView.
        super(bindingComponent, root, 0
            , (com.pelnemex.mirror.tv.ui.widget.FixedWebView) bindings[6]
            , (LinearLayout) bindings[2]
            , (ProgressBar) bindings[7]
            , (RelativeLayout) bindings[3]
            , (com.pelnemex.mirror.tv.ui.widget.SquareLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (com.pelnemex.mirror.tv.ui.widget.TextViewPlus) bindings[4]
            , (TextView) bindings[5]
            );
        // The root SquareLayout is the only tagged view, so only its tag is cleared before the
        // root is linked to this binding.
        this.rootSquareLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
