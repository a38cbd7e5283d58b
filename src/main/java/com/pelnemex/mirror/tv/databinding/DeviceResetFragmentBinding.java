/*
 * Binds a device settings layout to a DeviceInfo and a MainClickHandler. The two setters store a
 * value, set its dirty bit and schedule a rebind. executeBindings later reads the pending bits,
 * copies mirror mode, quality and orientation into three text views, and attaches one shared click
 * listener to six item views. The dirty flags are the only state passed from the setters to
 * executeBindings, and each read or write of them holds the binding's own lock. The private
 * constructor keeps four mapped views, hands the rest to the superclass and ends with
 * invalidateAll so the first pass binds everything.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2.MainClickHandler;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;

public class DeviceResetFragmentBinding extends BaseDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_normal_fragment, 10);
        sViewsWithIds.put(R.id.iv_arrow_1, 11);
        sViewsWithIds.put(R.id.iv_arrow, 12);
        sViewsWithIds.put(R.id.tv_device_name, 13);
        sViewsWithIds.put(R.id.iv_arrow_5, 14);
        sViewsWithIds.put(R.id.iv_arrow_3, 15);
        sViewsWithIds.put(R.id.iv_arrow_6, 16);
        sViewsWithIds.put(R.id.iv_arrow_4, 17);
        sViewsWithIds.put(R.id.ll_reset_success, 18);
    }

    /**
     * Bit 0x1 marks a deviceInfo change, 0x2 a click handler change and 0x4 a full invalidation;
     * the constructor's invalidateAll replaces the initial -1 with 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mMirrorModeText;
    @NonNull
    private final TextView mQualityText;
    @NonNull
    private final TextView mOrientationText;
    /**
     * Created on the first pass that sees a non-null handler and reused afterwards, so all six
     * item views share this one instance and only its target changes.
     */
    private DeviceResetClickListener mClickListener;

    public DeviceResetFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover indices 0 to 18, the highest index read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    public void setDeviceInfo(@Nullable DeviceInfo deviceInfo){
        this.deviceInfo = deviceInfo;
        // Setting the bit under the lock means a concurrent executeBindings either sees it in its
        // snapshot or leaves it for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same id setVariable routes to this setter.
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row are handled by one pass.
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable MainClickHandler clickHandler){
        this.clickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a bit set after this point stays
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceInfo deviceInfo = this.deviceInfo;
        String deviceInfoQuality = null;
        String deviceInfoMirrorMode = null;
        MainClickHandler clickHandler = this.clickHandler;
        String deviceInfoOrientation = null;

        // 0x5 matches a deviceInfo change or a full invalidation. For example, after only
        // setDeviceInfo the flags are 0x1: 0x1 & 0x5 = 0x1 rebinds the texts, while 0x1 & 0x6 = 0
        // leaves the listeners alone.
        if ((dirtyFlags & 0x5L) != 0) {



            // With a null deviceInfo the three strings stay null and are still passed to setText
            // below, replacing whatever the views showed before.
            if (deviceInfo != null) {
                // read deviceInfo.orientation
                deviceInfoOrientation = deviceInfo.getOrientation();
                // read deviceInfo.quality
                deviceInfoQuality = deviceInfo.getQuality();
                // read deviceInfo.mirrorMode
                deviceInfoMirrorMode = deviceInfo.getMirrorMode();
            }
        }
        DeviceResetClickListener clickHandlerOnItemClickAndroidViewViewAnd = null;
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the local listener null, so the calls below remove click
                // handling from all six items.
                if (clickHandler != null) {
                    // read clickHandler::onItemClick(android.view.View)
                    if (mClickListener == null) {
                        mClickListener = new DeviceResetClickListener();
                    }
                    // updateListener returns this same instance because the handler was checked as
                    // non-null just above.
                    clickHandlerOnItemClickAndroidViewViewAnd = mClickListener.updateListener(clickHandler);
                    
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mMirrorModeText, deviceInfoMirrorMode);
            TextViewBindingAdapter.setText(this.mQualityText, deviceInfoQuality);
            TextViewBindingAdapter.setText(this.mOrientationText, deviceInfoOrientation);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.itemOne.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
            this.itemTwo.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
            this.itemThree.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
            this.itemFour.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
            this.itemFive.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
            this.itemSix.setOnClickListener(clickHandlerOnItemClickAndroidViewViewAnd);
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
            // Assigns rather than ORs. 0x4 matches both the 0x5 and 0x6 masks, so the next pass
            // rebinds the texts and the listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing, and a value of the wrong type fails its cast with
        // ClassCastException.
        if (1 == variableId) {
            setDeviceInfo((DeviceInfo) variable);
        }
        else if (2 == variableId) {
            setClickHandler((MainClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count 0 is passed to the superclass, so no observable field is tracked and
        // this never asks for a rebind.
        return false;
    }

    private DeviceResetFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Each index must match the slot fixed by sViewsWithIds or by the layout's tags; for
        // example bindings[13] is the view registered under R.id.tv_device_name.
        super(bindingComponent, root, 0

            , (android.widget.ImageView) bindings[12]

            , (android.widget.ImageView) bindings[11]

            , (android.widget.ImageView) bindings[15]

            , (android.widget.ImageView) bindings[17]

            , (android.widget.ImageView) bindings[14]

            , (android.widget.ImageView) bindings[16]

            , (android.widget.LinearLayout) bindings[10]

            , (android.widget.LinearLayout) bindings[18]

            , (android.widget.RelativeLayout) bindings[5]

            , (android.widget.RelativeLayout) bindings[2]

            , (android.widget.RelativeLayout) bindings[3]

            , (android.widget.RelativeLayout) bindings[7]

            , (android.widget.RelativeLayout) bindings[9]

            , (android.widget.RelativeLayout) bindings[1]

            , (android.widget.TextView) bindings[13]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view.
        this.mRootLayout.setTag(null);
        this.mMirrorModeText = (android.widget.TextView) bindings[4];
        this.mMirrorModeText.setTag(null);
        this.mQualityText = (android.widget.TextView) bindings[6];
        this.mQualityText.setTag(null);
        this.mOrientationText = (android.widget.TextView) bindings[8];
        this.mOrientationText.setTag(null);
        this.itemOne.setTag(null);
        this.itemTwo.setTag(null);
        this.itemThree.setTag(null);
        this.itemFour.setTag(null);
        this.itemFive.setTag(null);
        this.itemSix.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Runs last so that every field is assigned before the first pass is scheduled.
        invalidateAll();
    }
    /**
     * Forwards each click to MainClickHandler.onItemClick with the clicked view, which is how one
     * handler tells the six items apart.
     */
    public static class DeviceResetClickListener implements android.view.View.OnClickListener{
        private MainClickHandler listener;

        /**
         * Returning null for a null handler lets the result go straight to setOnClickListener to
         * clear clicks.
         */
        public DeviceResetClickListener updateListener(MainClickHandler listener) {
            this.listener = listener;
            if (listener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onItemClick(view); 
        }
    }
}
