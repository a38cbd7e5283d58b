/*
 * Implements FragmentHomeNewBinding for a layout with a different slot order. The id table fills
 * slots 9 to 15, and slots 0 to 8 are read by index, with the clickable layouts in 4 to 8 and
 * rlQrcode in 1. Updates use the same dirty-bit scheme: each setter sets its bit and requests a
 * rebind. executeBindings takes the bits under lock and refreshes the QR image and cast code for
 * the model bit, or the six click listeners for the presenter bit. Bit 0x4 from invalidateAll
 * refreshes both groups at once.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.mirror.tv.R;

public class FragmentHomeNewBindingPortImpl extends FragmentHomeNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers differ from FragmentHomeNewBindingImpl; for example, iv_icon is 15 here. The
     * constructor's indexes must stay in step with this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.ll_other, 10);
        sViewsWithIds.put(R.id.banner_view, 11);
        sViewsWithIds.put(R.id.tv_banner_text, 12);
        sViewsWithIds.put(R.id.iv_net_icon, 13);
        sViewsWithIds.put(R.id.iv_set, 14);
        sViewsWithIds.put(R.id.iv_icon, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    /**
     * The root in slot 0 and the cast code label in slot 2 are held privately, since only this
     * class updates them.
     */
    @NonNull
    private final android.widget.TextView tvCastCode;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public FragmentHomeNewBindingPortImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A sixteen-slot array is needed because the highest index read below is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentHomeNewBindingPortImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered. The casts map slot 8 to llCastPc, 7 to
        // llCastScreen, 6 to llCastVideo, 4 to llCheckNet and 5 to llSet.
        super(bindingComponent, root, 0
            , (com.pelnemex.mirror.tv.ui.widget.Roll3DView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags on the views that get values or listeners once the bindings array
        // exists.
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
        // Lets DataBindingUtil.getBinding(root) find this instance later.
        setRootTag(root);
        // Without this first request, the views stay empty until a setter asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x4, which both masks in executeBindings match.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a set variable or invalidateAll has not yet been applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 2 = model, 1 = presenter
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 2 is the model and id 1 the presenter. Unknown ids return false. A mistyped value
        // throws ClassCastException at the cast.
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
        // Set before the flag, so executeBindings reads this value when it handles bit 0x1.
        this.mModel = Model;
        synchronized(this) {
            // Marks only the model-driven views, the QR image and cast code text.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear id 2 before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Marks only the six click listeners for the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable was registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping to zero inside the lock keeps a concurrent setter's bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnemex.mirror.tv.viewmodel.livedata.HomeFragmentModel model = mModel;
        android.graphics.Bitmap modelQRCodeBitmap = null;
        java.lang.String modelCastCodeText = null;
        com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // Worked case: after setPresenter alone, flags are 0x2. Then 0x2 & 0x5 = 0 skips this
        // branch, and 0x2 & 0x6 = 2 runs the listener branch.
        if ((dirtyFlags & 0x5L) != 0) {



                // With no model, the bitmap and text stay null and are still applied below.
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
                    // One listener instance is kept for the life of this binding.
                    if (mPresenterOnClickAndroidViewViewOnClickListener == null) {
                        mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns null for a null presenter, which clears the listeners
                    // below.
                    presenterOnClickAndroidViewViewOnClickListener = mPresenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Calls the app's own bitmap helper with a possibly null bitmap.
            com.pelnemex.mirror.tv.util.DataBindingUtil.loadImageBitmap(this.ivQrcode, modelQRCodeBitmap);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCastCode, modelCastCodeText);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // One shared listener serves all six layouts, so the presenter must branch on the
            // clicked View.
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
         * Target of forwarded clicks, replaced by each setValue call.
         */
        private com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter value;
        public OnClickListenerImpl setValue(com.pelnemex.mirror.tv.ui.fragment.HomeFragment.Presenter value) {
            this.value = value;
            // A null result lets a null presenter remove the listener from each view.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Views get this listener only after a non-null presenter was set, so value is
            // non-null here.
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
