/*
 * Wires the about screen's layout into a binding whose seven clickable rows all share one click
 * listener, which passes each click, with the clicked view, to the AboutActions given through
 * setClickHandler or setVariable(2). Setting the handler sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, re-points one cached listener at
 * the current handler and installs it on every row. A null handler leaves the listener null, so
 * each row's click listener is cleared.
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
 * Binding for the about screen. Seven clickable rows share one listener that forwards every click
 * to the AboutActions click handler.
 */
public class AboutFragmentBinding3 extends AboutFragmentBinding2 {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives views without binding expressions their slots in the bindings array by layout id, 8
     * through 27; slots 0 to 7 hold the root and the bound rows.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * A single listener, created on the first bind with a non-null handler and re-pointed on later
     * binds rather than rebuilt.
     */
    private AboutClickListener mClickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener;
    /**
     * Bit 1 marks a changed click handler and bit 2 a full invalidation; executeBindings acts when
     * either is set.
     */
    private long mDirtyFlags;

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

    public AboutFragmentBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the size of the bindings array, one slot for each index from 0 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private AboutFragmentBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[14], (ImageView) bindings[12], (ImageView) bindings[16], (ImageView) bindings[10],
                (ImageView) bindings[15], (ImageView) bindings[13], (ImageView) bindings[18], (ImageView) bindings[9], (ImageView) bindings[19],
                (ImageView) bindings[24], (ImageView) bindings[11], (ImageView) bindings[17], (LinearLayout) bindings[8], (LinearLayout) bindings[22],
                (RelativeLayout) bindings[4], (RelativeLayout) bindings[3], (RelativeLayout) bindings[6], (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[7], (RelativeLayout) bindings[2], (RelativeLayout) bindings[5], (TextView) bindings[23],
                (TextView) bindings[21], (TextView) bindings[20], (RelativeLayout) bindings[25],
                (RelativeLayout) bindings[26], (RelativeLayout) bindings[27]);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with bit 2.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tags of the root and the seven rows once the bindings array has been built.
        this.mboundView0.setTag(null);
        this.rlCheckUpdate.setTag(null);
        this.rlContactUs.setTag(null);
        this.rlPolicy.setTag(null);
        this.rlProduct.setTag(null);
        this.rlRecord.setTag(null);
        this.rlSendLog.setTag(null);
        this.rlTerms.setTag(null);
        setRootTag(root);
        // Schedules the first bind even if setClickHandler is never called; with no handler, that
        // bind sets null listeners on the rows.
        invalidateAll();
    }

    @Override
    public void setClickHandler(@Nullable AboutActions clickHandler) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 2 is the same variable id that setVariable accepts for the click handler.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a change made during the bind sets
            // fresh bits and causes another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AboutActions clickHandler = this.clickHandler;
        AboutClickListener clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener = null;
        // After invalidateAll the flags are 2, so 3 & 2 = 2 and the listeners are reapplied.
        long j1 = 3 & dirtyFlags;
        if (!(j1 == 0 || clickHandler == null)) {
            if (this.mClickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener == null) {
                clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener = new AboutClickListener();
                this.mClickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener = clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener;
            } else {
                clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener = this.mClickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener;
            }
            // bindFragment returns the listener itself here because clickHandler is not null.
            clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener = clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener.bindFragment(clickHandler);
        }
        // Also runs when the handler is null; the local then stays null and every row's listener
        // is cleared.
        if (j1 != 0) {
            this.rlCheckUpdate.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlContactUs.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlPolicy.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlProduct.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlRecord.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlSendLog.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
            this.rlTerms.setOnClickListener(clickHandlerAllShowMyInfoFragmentAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is recognized; any other id returns false and changes nothing.
        if (2 == variableId) {
            setClickHandler((AboutActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a bind is owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving bit 2, which lies inside the mask
            // executeBindings tests.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * All seven rows share this listener; the handler tells them apart by the view passed to
     * onViewClick.
     */
    public static class AboutClickListener implements View.OnClickListener {

        private AboutActions value;

        public AboutClickListener bindFragment(AboutActions value) {
            this.value = value;
            // Returning null for a null handler lets the caller install no listener instead of one
            // that would call through null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Requires a prior bindFragment with a non-null value.
            this.value.onViewClick(arg0);
        }
    }
}
