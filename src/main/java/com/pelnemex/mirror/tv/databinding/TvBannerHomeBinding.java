/*
 * Binds a home banner layout to an AppItem and a HomeFragment click handler. setViewModel,
 * setPageState and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, then applies only the parts they
 * cover: the item's icon and title, the click listener on six layouts, or both. One reused
 * ClickHandler forwards clicks to the current HomeFragment handler.
 */
package com.pelnemex.mirror.tv.databinding;

import android.graphics.Bitmap;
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment;
import com.pelnemex.mirror.tv.ui.widget.Roll3DView;
import com.pelnemex.mirror.tv.util.ImageUtils;
import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;

public class TvBannerHomeBinding extends RollViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 9 to 15. Slots 0 to 8, which include the root, the content text and the
        // clickable layouts, are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.iv_icon, 10);
        sViewsWithIds.put(R.id.ll_other, 11);
        sViewsWithIds.put(R.id.banner_view, 12);
        sViewsWithIds.put(R.id.tv_banner_text, 13);
        sViewsWithIds.put(R.id.iv_net_icon, 14);
        sViewsWithIds.put(R.id.iv_set, 15);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView contentText;

    /**
     * Created on first need and reused across passes, so rebinding the page state does not
     * allocate a new listener.
     */
    private ClickHandler clickHandler;

    /**
     * Bit 1 marks the view model, bit 2 the page state and bit 4 a full refresh; starting at -1
     * sets all of them.
     */
    private long mDirtyFlags = -1L;

    public TvBannerHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludedLayouts, sViewsWithIds));
    }

    private TvBannerHomeBinding(DataBindingComponent bindingComponent, View   root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Roll3DView) bindings[12],
                (ImageView) bindings[10],
                (ImageView) bindings[14],
                (ImageView) bindings[3],
                (ImageView) bindings[15],
                (LinearLayout) bindings[6],
                (LinearLayout)  bindings[5],
                (LinearLayout)  bindings[4],
                (RelativeLayout)  bindings[7],
                (LinearLayout) bindings[11],
                (RelativeLayout) bindings[8],
                (RelativeLayout)  bindings[1],
                (TextView) bindings[13],
                (TextView) bindings[9]);
        this.imageThree.setTag(null);
        this.layoutOne.setTag(null);
        this.layoutTwo.setTag(null);
        this.layoutThree.setTag(null);
        this.layoutFour.setTag(null);
        this.layoutSix.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);
        this.layoutSeven.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable AppItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps bits already pending, so setting both variables before a pass gives 3 and
            // both parts refresh.
            this.mDirtyFlags |= 1L;
        }

        // Notifies observers with id 1, the same id setVariable routes to setViewModel.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPageState(@Nullable HomeFragment.ClickHandler pageState) {
        this.pageState = pageState;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a setter racing with this pass
            // sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AppItem viewModel1 = this.viewModel;
        HomeFragment.ClickHandler pageState1 = this.pageState;
        TvBannerHomeBinding.ClickHandler oldPageState = null;
        // Mask 5 is bits 1 and 4. When only the view model changed, the flags are 1, so this is 1
        // while 1 & 6 is 0, and the listeners are left alone.
        long dirtyFlagsTemp = dirtyFlags & 5L;
        Bitmap icon = null;
        String title = null;
        // With a null view model, icon and title stay null, and null is what the image and text
        // setters receive.
        if (dirtyFlagsTemp != 0L && viewModel1 != null) {
            icon = viewModel1.getIcon();
            title = viewModel1.getTitle();
        }

        long dirtyFlagsHandler = dirtyFlags & 6L;
        // Mask 6 is bits 2 and 4. A null page state leaves oldPageState null, so all six layouts
        // get a null listener.
        if (dirtyFlagsHandler != 0L) {
            if (pageState1 != null) {
                oldPageState = this.clickHandler;
                if (oldPageState == null) {
                    oldPageState = new TvBannerHomeBinding.ClickHandler();
                    this.clickHandler = oldPageState;
                }

                // bind returns the shared handler, or null when given null, so a listener is
                // attached only when there is a handler to forward to.
                oldPageState = oldPageState.bind(pageState1);
            }
        }

        if (dirtyFlagsTemp != 0L) {
            ImageUtils.setBitmap(this.imageThree, icon);
            TextViewBindingAdapter.setText(this.contentText, title);
        }

        if (dirtyFlagsHandler != 0L) {
            this.layoutOne.setOnClickListener(oldPageState);
            this.layoutTwo.setOnClickListener(oldPageState);
            this.layoutThree.setOnClickListener(oldPageState);
            this.layoutFour.setOnClickListener(oldPageState);
            this.layoutSix.setOnClickListener(oldPageState);
            this.layoutSeven.setOnClickListener(oldPageState);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; bit 4 alone falls inside both masks, so any pending bits
            // are still covered.
            this.mDirtyFlags = 4L;
        }

        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 casts to AppItem and id 2 to HomeFragment.ClickHandler, and a wrong type throws
        // ClassCastException. Any other id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            this.setViewModel((AppItem) variable);
        } else if (2 == variableId) {
            this.setPageState((HomeFragment.ClickHandler) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards clicks from the bound layouts to whichever HomeFragment handler was bound last.
     */
    public static class ClickHandler implements View.OnClickListener {
        private HomeFragment.ClickHandler listener;

        public TvBannerHomeBinding.ClickHandler bind(HomeFragment.ClickHandler value) {
            this.listener = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg) {
            this.listener.onClick(arg);
        }
    }
}
