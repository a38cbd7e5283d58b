/*
 * Binding for a settings screen whose only dynamic part is an included app logo layout, bound as
 * AppNameBinding. The constructor registers that child, and invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to it, so the child is refreshed whenever
 * this binding is. Changes reported by the child come back through onFieldChange as local field 0
 * and mark this binding dirty, which schedules another pass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public class SettingsBinding2 extends ActivitySettingPortBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include table has one entry per binding slot. setIncludes records that the view in
        // slot 1 contains layout_app_logo_port, whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[]{"layout_app_logo_port"},
                new int[]{2}, new int[]{R.layout.layout_app_logo_port});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_left_anchor, 3);
        sViewsWithIds.put(R.id.ll_line1, 4);
        sViewsWithIds.put(R.id.ll_cast_check, 5);
        sViewsWithIds.put(R.id.ll_setting, 6);
        sViewsWithIds.put(R.id.ll_line2, 7);
        sViewsWithIds.put(R.id.ll_about, 8);
        sViewsWithIds.put(R.id.rl_fragment, 9);
    }

    private long mDirtyFlags = -1L;

    public SettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the observer slot used for the included binding, which
        // is why onFieldChange handles id 0.
        super(bindingComponent, root, 1
                , (AppNameBinding) bindings[2]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[1]
                , (SquareLayout) bindings[0]
                , (RelativeLayout) bindings[3]
        );
        // Registers the child so this binding listens to it as local field 0. Without this step,
        // changes in the child would not reach onFieldChange.
        setContainedBinding(this.appNameBinding);
        this.rlSettingContent.setTag(null);
        this.transitionHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // The child is invalidated too, so a full rebind here also redraws the logo layout.
        appNameBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since this binding's pass is what runs
        // it.
        if (appNameBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The layout declares no variables. Every id is reported as set, and the value is not
        // kept.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes LiveData with the same owner as this one.
        appNameBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppName((AppNameBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppName(AppNameBinding appName, int fieldId) {
        // fieldId 0 stands for a change to the whole child binding. Other field ids are ignored
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // invalidateAll sets 2 and a child change sets 0x1, but either way the pass only clears
        // the flags and runs the child.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings as part of this pass.
        executeBindingsOn(appNameBinding);
    }
}
