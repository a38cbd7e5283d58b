/*
 * Binds a banner layout to an AppItem and a HomeFragment click handler in the same way as
 * TvBannerHomeBinding, but with its views at other slots. The setters mark dirty bits and request
 * a rebind. executeBindings copies and clears the bits, then updates the icon and title, the click
 * listener on six layouts, or both.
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

public class TvBannerSetBinding extends RollViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView contentText;
    /**
     * Bit 1 is the view model, bit 2 the page state and bit 4 invalidate-all; -1 at start sets
     * every bit, so the first pass does everything.
     */
    private long mDirtyFlags = -1L;
    private ClickHandler clickHandler;

    static {
        // Ids fill slots 9 to 15, with iv_icon last at 15 rather than at 10 as in the home banner;
        // slots 0 to 8 are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.ll_other, 10);
        sViewsWithIds.put(R.id.banner_view, 11);
        sViewsWithIds.put(R.id.tv_banner_text, 12);
        sViewsWithIds.put(R.id.iv_net_icon, 13);
        sViewsWithIds.put(R.id.iv_set, 14);
        sViewsWithIds.put(R.id.iv_icon, 15);
    }

    public TvBannerSetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludedLayouts, sViewsWithIds));
    }

    private TvBannerSetBinding(DataBindingComponent bindingComponent, View v, Object[] objects) {
        super(bindingComponent, v, 0,
                (Roll3DView) objects[11],
                (ImageView) objects[15],
                (ImageView)  objects[13],
                (ImageView)objects[3],
                (ImageView)objects[14],
                (LinearLayout) objects[8],
                (LinearLayout) objects[7],
                (LinearLayout) objects[6],
                (RelativeLayout) objects[4],
                (LinearLayout) objects[10],
                (RelativeLayout) objects[5],
                (RelativeLayout) objects[1],
                (TextView) objects[12],
                (TextView) objects[9]);
        this.imageThree.setTag(null);
        this.layoutOne.setTag(null);
        this.layoutTwo.setTag(null);
        this.layoutThree.setTag(null);
        this.layoutFour.setTag(null);
        this.layoutSix.setTag(null);
        // The root and the content text are kept only in this class; contentText later shows the
        // item title.
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) objects[2];
        this.contentText.setTag(null);
        this.layoutSeven.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable AppItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORed so that an earlier pending page-state bit survives: the flags go from 2 to 3,
            // and the next pass refreshes both parts.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        // requestRebind schedules the pass instead of binding at once, so several setter calls
        // share one executeBindings.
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
            // Copying and clearing under the lock lets setters that run during this pass mark new
            // bits for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AppItem viewModel = this.viewModel;
        HomeFragment.ClickHandler pageState = this.pageState;
        TvBannerSetBinding.ClickHandler oldPageState = null;
        // Mask 5 covers bits 1 and 4. After invalidateAll the flags are 4, so 4 & 5 = 4 and 4 & 6
        // = 4, and both parts rerun.
        long dirty = dirtyFlags & 5L;
        Bitmap icon = null;
        String title = null;
        // With no view model, icon and title stay null, and null is what the image and text
        // setters receive.
        if (dirty != 0L && viewModel != null) {
            icon = viewModel.getIcon();
            title = viewModel.getTitle();
        }

        long dirtyHandler = dirtyFlags & 6L;
        if (dirtyHandler != 0L) {
            if (pageState != null) {
                oldPageState = this.clickHandler;
                // ohandler ends up as the existing handler or a newly stored one, so bind always
                // has an instance to call.
                ClickHandler ohandler = oldPageState;
                if (oldPageState == null) {
                    ohandler = new TvBannerSetBinding.ClickHandler();
                    this.clickHandler = ohandler;
                }

                // This branch runs only for a non-null pageState, so bind returns the handler
                // itself. When pageState is null, oldPageState stays null.
                oldPageState = ohandler.bind(pageState);
            }
        }

        if (dirty != 0L) {
            ImageUtils.setBitmap(this.imageThree, icon);
            TextViewBindingAdapter.setText(this.contentText, title);
        }

        if (dirtyHandler != 0L) {
            // The six layouts share one listener; with a null page state they all receive null.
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
            // Assigns rather than ORs: 4 alone matches both masks, so earlier pending bits need
            // not be kept.
            this.mDirtyFlags = 4L;
        }

        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for ids 1 and 2, which go through the setters and so also mark dirty
        // bits.
        boolean ret = true;
        if (1 == variableId) {
            this.setViewModel((AppItem) variable);
        } else if (2 == variableId) {
            this.setPageState((HomeFragment.ClickHandler) variable);
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Holds the latest HomeFragment handler and passes each click on to it.
     */
    public static class ClickHandler implements View.OnClickListener {
        private HomeFragment.ClickHandler listener;

        public TvBannerSetBinding.ClickHandler bind(HomeFragment.ClickHandler value) {
            this.listener = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg) {
            this.listener.onClick(arg);
        }
    }
}
