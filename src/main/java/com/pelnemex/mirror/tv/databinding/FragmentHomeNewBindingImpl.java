/*
 * Implements FragmentHomeNewBinding by finding its views in a sixteen-slot array and pushing model
 * and presenter values into them. Each setter records a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object's lock, then updates only the
 * views tied to the bits that were set. The model supplies a QR bitmap and a cast code string, and
 * the presenter is wrapped in one reused click listener shared by six clickable layouts. The
 * constructor ends with invalidateAll, so the first pass fills every bound view.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.mirror.tv.R;

public class FragmentHomeNewBindingImpl extends FragmentHomeNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding values to fixed slots 9 to 15. Slots 0 to 8 are not listed
     * here and are read by index in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.iv_icon, 10);
        sViewsWithIds.put(R.id.ll_other, 11);
        sViewsWithIds.put(R.id.banner_view, 12);
        sViewsWithIds.put(R.id.tv_banner_text, 13);
        sViewsWithIds.put(R.id.iv_net_icon, 14);
        sViewsWithIds.put(R.id.iv_set, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    /**
     * Views used only inside this class: the root in slot 0 and the cast code label in slot 2,
     * which executeBindings fills from the model.
     */
    @NonNull
    private final android.widget.TextView tvCastCode;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public FragmentHomeNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots cover the highest index used below, 15 for ivSet.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentHomeNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the abstract constructor expects. For example, slot 3
        // becomes ivQrcode, slot 1 rlQrcode and slot 12 bannerView.
        super(bindingComponent, root, 0
            , (com.pelnemex.mirror.tv.ui.widget.Roll3DView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tag on every view that receives a value or listener, now that the array holds
        // them.
        this.ivQrcode.setTag(null);
        this.llCastPc.setTag(null);
        this.llCastScreen.setTag(null);
        this.llCastVideo.setTag(null);
        this.llCheckNet.setTag(null);
        this.llSet.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvCastCode = (android.widget.TextView) bindings[2];
        this.tvCastCode.setTag(null);
        this.rlQrcode.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Schedules the first full pass. Without it, the views stay empty until a setter requests
        // a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 0x4 alone matches both the 0x5 and 0x6 masks in
                // executeBindings, so every bound view updates.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 2 = model, 1 = presenter
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id: 2 goes to setModel and 1 to setPresenter. Any other id
        // returns false and changes nothing. A value of the wrong class for a known id fails at
        // the cast with ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((com.pelnemex.mirror.tv.viewmodel.livedata.HomeFragmentModel) variable);
        }
        else if (1 == variableId) {
            setPresenter((com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.HomeFragmentModel Model) {
        // The field is written before the flag so the pass that the flag triggers reads this
        // model.
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes the next pass reload the QR bitmap and cast code text and leaves the
            // click listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 makes the next pass rebuild and reassign only the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: zero observable fields were registered, so no field change marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the flags under the lock means a setter called during this pass
            // sets a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.mirror.tv.viewmodel.livedata.HomeFragmentModel model = mModel;
        android.graphics.Bitmap modelQRCodeBitmap = null;
        java.lang.String modelCastCodeText = null;
        com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // Worked case: after setModel alone, dirtyFlags is 0x1. Then 0x1 & 0x5 = 1 runs this
        // branch, while 0x1 & 0x6 = 0 skips the listener branch.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves both values null, and the view updates below still run with
                // null.
                if (model != null) {
                    // read model.QRCodeBitmap
                    modelQRCodeBitmap = model.getQRCodeBitmap();
                    // read model.castCodeText
                    modelCastCodeText = model.getCastCodeText();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // read presenter::onClick
                if (presenter != null) {
                    // The listener is created once and reused across passes. setValue swaps in the
                    // current presenter.
                    if (mPresenterOnClickAndroidViewViewOnClickListener == null) {
                        mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Stays null when the presenter is null, so the branch below removes all six
                    // click listeners.
                    presenterOnClickAndroidViewViewOnClickListener = mPresenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Uses the app's own com.pelnemex.mirror.tv.util.DataBindingUtil helper, not the
            // androidx class of the same name.
            com.pelnemex.mirror.tv.util.DataBindingUtil.loadImageBitmap(this.ivQrcode, modelQRCodeBitmap);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCastCode, modelCastCodeText);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All six layouts share one listener, so the presenter tells them apart only by the
            // View passed to onClick.
            this.llCastPc.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.llCastScreen.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.llCastVideo.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.llCheckNet.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.llSet.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.rlQrcode.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The presenter that clicks go to; setValue replaces it on each listener pass with a
         * non-null presenter.
         */
        private com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter value) {
            this.value = value;
            // Returning null for a null presenter lets the result be handed straight to
            // setOnClickListener, which then unsets the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null here, because views only receive this object after setValue was
            // given a non-null presenter.
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
