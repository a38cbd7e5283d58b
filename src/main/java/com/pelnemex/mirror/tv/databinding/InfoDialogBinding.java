/*
 * Binds an info dialog with a content area, a container, an info layout and a text view. Each is
 * found by id and passed to ThreeLayoutTextBinding. There are no variables and no observed fields.
 * The dirty flag only records whether a rebind is pending, and executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class InfoDialogBinding extends ThreeLayoutTextBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    private long dirtyFlags;
    @NonNull
    private final FrameLayout rootLayout;

    static 
    {
        // Slots 1 to 4. Slot 0 is the root FrameLayout.
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_content, 1);
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_container, 2);
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_info, 3);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_i_know, 4);
    }

    public InfoDialogBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 5 slots: the root plus the four ids above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIds));
    }

    private InfoDialogBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The superclass order is container, content, info, text, so slot 2 is passed before slot
        // 1.
        super(dataBindingComponent, view, 0, (LinearLayout)aobj[2], (LinearLayout)aobj[1], (LinearLayout)aobj[3], (TextView)aobj[4]);
        // Replaced at once by invalidateAll.
        dirtyFlags = -1L;
        rootLayout = (FrameLayout)aobj[0];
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
