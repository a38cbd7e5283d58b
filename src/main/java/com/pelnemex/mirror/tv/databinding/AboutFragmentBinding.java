/*
 * Binds the about screen's layout to an AboutActions model by wiring the rows' click events to it.
 * The constructor maps the inflated view tree into a slot array, passes most views up to
 * PurchaseBinding, clears the tags on the root and the seven clickable rows, and schedules a first
 * binding pass. setFragmentModel or setVariable stores the model and sets bit 0x1 of mDirtyFlags,
 * and invalidateAll sets bit 0x2. executeBindings consumes both bits and attaches a single reused
 * AboutClickHandler to every row, or clears the listeners when no model is set.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.AboutFragment.AboutActions;

/**
 * Attaches one shared click listener to seven row layouts and routes every click to
 * fragmentModel.onViewClick.
 */
public class AboutFragmentBinding extends PurchaseBinding {

    /**
     * No included layouts, so mapBindings has no child bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 8 to 27. Slots 0 to 7 are not in this map, and they are the
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_about_fragment, 8);
        sViewsWithIds.put(R.id.iv_product, 9);
        sViewsWithIds.put(R.id.iv_arrow_4, 10);
        sViewsWithIds.put(R.id.iv_send_log, 11);
        sViewsWithIds.put(R.id.iv_arrow_2, 12);
        sViewsWithIds.put(R.id.iv_contact_us, 13);
        sViewsWithIds.put(R.id.iv_arrow_1, 14);
        sViewsWithIds.put(R.id.iv_check_update, 15);
        sViewsWithIds.put(R.id.iv_arrow_3, 16);
        sViewsWithIds.put(R.id.iv_terms, 17);
        sViewsWithIds.put(R.id.iv_policy, 18);
        sViewsWithIds.put(R.id.iv_record, 19);
        sViewsWithIds.put(R.id.tv_record_text, 20);
        sViewsWithIds.put(R.id.tv_number, 21);
        sViewsWithIds.put(R.id.ll_feedback_result, 22);
        sViewsWithIds.put(R.id.tv_feedback_tip, 23);
        sViewsWithIds.put(R.id.iv_result, 24);
        sViewsWithIds.put(R.id.rl_channel_1, 25);
        sViewsWithIds.put(R.id.rl_channel_2, 26);
        sViewsWithIds.put(R.id.rl_vip, 27);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Created on the first pass that has a model and reused after that, so a rebind only swaps its
     * target instead of allocating a new listener.
     */
    private AboutClickHandler mClickHandler;
    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full rebind was requested. Starting at
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public AboutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots cover indices 0 to 27, the highest index used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private AboutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[14]
                , (ImageView) bindings[12]
                , (ImageView) bindings[16]
                , (ImageView) bindings[10]
                , (ImageView) bindings[15]
                , (ImageView) bindings[13]
                , (ImageView) bindings[18]
                , (ImageView) bindings[9]
                , (ImageView) bindings[19]
                , (ImageView) bindings[24]
                , (ImageView) bindings[11]
                , (ImageView) bindings[17]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[22]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[23]
                , (TextView) bindings[21]
                , (TextView) bindings[20]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[27]
        );
        // The root is kept here because the superclass constructor takes no parameter for slot 0.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCheckUpdate.setTag(null);
        this.rlContactUs.setTag(null);
        this.rlPolicy.setTag(null);
        this.rlProduct.setTag(null);
        this.rlRecord.setTag(null);
        this.rlSendLog.setTag(null);
        this.rlTerms.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending 0x1 bit. That does no harm because
            // executeBindings reacts to either bit through the 0x3 mask.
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
        // Id 2 is the only variable handled here. Any other id returns false so the caller knows
        // nothing was stored, and a value of the wrong type fails the cast.
        if (2 == variableId) {
            setFragmentModel((AboutActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentModel(@Nullable AboutActions fragmentModel) {
        // fragmentModel is inherited from PurchaseBinding. It is assigned before the dirty bit is
        // set, so the pass scheduled by requestRebind reads the new model.
        this.fragmentModel = fragmentModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so there is no field change to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutActions fragmentModel = this.fragmentModel;
        AboutClickHandler fragmentModelOnItemClickAndroidViewViewOnClickListener = null;

        // Example: right after construction mDirtyFlags is 2, and 2 & 3 is 2, so the rows get
        // their listeners set even before a model exists, null ones in that case.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the listener stays null and the rows lose their listeners.
                // mClickHandler keeps its last target but is no longer attached.
                if (fragmentModel != null) {
                    // read (fragmentModel::onViewClick)
                    fragmentModelOnItemClickAndroidViewViewOnClickListener = (((mClickHandler == null) ? (mClickHandler = new AboutClickHandler()) : mClickHandler).setValue(fragmentModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener instance goes on every row. onViewClick has to tell the rows apart
            // by the View it receives.
            this.rlCheckUpdate.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlContactUs.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlPolicy.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlProduct.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlRecord.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlSendLog.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
            this.rlTerms.setOnClickListener(fragmentModelOnItemClickAndroidViewViewOnClickListener);
        }
    }

    public static class AboutClickHandler implements View.OnClickListener{
        private AboutActions value;
        /**
         * Returns null for a null value so the caller attaches no listener rather than one with no
         * target.
         */
        public AboutClickHandler setValue(AboutActions value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Within this binding, setValue is only called with a non-null model, so an attached
            // handler has a target here.
            this.value.onViewClick(view);
        }
    }
}
