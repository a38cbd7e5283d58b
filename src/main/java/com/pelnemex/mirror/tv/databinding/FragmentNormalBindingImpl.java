/*
 * Connects a mapped view tree to a model and a presenter, showing three text values and routing
 * clicks from six rows. Each setter stores its variable, sets a dirty bit and asks for a rebind.
 * Later, executeBindings takes and clears the bits under the lock, reads only the data those bits
 * call for, then writes text and click listeners. Bit 0x1 stands for the model, 0x2 for the
 * presenter and 0x4 for a full refresh, so masks 0x5 and 0x6 pair each variable with that refresh
 * bit. One OnClickListenerImpl is kept across rebinds and forwards clicks to whichever presenter
 * is current.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public class FragmentNormalBindingImpl extends FragmentNormalBinding  {

    /**
     * Null means mapBindings has no included layouts to resolve for this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array: slots 10 to 18 hold views found by id,
     * while slots 0 to 9 are filled from the views' binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Shows the model's mirror mode.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Shows the model's AirPlay resolution value.
     */
    @NonNull
    private final TextView mboundView6;
    /**
     * Shows the model's screen orientation.
     */
    @NonNull
    private final TextView mboundView8;
    // variables
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root once and fills an array of 19 slots, indexes 0 to 18, which the
     * private constructor then unpacks.
     */
    public FragmentNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the order of the superclass parameters, so bindings[12] becomes the
     * first ImageView and bindings[13] the TextView; a slot holding another view type throws
     * ClassCastException here.
     */
    private FragmentNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags were only needed to find the views during mapping, so they are cleared.
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rlApDpi.setTag(null);
        this.rlDeviceName.setTag(null);
        this.rlMirrorMode.setTag(null);
        this.rlOrientation.setTag(null);
        this.rlReset.setTag(null);
        this.rlStart.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets the refresh bit so that the first pass writes both the text and the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's initial all-ones value with only 0x4, which matches both
                // masks, 0x5 and 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a setter or an invalidation has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 2 and 1 return false, which tells the caller this layout has no such
        // variable; a value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        // 2: model, 1: presenter
        if (2 == variableId) {
            setModel((com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel) variable);
        }
        else if (1 == variableId) {
            setPresenter((com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel Model) {
        // The field is stored before the bit is set, so the rebind that is requested reads the new
        // model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know that the model property has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never make the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock, so a setter that runs during
        // this pass sets new bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelScreenOrientation = null;
        java.lang.String modelAirPlayPix = null;
        com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel model = mModel;
        com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter presenter = mPresenter;
        java.lang.String modelMirrorMode = null;
        OnClickListenerImpl presenterOnClickAndroidViewViewOnClickListener = null;

        // Example: after only setPresenter, dirtyFlags is 0x2, and 0x2 & 0x5 is 0, so the model is
        // neither read nor written to the views.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves all three strings null, and the text views then receive null
                // text.
                if (model != null) {
                    // read model.screenOrientation
                    modelScreenOrientation = model.getScreenOrientation();
                    // read model.airPlayPix
                    modelAirPlayPix = model.getAirPlayPix();
                    // read model.mirrorMode
                    modelMirrorMode = model.getMirrorMode();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // The listener is made only once and then reused; with a null presenter the local
                // stays null and the six rows lose their click listener.
                if (presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelMirrorMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelAirPlayPix);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelScreenOrientation);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All six rows share one listener, and the clicked view is passed on, so the presenter
            // gets every click through one method.
            this.rlApDpi.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlDeviceName.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlMirrorMode.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlOrientation.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlReset.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlStart.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards clicks to the presenter held in value, which setValue can swap on each rebind
     * without making a new listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter value) {
            this.value = value;
            // Returns null for a null presenter, so no listener is installed that would throw a
            // NullPointerException on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
