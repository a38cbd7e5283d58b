/*
 * Binds a device-info screen. Three text views show the title, subtitle and value of a DeviceInfo,
 * and six item layouts share one click listener that forwards to a MainClickHandler. setViewModel
 * and setFragmentCallback store the value, set a dirty bit and request a rebind. executeBindings
 * reads and clears the bits under the lock and updates only the views whose inputs changed.
 * invalidateAll sets bit 4, which both update masks include, so a full rebind refreshes the texts
 * and the listeners.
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

import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2.MainClickHandler;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;

public class DeviceNameBinding extends BaseDeviceBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    /**
     * Created on first need and reused across rebinds, so all six layouts get the same listener
     * object.
     */
    private ItemClickListener clickListener;
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView valueView;

    static 
    {
        // Slots 10 to 18 hold views found by id. Slots 1 to 9 are views this binding keeps or
        // passes on, and slot 0 is the root.
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_normal_fragment, 10);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow_1, 11);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow, 12);
        viewIds.put(com.pelnemex.mirror.tv.R.id.tv_device_name, 13);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow_5, 14);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow_3, 15);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow_6, 16);
        viewIds.put(com.pelnemex.mirror.tv.R.id.iv_arrow_4, 17);
        viewIds.put(com.pelnemex.mirror.tv.R.id.ll_reset_success, 18);
    }

    public DeviceNameBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        // 19 slots: the root plus views 1 to 18.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 19, includedLayouts, viewIds));
    }

    private DeviceNameBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // 0 observed fields: the model is read on each rebind, not watched. Slots 1, 2, 3, 5, 7
        // and 9 are the six item layouts. Slots 4, 6 and 8 are the text views kept here.
        super(dataBindingComponent, view, 0, (ImageView)aobj[12], (ImageView)aobj[11], (ImageView)aobj[15], (ImageView)aobj[17], (ImageView)aobj[14], (ImageView)aobj[16], (LinearLayout)aobj[10], (LinearLayout)aobj[18], (RelativeLayout)aobj[5], (RelativeLayout)aobj[2], (RelativeLayout)aobj[3], (RelativeLayout)aobj[7], (RelativeLayout)aobj[9], (RelativeLayout)aobj[1], (TextView)aobj[13]);
        // Replaced at once by invalidateAll.
        dirtyFlags = -1L;
        rootLayout = (RelativeLayout)aobj[0];
        rootLayout.setTag(null);
        titleView = (TextView)aobj[4];
        titleView.setTag(null);
        subtitleView = (TextView)aobj[6];
        subtitleView.setTag(null);
        valueView = (TextView)aobj[8];
        valueView.setTag(null);
        // Clears the mapping tags on the six item layouts.
        itemLayoutOne.setTag(null);
        itemLayoutTwo.setTag(null);
        itemLayoutThree.setTag(null);
        itemLayoutFour.setTag(null);
        itemLayoutFive.setTag(null);
        itemLayoutSix.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings()
    {
        long l;
        synchronized (this)
        {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // then sets a bit for the next pass instead of being lost.
            l = dirtyFlags;
            dirtyFlags = 0L;
        }
        // The fields are read once, so this pass works with one consistent pair of values.
        DeviceInfo deviceinfo = viewModel;
        MainClickHandler mainclickhandler = fragmentCallback;
        ItemClickListener onclicklistener = null;
        String value;
        String subtitle;
        String title;
        // Bit 1: view model changed, bit 2: fragment callback changed.
        if ((l & 5L) != 0L && deviceinfo != null)
        {
            // Example: setViewModel alone gives l = 1. 1 & 5 is nonzero and 1 & 6 is zero, so only
            // the texts are updated.
            value = deviceinfo.getValue();
            subtitle = deviceinfo.getSubtitle();
            title = deviceinfo.getTitle();
        } else
        {
            // A null model leaves all three strings null, which clears the texts whenever bit 1 or
            // 4 is set.
            title = null;
            value = null;
            subtitle = null;
        }
        // With a null handler onclicklistener stays null, so the layouts below lose their click
        // listener.
        if ((l & 6L) != 0L && mainclickhandler != null)
        {
            ItemClickListener listener = clickListener;
            if (listener == null)
            {
                listener = new ItemClickListener();
                clickListener = listener;
            }
            // For a non-null handler bindCallback returns the shared listener itself.
            onclicklistener = listener.bindCallback(mainclickhandler);
        }
        // Bits 1 and 4 drive the texts. Bits 2 and 4 drive the listeners.
        if ((l & 5L) != 0L)
        {
            TextViewBindingAdapter.setText(titleView, title);
            TextViewBindingAdapter.setText(subtitleView, subtitle);
            TextViewBindingAdapter.setText(valueView, value);
        }
        if ((l & 6L) != 0L)
        {
            itemLayoutOne.setOnClickListener(onclicklistener);
            itemLayoutTwo.setOnClickListener(onclicklistener);
            itemLayoutThree.setOnClickListener(onclicklistener);
            itemLayoutFour.setOnClickListener(onclicklistener);
            itemLayoutFive.setOnClickListener(onclicklistener);
            itemLayoutSix.setOnClickListener(onclicklistener);
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Only its own bits are checked, since this binding has no included bindings.
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 4 is the full-invalidate bit, covered by both the 5 and 6 masks.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int j)
    {
        // Nothing is observed, so field changes are never handled.
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj)
    {
        boolean flag = true;
        // Id 1 is the view model and id 2 the fragment callback. Any other id returns false.
        if (1 == i)
        {
            setViewModel((DeviceInfo)obj);
        } else
        {
            if (2 == i)
            {
                setFragmentCallback((MainClickHandler)obj);
                return flag;
            }
            flag = false;
        }
        return flag;
    }

    @Override
    public void setFragmentCallback(@Nullable MainClickHandler mainclickhandler)
    {
        // The field is set before the bit, so the next executeBindings sees the new handler.
        fragmentCallback = mainclickhandler;
        synchronized (this)
        {
            dirtyFlags = dirtyFlags | 2L;
        }
        // Observers of property 2 are notified, then a rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DeviceInfo deviceinfo)
    {
        viewModel = deviceinfo;
        synchronized (this)
        {
            dirtyFlags = dirtyFlags | 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Forwards clicks to whichever handler bindCallback stored last.
     */
    public static class ItemClickListener
        implements android.view.View.OnClickListener
    {

        private MainClickHandler callback;

        @Override
        public void onClick(View view)
        {
            // The listener is attached only when bindCallback got a non-null handler, so callback
            // is set whenever this runs from those layouts.
            callback.onItemClick(view);
        }

        public ItemClickListener bindCallback(MainClickHandler mainclickhandler)
        {
            callback = mainclickhandler;
            // Null in gives null out, which lets executeBindings remove the listeners.
            if (mainclickhandler == null)
            {
                return null;
            }
            return this;
        }
    }

}
