/*
 * Binds a layout whose only mapped view is its LinearLayout root. There are no variables or
 * observed fields, so the dirty flag only marks a pending rebind and executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PopupLinearBinding extends LinearLayoutBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null because no view besides the root needs a slot.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIds = null;
    private long mDirtyFlags;

    public PopupLinearBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // A single slot, holding the root.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, includedLayouts, viewIds));
    }

    private PopupLinearBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // rootLayout is not declared in this class. It is read only after the superclass
        // constructor has received slot 0.
        super(dataBindingComponent, view, 0, (LinearLayout)aobj[0]);
        // Replaced at once by invalidateAll.
        mDirtyFlags = -1L;
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 1 is the only bit used.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj)
    {
        // There are no variables: any id is accepted and its value ignored.
        return true;
    }
}
