/*
 * Binds a DisplayInfo status to a device item view: its label goes into tvSubtitle and its level
 * decides whether four containers are shown. setStatus, or setVariable with id 1, stores the
 * status in the inherited field and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings
 * reads the status once, computes one visibility value and applies it to all four containers along
 * with the label.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.DisplayInfo;

public class DeviceItemBinding2 extends ShareMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 6 and 7 are found by view id. Slots 0 to 5 are the root, its inner layout and the
     * other views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 6);
        sViewsWithIds.put(R.id.tv_device, 7);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Slot 1 is held here because the superclass constructor takes no parameter for it. Its
     * visibility follows the status level.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Bit 0x1 is set by setStatus and bit 0x2 by invalidateAll. Starting at -1 keeps everything
     * dirty until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public DeviceItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DeviceItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
        );
        this.llMiddle.setTag(null);
        this.llBottom.setTag(null);
        this.rlContent.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the only variable handled here. Other ids return false, and a value of another
        // type fails the cast.
        if (1 == variableId) {
            setStatus((DisplayInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStatus(@Nullable DisplayInfo status) {
        // status is inherited from ShareMenuBinding. It is assigned before the dirty bit is set,
        // so the scheduled pass reads the new value.
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock keeps a concurrent setStatus from
        // being lost, since it leaves a new bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String statusLabel = null;
        DisplayInfo status = this.status;
        boolean statusLevelUnknwon = false;
        int bindingStatusLevel = 0;
        int levelViewgone = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null status leaves the label null and the level at 0, so the containers stay
                // visible.
                if (status != null) {
                    // read status.label
                    statusLabel = status.getLabel();
                    // read status.level
                    bindingStatusLevel = status.getLevel();
                }

                // read status.level == 12
                statusLevelUnknwon = (bindingStatusLevel==12);
            if((dirtyFlags & 0x3L) != 0) {
                if(statusLevelUnknwon) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read status.level == 12 ? View.GONE : View.VISIBLE
                levelViewgone = ((bindingStatusLevel) == (12)) ? (8) : (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.llMiddle.setVisibility(levelViewgone);
            this.llBottom.setVisibility(levelViewgone);
            this.rlContent.setVisibility(levelViewgone);
            this.mboundView1.setVisibility(levelViewgone);
            // The label is set in the same pass as the visibility, so both come from the same
            // status snapshot.
            TextViewBindingAdapter.setText(this.tvSubtitle, statusLabel);
        }
    }
}
