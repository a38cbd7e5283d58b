/*
 * Binds a settings menu to a SettingsFragment ClickHandler presenter. Three rows, rlAbout, rlNet
 * and rlSetting, share one SettingsClickHandler that forwards each click with its View to
 * presenter.onItemClick, so the presenter tells the rows apart by that View. setPresenter sets bit
 * 0x1 and invalidateAll sets bit 0x2. executeBindings attaches the handler when either bit is set,
 * or clears the listeners when the presenter is null.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.SettingsFragment.ClickHandler;

public class SettingItemsBinding extends AboutBaseHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 7 are found by view id. Slots 0 to 3 are the root and the three clickable rows.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_set_icon, 4);
        sViewsWithIds.put(R.id.iv_about_icon, 5);
        sViewsWithIds.put(R.id.ll_setting_tip, 6);
        sViewsWithIds.put(R.id.iv_net_icon, 7);
    }

    /**
     * Created the first time a presenter is bound and then reused, with only its target replaced.
     */
    private SettingsClickHandler mClickHandler;
    /**
     * Starts at -1 so everything is dirty until invalidateAll in the constructor sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public SettingItemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SettingItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[6]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[0]
        );
        this.rlAbout.setTag(null);
        this.rlNet.setTag(null);
        this.rlSetting.setTag(null);
        this.rootLayout.setTag(null);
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
        // Id 2 maps to the presenter. Any other id returns false, and a value of another type
        // fails the cast.
        if (2 == variableId) {
            setPresenter((ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable ClickHandler presenter) {
        // presenter is inherited from AboutBaseHolderBinding. notifyPropertyChanged(2) tells
        // callbacks registered on this binding that the presenter changed, before the rebind is
        // scheduled.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step, so a setter running mid-pass leaves a
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClickHandler presenter = this.presenter;
        SettingsClickHandler presenterOnItemClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Example: after setPresenter(p) the flags hold 0x1, and 0x1 & 0x3 is nonzero, so
                // the handler now targets p. With a null presenter the listener stays null and the
                // rows lose their listeners.
                if (presenter != null) {
                    // read (presenter::onItemClick)
                    presenterOnItemClickAndroidViewViewOnClickListener = (((mClickHandler == null) ? (mClickHandler = new SettingsClickHandler()) : mClickHandler).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rlAbout.setOnClickListener(presenterOnItemClickAndroidViewViewOnClickListener);
            this.rlNet.setOnClickListener(presenterOnItemClickAndroidViewViewOnClickListener);
            this.rlSetting.setOnClickListener(presenterOnItemClickAndroidViewViewOnClickListener);
        }
    }

    public static class SettingsClickHandler implements View.OnClickListener{
        private ClickHandler value;
        public SettingsClickHandler setValue(ClickHandler value) {
            this.value = value;
            // A null target yields a null listener, so no row gets a handler without a presenter.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onItemClick(view);
        }
    }
}
