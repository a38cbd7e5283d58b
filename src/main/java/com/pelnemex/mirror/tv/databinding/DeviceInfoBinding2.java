/*
 * Binds a DeviceInfo model and a HomeFragment2.MainClickHandler onto a device-info layout with six
 * clickable rows, three value texts, six arrow images and a few other views. Each setter stores
 * its variable and sets a bit in mDirtyFlags under the object lock, then requests a rebind.
 * executeBindings later takes and clears those bits, writes the mirror mode, quality and
 * orientation strings into three text views, and attaches one shared click listener to all six
 * rows. The private constructor takes its views from the array filled by mapBindings and ends with
 * invalidateAll, so the first pass refreshes everything.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;

public class DeviceInfoBinding2 extends DeviceInfoBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Maps layout ids of views that carry no binding expressions to fixed slots 10 to 18 of
        // the bindings array. Slots 0 to 9 are for tagged views: the root at 0, the six rows at 1,
        // 2, 3, 5, 7 and 9, and the three value texts at 4, 6 and 8.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.ll_normal_fragment, 10);
        viewsWithIds.put(R.id.iv_arrow_1, 11);
        viewsWithIds.put(R.id.iv_arrow, 12);
        viewsWithIds.put(R.id.tv_device_name, 13);
        viewsWithIds.put(R.id.iv_arrow_5, 14);
        viewsWithIds.put(R.id.iv_arrow_3, 15);
        viewsWithIds.put(R.id.iv_arrow_6, 16);
        viewsWithIds.put(R.id.iv_arrow_4, 17);
        viewsWithIds.put(R.id.ll_reset_success, 18);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView8;
    // cached click listener, reused across rebinds
    private OnClickListenerImpl mHandler;

    /**
     * Starts with every bit set, so the first executeBindings treats the model, the click handler
     * and the invalidate-all bit as changed.
     */
    private long mDirtyFlags = -1L;

    /**
     * @param bindingComponent The binding component for this object.
     *
     * @param root The root view of the inflating layout.
     */
    public DeviceInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, one more than the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    @Override
    public void setDeviceInfo(@Nullable DeviceInfo DeviceViewModel) {
        this.mDeviceViewModel = DeviceViewModel;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a rebind is kept for the next pass; id 1 matches the
            // id that setVariable routes here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable HomeFragment2.MainClickHandler ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x2 marks the click handler; property id 2 matches the setVariable branch for
            // the handler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        DeviceInfo deviceViewModel = mDeviceViewModel;
        HomeFragment2.MainClickHandler clickHandler = mClickHandler;
        OnClickListenerImpl clickListener = null;
        // Mask 0x5 picks the model bit or the invalidate-all bit. After invalidateAll the flags
        // are 0x4, and 0x4 & 0x5 = 4, so the texts refresh. After only setClickHandler the flags
        // are 0x2, and 0x2 & 0x5 = 0, so the texts stay untouched.
        long deviceViewModelDirty = dirtyFlags & 0x5L;
        String deviceViewModelThirdValue;
        String deviceViewModelFirstValue;
        String deviceViewModelSecondValue;
        // A dirty but null model leaves all three strings null, which clears the texts below
        // instead of keeping old values.
        if (deviceViewModelDirty != 0 && deviceViewModel != null) {
            deviceViewModelThirdValue = deviceViewModel.getOrientation();
            deviceViewModelFirstValue = deviceViewModel.getQuality();
            deviceViewModelSecondValue = deviceViewModel.getMirrorMode();
        } else {
            deviceViewModelSecondValue = null;
            deviceViewModelThirdValue = null;
            deviceViewModelFirstValue = null;
        }
        // Mask 0x6 picks the handler bit or the invalidate-all bit, so invalidateAll also
        // reattaches listeners.
        long clickHandlerDirty = dirtyFlags & 0x6L;
        if (clickHandlerDirty != 0 && clickHandler != null) {
            // One listener object is cached in mHandler and only retargeted. If the handler is
            // dirty but null, this block is skipped and clickListener stays null, which removes
            // the listeners from the rows below.
            OnClickListenerImpl handler = mHandler;
            if (handler == null) {
                handler = new OnClickListenerImpl();
                mHandler = handler;
            }
            clickListener = handler.setValue(clickHandler);
        }
        if (deviceViewModelDirty != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, deviceViewModelSecondValue);
            TextViewBindingAdapter.setText(this.mboundView6, deviceViewModelFirstValue);
            TextViewBindingAdapter.setText(this.mboundView8, deviceViewModelThirdValue);
        }
        if (clickHandlerDirty != 0) {
            // All six rows share one listener; the handler can tell rows apart only by the View
            // passed to onItemClick.
            this.rlFourthItem.setOnClickListener(clickListener);
            this.rlSecondItem.setOnClickListener(clickListener);
            this.rlThirdItem.setOnClickListener(clickListener);
            this.rlFifthItem.setOnClickListener(clickListener);
            this.rlSixthItem.setOnClickListener(clickListener);
            this.rlFirstItem.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 replaces any other bits, which is enough because 0x4 falls inside both
            // the model mask and the handler mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1 and 2 are the property ids the setters notify. Any other id returns false, and a
        // variable of the wrong type fails at the cast.
        if (1 == variableId) {
            setDeviceInfo((DeviceInfo) variable);
        } else if (2 == variableId) {
            setClickHandler((HomeFragment2.MainClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private DeviceInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange always returning false: no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (ImageView) bindings[12]
            , (ImageView) bindings[11]
            , (ImageView) bindings[15]
            , (ImageView) bindings[17]
            , (ImageView) bindings[14]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[18]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views, so the tags
        // can be used for other purposes afterwards.
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rlFourthItem.setTag(null);
        this.rlSecondItem.setTag(null);
        this.rlThirdItem.setTag(null);
        this.rlFifthItem.setTag(null);
        this.rlSixthItem.setTag(null);
        this.rlFirstItem.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    // Forwards item clicks to the bound click handler
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private HomeFragment2.MainClickHandler value;
        /**
         * Returns null for a null handler, so callers set a null listener rather than one that
         * would dereference null in onClick.
         */
        public OnClickListenerImpl setValue(HomeFragment2.MainClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null whenever this listener is attached, because executeBindings only
            // attaches it after setValue receives a non-null handler.
            this.value.onItemClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): deviceViewModel
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
