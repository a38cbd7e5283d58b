/*
 * Binds a square video tile. The SquareLayout root, an anchor layout, a frame and two text views
 * are found by id and passed to ContentSquareBinding. There are no variables or observed fields.
 * The dirty flag only marks a pending rebind, and executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public class SquareVideoBinding extends ContentSquareBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    private long dirtyFlags;

    static 
    {
        // Slots 1 to 4. Slot 0 is the SquareLayout root.
        viewIds.put(com.pelnemex.mirror.tv.R.id.sub_left_anchor, 1);
        viewIds.put(com.pelnemex.mirror.tv.R.id.fl_content, 2);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_normal_video, 3);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_other_video, 4);
    }

    public SquareVideoBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 5 slots: the root plus the four ids above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIds));
    }

    private SquareVideoBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The root in slot 0 is the square container itself, so there is no separate root field.
        // The frame in slot 2 is passed first, to match ContentSquareBinding's parameter order.
        super(dataBindingComponent, view, 0, (FrameLayout)aobj[2], (SquareLayout)aobj[0], (RelativeLayout)aobj[1], (TextView)aobj[3], (TextView)aobj[4]);
        // Replaced at once by invalidateAll.
        dirtyFlags = -1L;
        // Clearing the tag here clears the root's tag, because squareContainer is the root view.
        squareContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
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
