/*
 * Binds a home screen layout to an AppItem and a ClickHandler. setViewData and setClickHandler
 * store the value, mark a dirty bit and schedule a rebind. executeBindings then shows the item's
 * bitmap and title and attaches one shared click listener to six item layouts. The dirty flags,
 * guarded by the binding's lock, are the only state passed from the setters to executeBindings.
 * The private constructor hands the views found by mapBindings to HomeFragmentBaseBinding and
 * calls invalidateAll so the first pass binds both variables.
 */
package com.pelnemex.mirror.tv.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.ClickHandler;
import com.pelnemex.mirror.tv.util.ImageUtils;
import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;

public class HomeFragmentBinding2 extends HomeFragmentBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_home_fragment, 9);
        sViewsWithIds.put(R.id.iv_icon, 10);
        sViewsWithIds.put(R.id.iv_icon, 11);
        sViewsWithIds.put(R.id.iv_icon1, 12);
        sViewsWithIds.put(R.id.tv_code_title, 13);
        sViewsWithIds.put(R.id.iv_set, 14);
        sViewsWithIds.put(R.id.iv_set_huawei, 15);
        sViewsWithIds.put(R.id.anchor_left, 16);
        sViewsWithIds.put(R.id.anchor_right, 17);
        sViewsWithIds.put(R.id.anchor_right_huawei, 18);
    }

    /**
     * Bit 0x1 means viewData changed, 0x2 the click handler, and 0x4 a full invalidation;
     * invalidateAll in the constructor overwrites the starting -1 with 0x4.
     */
    private long mDirtyFlags = -1L;
    /**
     * Built once, on the first pass that has a non-null handler, and shared by every item layout
     * afterwards.
     */
    private HomeClickListener mClickListener;

    public HomeFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots match the highest index, 18, read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public void setViewData(@Nullable AppItem viewData){
        this.viewData = viewData;
        synchronized(this) {
            // Set under the lock so the bit is never lost between executeBindings taking its
            // snapshot and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the id that setVariable routes here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable ClickHandler clickHandler){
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
        // Copies and clears the flags as one locked step; bits set after this are handled by the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppItem viewData = this.viewData;
        String viewDataTitle = null;
        Bitmap viewDataBitmap = null;
        ClickHandler clickHandler = this.clickHandler;

        // Example: after setClickHandler alone the flags are 0x2, so 0x2 & 0x5 = 0 and the bitmap
        // and title are neither read nor rebound.
        if ((dirtyFlags & 0x5L) != 0) {



            // A null viewData leaves the bitmap and title null, and both are still passed to the
            // views below.
            if (viewData != null) {
                // read viewData.bitmap
                viewDataBitmap = viewData.getBitmap();
                // read viewData.title
                viewDataTitle = viewData.getTitle();
            }
        }
        HomeClickListener clickHandlerOnClickAndroidViewViewAnd = null;
        if ((dirtyFlags & 0x6L) != 0) {



                // Without a handler the local listener stays null, which removes click handling
                // from the item layouts below.
                if (clickHandler != null) {
                    // read clickHandler::onClick(android.view.View)
                    if (mClickListener == null) {
                        mClickListener = new HomeClickListener();
                    }
                    clickHandlerOnClickAndroidViewViewAnd = mClickListener.updateListener(clickHandler);
                    
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // setButton receives the item's bitmap and titleText its title whenever the 0x1 or 0x4
            // bit was set.
            ImageUtils.setBitmap(this.setButton, viewDataBitmap);
            TextViewBindingAdapter.setText(this.titleText, viewDataTitle);
        }
        // itemLayoutFour is not among these six layouts, so it receives no listener from this
        // binding.
        if ((dirtyFlags & 0x6L) != 0) {
            this.itemLayoutOne.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
            this.itemLayoutTwo.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
            this.itemLayoutThree.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
            this.itemLayoutFive.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
            this.itemLayoutSix.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
            this.itemLayoutSeven.setOnClickListener(clickHandlerOnClickAndroidViewViewAnd);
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
            // 0x4 matches both masks in executeBindings, so the next pass rebinds the item data
            // and the listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 match the setters' notifyPropertyChanged ids. Other ids return false, and a
        // value of the wrong type fails its cast.
        if (1 == variableId) {
            setViewData((AppItem) variable);
        }
        else if (2 == variableId) {
            setClickHandler((ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so this never requests a rebind.
        return false;
    }

    private HomeFragmentBinding2(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0, the root, is the HorizontalScrollView. Each index must match the slot fixed by
        // the tags or by sViewsWithIds, for example bindings[14] for R.id.iv_set.
        super(bindingComponent, root, 0

            , (android.view.View) bindings[16]

            , (android.view.View) bindings[17]

            , (android.view.View) bindings[18]

            , (android.widget.HorizontalScrollView) bindings[0]

            , (android.widget.ImageView) bindings[10]

            , (android.widget.ImageView) bindings[12]

            , (android.widget.ImageView) bindings[11]

            , (android.widget.ImageView) bindings[6]

            , (android.widget.ImageView) bindings[14]

            , (android.widget.ImageView) bindings[15]

            , (android.widget.RelativeLayout) bindings[3]

            , (android.widget.RelativeLayout) bindings[2]

            , (android.widget.RelativeLayout) bindings[1]

            , (android.widget.RelativeLayout) bindings[9]

            , (android.widget.RelativeLayout) bindings[5]

            , (android.widget.RelativeLayout) bindings[7]

            , (android.widget.RelativeLayout) bindings[8]

            , (android.widget.TextView) bindings[13]

            , (android.widget.TextView) bindings[4]
            );
        // Clears the marker tags mapBindings used to find the tagged views.
        this.scrollView.setTag(null);
        this.setButton.setTag(null);
        this.itemLayoutOne.setTag(null);
        this.itemLayoutTwo.setTag(null);
        this.itemLayoutThree.setTag(null);
        this.itemLayoutFive.setTag(null);
        this.itemLayoutSix.setTag(null);
        this.itemLayoutSeven.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root so it can be looked up from that view.
        setRootTag(root);
        // Called last so the first pass is scheduled only after every field is assigned.
        invalidateAll();
    }
    /**
     * Forwards each click to ClickHandler.onClick with the clicked view, so one handler serves
     * every layout this listener is attached to.
     */
    public static class HomeClickListener implements android.view.View.OnClickListener{
        private ClickHandler listener;

        /**
         * Returning null for a null handler lets the result be passed straight to
         * setOnClickListener to clear clicks.
         */
        public HomeClickListener updateListener(ClickHandler listener) {
            this.listener = listener;
            if (listener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view); 
        }
    }
}
