/*
 * Binds a MirrorState view model to a network check screen with seven check rows, an overall
 * progress bar with a percentage label, and a status line. Each row has a state code: 0 shows the
 * row's progress bar and hides its result text while keeping its space, 1 shows the normal result
 * string, and any other value shows the error string. Five rows also show a raw value from the
 * model. setViewModel or setVariable(1) sets a dirty bit and requests a rebind; executeBindings
 * then reads every getter once and writes all texts, visibilities and the progress in a single
 * pass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

/**
 * Holds the row views that only this class updates; the root, the overall progress and status
 * views and the title labels are handed to the superclass from the same bindings array.
 */
public class NetCheckBinding extends BaseNetCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Private row views: each row pairs a result text with a progress bar, and the value texts
     * show raw strings from the model.
     */
    @NonNull
    private final TextView tvDeviceInfoState;
    @NonNull
    private final ProgressBar pbDeviceInfo;
    @NonNull
    private final TextView tvMacValue;
    @NonNull
    private final TextView tvMacState;
    @NonNull
    private final ProgressBar pbMac;
    @NonNull
    private final TextView tvNetPingValue;
    @NonNull
    private final TextView tvNetPingState;
    @NonNull
    private final ProgressBar pbNetPing;
    @NonNull
    private final TextView tvPortValue;
    @NonNull
    private final TextView tvPortState;
    @NonNull
    private final ProgressBar pbPort;
    @NonNull
    private final TextView tvLastItemState;
    @NonNull
    private final ProgressBar pbLastItem;
    @NonNull
    private final TextView tvProgress;
    @NonNull
    private final TextView tvFirstItemState;
    @NonNull
    private final ProgressBar pbFirstItem;
    @NonNull
    private final TextView tvResolutionValue;
    @NonNull
    private final TextView tvResolutionState;
    @NonNull
    private final ProgressBar pbResolution;
    @NonNull
    private final TextView tvDeviceInfoValue;
    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; executeBindings writes to views
     * only when one of them is set.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Title and contact labels carry no bindings and are found by id, taking slots 23 to 28
        // after the bound views in slots 0 to 22.
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }

    public NetCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots cover indices 0 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private NetCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 2 and 23 to 28 go to the superclass; the other bound views are kept here.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ProgressBar) bindings[2], (TextView) bindings[1], (TextView) bindings[28],
                (TextView) bindings[24], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[23]);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with bit 2.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        // Row views come from slots 3 to 22; a slot holding a different view type would fail at
        // its cast.
        this.tvDeviceInfoState = (TextView) bindings[10];
        this.tvDeviceInfoState.setTag(null);
        this.pbDeviceInfo = (ProgressBar) bindings[11];
        this.pbDeviceInfo.setTag(null);
        this.tvMacValue = (TextView) bindings[12];
        this.tvMacValue.setTag(null);
        this.tvMacState = (TextView) bindings[13];
        this.tvMacState.setTag(null);
        this.pbMac = (ProgressBar) bindings[14];
        this.pbMac.setTag(null);
        this.tvNetPingValue = (TextView) bindings[15];
        this.tvNetPingValue.setTag(null);
        this.tvNetPingState = (TextView) bindings[16];
        this.tvNetPingState.setTag(null);
        this.pbNetPing = (ProgressBar) bindings[17];
        this.pbNetPing.setTag(null);
        this.tvPortValue = (TextView) bindings[18];
        this.tvPortValue.setTag(null);
        this.tvPortState = (TextView) bindings[19];
        this.tvPortState.setTag(null);
        this.pbPort = (ProgressBar) bindings[20];
        this.pbPort.setTag(null);
        this.tvLastItemState = (TextView) bindings[21];
        this.tvLastItemState.setTag(null);
        this.pbLastItem = (ProgressBar) bindings[22];
        this.pbLastItem.setTag(null);
        this.tvProgress = (TextView) bindings[3];
        this.tvProgress.setTag(null);
        this.tvFirstItemState = (TextView) bindings[4];
        this.tvFirstItemState.setTag(null);
        this.pbFirstItem = (ProgressBar) bindings[5];
        this.pbFirstItem.setTag(null);
        this.tvResolutionValue = (TextView) bindings[6];
        this.tvResolutionValue.setTag(null);
        this.tvResolutionState = (TextView) bindings[7];
        this.tvResolutionState.setTag(null);
        this.pbResolution = (ProgressBar) bindings[8];
        this.pbResolution.setTag(null);
        this.tvDeviceInfoValue = (TextView) bindings[9];
        this.tvDeviceInfoValue.setTag(null);
        this.pbCheck.setTag(null);
        this.tvCheckState.setTag(null);
        setRootTag(root);
        // Schedules an initial bind, which with no view model shows every row as still checking.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MirrorState viewModel) {
        // Written outside the lock; only the flag update is synchronized.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 1 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a setViewModel during this pass sets fresh
            // bits and causes another bind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MirrorState viewModel = this.viewModel;
        // Nonzero after setViewModel (bit 1) or invalidateAll (bit 2); for example, flags of 1
        // give 3 & 1 = 1.
        long j1 = 3 & dirtyFlags;
        String resolution;
        String deviceInfo;
        String mac;
        String netPing;
        String portText;
        String progressText;
        String checkStateText;
        String firstItemStateText;
        String resolutionStateText;
        String deviceInfoStateText;
        String macStateText;
        String netPingStateText;
        String portStateText;
        String lastItemStateText;
        int progress;
        int portTextVisibility;
        int firstItemStateVisibility;
        int firstItemProgressVisibility;
        int resolutionStateVisibility;
        int resolutionProgressVisibility;
        int deviceInfoStateVisibility;
        int deviceInfoProgressVisibility;
        int macStateVisibility;
        int macProgressVisibility;
        int netPingStateVisibility;
        int netPingProgressVisibility;
        int portStateVisibility;
        int portProgressVisibility;
        int lastItemStateVisibility;
        int lastItemProgressVisibility;
        if (j1 != 0) {
            int checkState;
            int firstItemState;
            int resolutionState;
            int deviceInfoState;
            int macState;
            int netPingState;
            int portState;
            int lastItemState;
            int port;
            // Each getter is read once per bind; a null model falls back to null texts and zero
            // codes.
            if (viewModel != null) {
                resolution = viewModel.getResolution();
                lastItemState = viewModel.getLastItemState();
                deviceInfo = viewModel.getDeviceInfo();
                portState = viewModel.getPortState();
                netPingState = viewModel.getNetPingState();
                firstItemState = viewModel.getFirstItemState();
                deviceInfoState = viewModel.getDeviceInfoState();
                port = viewModel.getPort();
                progress = viewModel.getProgress();
                mac = viewModel.getMac();
                checkState = viewModel.getCheckState();
                netPing = viewModel.getNetPing();
                resolutionState = viewModel.getResolutionState();
                macState = viewModel.getMacState();
            } else {
                // With all codes at zero, every row counts as checking, the port value is hidden,
                // progress reads 0% and the status line shows the checking string.
                resolution = null;
                deviceInfo = null;
                mac = null;
                netPing = null;
                checkState = 0;
                firstItemState = 0;
                resolutionState = 0;
                deviceInfoState = 0;
                macState = 0;
                netPingState = 0;
                portState = 0;
                lastItemState = 0;
                port = 0;
                progress = 0;
            }
            // state 0 means the item is still being checked, 1 means the result is normal
            boolean lastItemChecking = lastItemState == 0;
            boolean lastItemNormal = lastItemState == 1;
            boolean portNormal = portState == 1;
            boolean portChecking = portState == 0;
            boolean netPingNormal = netPingState == 1;
            boolean netPingChecking = netPingState == 0;
            boolean firstItemChecking = firstItemState == 0;
            boolean firstItemNormal = firstItemState == 1;
            boolean deviceInfoNormal = deviceInfoState == 1;
            boolean deviceInfoChecking = deviceInfoState == 0;
            // A port of 0 hides the port value, although its text is still set to "0".
            boolean portEmpty = port == 0;
            portText = String.valueOf(port);
            // For example, progress 45 gives the label "45%", and the same int goes unchanged to
            // the overall progress bar.
            progressText = progress + "%";
            // The status line only distinguishes 0 from everything else: 0 shows the checking
            // string, and any other code shows the finish string.
            boolean checking = checkState == 0;
            boolean resolutionChecking = resolutionState == 0;
            boolean resolutionNormal = resolutionState == 1;
            boolean macNormal = macState == 1;
            boolean macChecking = macState == 0;
            // Each of these steps ORs one of two extra bits into the local copy of the flags,
            // depending on its condition; these bits live only in that copy.
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= lastItemChecking ? 0x800L | 8796093022208L : 0x400L | 4398046511104L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= lastItemNormal ? 512L : 256L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= portNormal ? 536870912L : 268435456L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= portChecking ? 0x80L | 134217728L : 0x40L | 67108864L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= netPingNormal ? 2199023255552L : 1099511627776L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= netPingChecking ? 0x20000L | 33554432L : 0x10000L | 16777216L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= firstItemChecking ? 0x200000L | 2147483648L : 0x100000L | 1073741824L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= firstItemNormal ? 8192L : 4096L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= deviceInfoNormal ? 8589934592L : 4294967296L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= deviceInfoChecking ? 0x800000000L | 140737488355328L : 0x400000000L | 70368744177664L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= portEmpty ? 32L : 16L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= checking ? 137438953472L : 68719476736L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= resolutionChecking ? 0x800000L | 35184372088832L : 0x400000L | 17592186044416L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= resolutionNormal ? 524288L : 262144L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= macNormal ? 549755813888L : 274877906944L;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= macChecking ? 8L | 32768L : 4L | 16384L;
            }
            // While a row checks, INVISIBLE keeps the result text's space in the layout; once the
            // check is done, the bar is GONE and frees its own space.
            lastItemStateVisibility = lastItemChecking ? View.INVISIBLE : View.VISIBLE;
            lastItemProgressVisibility = lastItemChecking ? View.VISIBLE : View.GONE;
            // Only code 1 gives the normal string; 2 or any other nonzero code gives the error
            // string. Code 0 also picks the error string, but the text is invisible then.
            lastItemStateText = lastItemNormal ? this.tvLastItemState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvLastItemState.getResources().getString(R.string.setting_net_check_result_error);
            portStateText = portNormal ? this.tvPortState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvPortState.getResources().getString(R.string.setting_net_check_result_error);
            portStateVisibility = portChecking ? View.INVISIBLE : View.VISIBLE;
            portProgressVisibility = portChecking ? View.VISIBLE : View.GONE;
            netPingStateText = netPingNormal ? this.tvNetPingState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvNetPingState.getResources().getString(R.string.setting_net_check_result_error);
            netPingStateVisibility = netPingChecking ? View.INVISIBLE : View.VISIBLE;
            netPingProgressVisibility = netPingChecking ? View.VISIBLE : View.GONE;
            firstItemProgressVisibility = firstItemChecking ? View.VISIBLE : View.GONE;
            firstItemStateVisibility = firstItemChecking ? View.INVISIBLE : View.VISIBLE;
            firstItemStateText = firstItemNormal ? this.tvFirstItemState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvFirstItemState.getResources().getString(R.string.setting_net_check_result_error);
            deviceInfoStateText = deviceInfoNormal ? this.tvDeviceInfoState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvDeviceInfoState.getResources().getString(R.string.setting_net_check_result_error);
            deviceInfoStateVisibility = deviceInfoChecking ? View.INVISIBLE : View.VISIBLE;
            deviceInfoProgressVisibility = deviceInfoChecking ? View.VISIBLE : View.GONE;
            // The port value uses INVISIBLE rather than GONE for port 0, so its space remains.
            portTextVisibility = portEmpty ? View.INVISIBLE : View.VISIBLE;
            // Strings are loaded from each text view's own resources on every bind.
            checkStateText = checking ? this.tvCheckState.getResources().getString(R.string.setting_net_check_result_checking)
                    : this.tvCheckState.getResources().getString(R.string.setting_net_check_result_finish);
            resolutionProgressVisibility = resolutionChecking ? View.VISIBLE : View.GONE;
            resolutionStateVisibility = resolutionChecking ? View.INVISIBLE : View.VISIBLE;
            resolutionStateText = resolutionNormal ? this.tvResolutionState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvResolutionState.getResources().getString(R.string.setting_net_check_result_error);
            macStateText = macNormal ? this.tvMacState.getResources().getString(R.string.setting_net_check_result_normal)
                    : this.tvMacState.getResources().getString(R.string.setting_net_check_result_error);
            macStateVisibility = macChecking ? View.INVISIBLE : View.VISIBLE;
            macProgressVisibility = macChecking ? View.VISIBLE : View.GONE;
        } else {
            resolution = null;
            deviceInfo = null;
            mac = null;
            netPing = null;
            portText = null;
            progressText = null;
            checkStateText = null;
            firstItemStateText = null;
            resolutionStateText = null;
            deviceInfoStateText = null;
            macStateText = null;
            netPingStateText = null;
            portStateText = null;
            lastItemStateText = null;
            progress = 0;
            portTextVisibility = 0;
            firstItemStateVisibility = 0;
            firstItemProgressVisibility = 0;
            resolutionStateVisibility = 0;
            resolutionProgressVisibility = 0;
            deviceInfoStateVisibility = 0;
            deviceInfoProgressVisibility = 0;
            macStateVisibility = 0;
            macProgressVisibility = 0;
            netPingStateVisibility = 0;
            netPingProgressVisibility = 0;
            portStateVisibility = 0;
            portProgressVisibility = 0;
            lastItemStateVisibility = 0;
            lastItemProgressVisibility = 0;
        }
        // Every view is rewritten whenever either bit is set, even if only one model value
        // changed.
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvDeviceInfoState, deviceInfoStateText);
            this.tvDeviceInfoState.setVisibility(deviceInfoStateVisibility);
            this.pbDeviceInfo.setVisibility(deviceInfoProgressVisibility);
            TextViewBindingAdapter.setText(this.tvMacValue, mac);
            TextViewBindingAdapter.setText(this.tvMacState, macStateText);
            this.tvMacState.setVisibility(macStateVisibility);
            this.pbMac.setVisibility(macProgressVisibility);
            TextViewBindingAdapter.setText(this.tvNetPingValue, netPing);
            TextViewBindingAdapter.setText(this.tvNetPingState, netPingStateText);
            this.tvNetPingState.setVisibility(netPingStateVisibility);
            this.pbNetPing.setVisibility(netPingProgressVisibility);
            TextViewBindingAdapter.setText(this.tvPortValue, portText);
            this.tvPortValue.setVisibility(portTextVisibility);
            TextViewBindingAdapter.setText(this.tvPortState, portStateText);
            this.tvPortState.setVisibility(portStateVisibility);
            this.pbPort.setVisibility(portProgressVisibility);
            TextViewBindingAdapter.setText(this.tvLastItemState, lastItemStateText);
            this.tvLastItemState.setVisibility(lastItemStateVisibility);
            this.pbLastItem.setVisibility(lastItemProgressVisibility);
            TextViewBindingAdapter.setText(this.tvProgress, progressText);
            TextViewBindingAdapter.setText(this.tvFirstItemState, firstItemStateText);
            this.tvFirstItemState.setVisibility(firstItemStateVisibility);
            this.pbFirstItem.setVisibility(firstItemProgressVisibility);
            TextViewBindingAdapter.setText(this.tvResolutionValue, resolution);
            TextViewBindingAdapter.setText(this.tvResolutionState, resolutionStateText);
            this.tvResolutionState.setVisibility(resolutionStateVisibility);
            this.pbResolution.setVisibility(resolutionProgressVisibility);
            TextViewBindingAdapter.setText(this.tvDeviceInfoValue, deviceInfo);
            // pbCheck takes the raw int, and ProgressBar clamps it to its own range.
            this.pbCheck.setProgress(progress);
            TextViewBindingAdapter.setText(this.tvCheckState, checkStateText);
        }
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
            // Overwrites any pending bits with bit 2, which lies inside the mask executeBindings
            // tests.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to the super constructor registers no observed fields; within this class,
        // only setViewModel and invalidateAll request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 is recognized; any other id returns false and leaves the binding unchanged.
        if (1 == variableId) {
            setViewModel((MirrorState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
