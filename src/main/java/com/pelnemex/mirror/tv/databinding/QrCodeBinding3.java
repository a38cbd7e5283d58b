/*
 * Binds a layout holding two linear layouts and an image view. The views are found by id and
 * passed to ImageLinearBinding. There are no variables or observed fields. The dirty flag only
 * marks a pending rebind, and executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class QrCodeBinding3 extends ImageLinearBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static 
    {
        // Slots 1 to 3. Slot 0 is the root LinearLayout.
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_download, 1);
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_capture, 2);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_qr_code, 3);
    }

    public QrCodeBinding3(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 4 slots: the root plus the three ids above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIds));
    }

    private QrCodeBinding3(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The order is reversed from the slots: the image in slot 3 comes first, then slot 2, then
        // slot 1.
        super(dataBindingComponent, view, 0, (ImageView)aobj[3], (LinearLayout)aobj[2], (LinearLayout)aobj[1]);
        // Replaced at once by invalidateAll.
        dirtyFlags = -1L;
        rootLayout = (LinearLayout)aobj[0];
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
