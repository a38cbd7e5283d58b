/*
 * Binds a welcome layout with two text views found by id and passed to TwoTextViewBinding. There
 * are no variables or observed fields. The dirty flag only marks a pending rebind, and
 * executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WelcomeBinding2 extends TwoTextViewBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static 
    {
        // Slots 1 and 2. Slot 0 is the root RelativeLayout.
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_welcome, 1);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_record_number, 2);
    }

    public WelcomeBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 3 slots: the root plus the two ids above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIds));
    }

    private WelcomeBinding2(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The second id's view in slot 2 is passed before slot 1, to match the superclass's
        // parameter order.
        super(dataBindingComponent, view, 0, (TextView)aobj[2], (TextView)aobj[1]);
        // Replaced at once by invalidateAll.
        dirtyFlags = -1L;
        rootLayout = (RelativeLayout)aobj[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            // Nothing to bind, so only the flag is cleared.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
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
            dirtyFlags = 1L;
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
