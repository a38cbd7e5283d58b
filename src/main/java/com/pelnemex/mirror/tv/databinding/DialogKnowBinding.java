/*
 * Binds a dialog layout with a content area, a container and a text view. The views are found by
 * id and passed to ThreeLayoutTextBinding, with null for its third layout. There are no variables
 * and no observed fields. The dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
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

public class DialogKnowBinding extends ThreeLayoutTextBinding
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
        // Slots 1 to 3. Slot 0 is the root FrameLayout.
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_content, 1);
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_container, 2);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_i_know, 3);
    }

    public DialogKnowBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 4 slots: the root plus the three ids above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIds));
    }

    private DialogKnowBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // Slot 2 comes before slot 1 in the superclass order. Null fills the position for which
        // this layout has no view.
        super(dataBindingComponent, view, 0, (LinearLayout)aobj[2], (LinearLayout)aobj[1], null, (TextView)aobj[3]);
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
