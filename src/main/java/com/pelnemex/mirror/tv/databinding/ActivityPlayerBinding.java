/*
 * Binds the player screen's root layout, texture surface and three included layouts, and tracks
 * their pending rebinds together with its own. The constructor maps the inflated view tree into a
 * six-slot array, passes the slots to the superclass and registers each included binding as a
 * child. A change reported by an included binding sets that child's bit in mDirtyFlags.
 * executeBindings clears the bits and runs the pending work of each included binding. No variables
 * are declared, so the only state is the dirty bits and the child bindings.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityPlayerBinding extends TextureLayoutBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    private long mDirtyFlags;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    static
    {
        // Six slots: 0 is the root, 1 to 3 are the included layouts, and 4 and 5 are the plain
        // views listed in viewIds.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // These includes sit inside slot 0. Names, slots and layout ids are matched by position,
        // so the buffer layout goes to slot 1, the top popup to slot 2 and the bottom popup to
        // slot 3.
        includedLayouts.setIncludes(0, new String[] {
            "player_buffer", "player_phone_popup_top", "player_phone_popup_bottom"
        }, new int[] {
            1, 2, 3
        }, new int[] {
            com.pelnemex.mirror.tv.R.layout.player_buffer, com.pelnemex.mirror.tv.R.layout.player_phone_popup_top, com.pelnemex.mirror.tv.R.layout.player_phone_popup_bottom
        });
        // Views that are not includes but still need a slot so the superclass can receive them.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.pelnemex.mirror.tv.R.id.gplayer_surfaceview, 5);
        viewIds.put(com.pelnemex.mirror.tv.R.id.rl_main, 4);
    }

    public ActivityPlayerBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // mapBindings walks the view and fills a six-element array using the include and id
        // tables. The private constructor then unpacks that array.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, includedLayouts, viewIds));
    }

    private ActivityPlayerBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange. Slot 3
        // is cast to PlayerControlBinding and slot 2 to ImageDisplayBinding, in the superclass's
        // parameter order.
        super(dataBindingComponent, view, 3, (TextureView)aobj[5], (PlayerPreparingBaseBinding)aobj[1], (PlayerControlBinding)aobj[3], (ImageDisplayBinding)aobj[2], (RelativeLayout)aobj[4]);
        // Every bit is set here, but invalidateAll at the end of the constructor replaces the
        // value with 8.
        mDirtyFlags = -1L;
        rootLayout = (RelativeLayout)aobj[0];
        // Clears the tag that the mapping step used to find this view.
        rootLayout.setTag(null);
        // Registers each included binding as a child of this one, so their rebinds are driven
        // through this binding.
        setContainedBinding(bufferBinding);
        setContainedBinding(topPopup);
        setContainedBinding(bottomPopup);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        invalidateAll();
    }

    // Field id 0 means the whole included binding changed.
    private boolean onBufferBindingChanged(PlayerPreparingBaseBinding playerpreparingbasebinding, int i)
    {
        // Bit 1 marks the buffer layout. Any other field id is ignored and returns false.
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = mDirtyFlags | 1L;
            }
            return true;
        } else
        {
            return false;
        }
    }

    private boolean onBottomPopupChanged(PlayerControlBinding playercontrolbinding, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                // Field id 2 maps to bit 4, so each child has its own bit: 1 << id.
                mDirtyFlags = mDirtyFlags | 4L;
            }
            return true;
        } else
        {
            return false;
        }
    }

    private boolean onTopPopupChanged(ImageDisplayBinding imagedisplaybinding, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                // Field id 1 maps to bit 2.
                mDirtyFlags = mDirtyFlags | 2L;
            }
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            // No view of this layout binds data directly, so clearing the bits is all the local
            // work. Each child then applies its own pending changes.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(bufferBinding);
        ViewDataBinding.executeBindingsOn(bottomPopup);
        ViewDataBinding.executeBindingsOn(topPopup);
    }

    @Override
    public boolean hasPendingBindings()
    {
        // Own bits are checked first under the lock. Each child is asked next, so a change pending
        // only in an included layout still reports true.
        boolean flag = false;
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        if (bufferBinding.hasPendingBindings() || bottomPopup.hasPendingBindings() || topPopup.hasPendingBindings())
        {
            flag = true;
        }
        return flag;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 8 is the full-invalidate bit, above the child bits 1, 2 and 4.
            mDirtyFlags = 8L;
        }
        // Children are invalidated too, so a full rebind also refreshes the included layouts.
        bufferBinding.invalidateAll();
        bottomPopup.invalidateAll();
        topPopup.invalidateAll();
        // Schedules executeBindings once the flags and children are marked.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        // Example: a change to local field 1 reaches onTopPopupChanged, which sets bit 2 when the
        // field id is 0.
        switch (i)
        {
        case 0:
            return onBufferBindingChanged((PlayerPreparingBaseBinding)obj, j);

        case 1:
            return onTopPopupChanged((ImageDisplayBinding)obj, j);

        case 2:
            return onBottomPopupChanged((PlayerControlBinding)obj, j);

        default:
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleowner)
    {
        // Hands the same owner to each included binding, so they observe with the same lifecycle
        // as this one.
        super.setLifecycleOwner(lifecycleowner);
        bufferBinding.setLifecycleOwner(lifecycleowner);
        bottomPopup.setLifecycleOwner(lifecycleowner);
        topPopup.setLifecycleOwner(lifecycleowner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj)
    {
        // There are no variables: any id is accepted and its value ignored.
        return true;
    }
}
