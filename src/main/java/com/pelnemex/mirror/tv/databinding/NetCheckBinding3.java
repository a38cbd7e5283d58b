/*
 * Binds a MirrorState model to a network-check screen with seven result rows, a ping value, a
 * progress bar with its percentage, a title and four plain text values; in each row a progress
 * spinner gives way to a normal or error label. setViewModel and invalidateAll set a dirty bit and
 * request a rebind. executeBindings then copies and clears the bits under the object lock, reads
 * each getter once, works out every string and visibility, and writes them all to the views in one
 * pass. mDirtyFlags is shared between the setters and that pass, and every read and write of it is
 * synchronized on this.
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

public class NetCheckBinding3 extends NetPortraitBinding {

    /**
     * No nested layouts are bound, so mapBindings gets null for the included-layout table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

    /**
     * Views looked up by resource id land in slots 23 to 28 of the array that mapBindings fills;
     * the private constructor hands all six of them to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }

    /**
     * Views bound here but not exposed, filled from slots 3 to 22 in the private constructor; each
     * check row pairs a result TextView with a ProgressBar spinner.
     */
    @NonNull
    private final TextView primaryText;
    @NonNull
    private final ProgressBar primaryProgress;
    @NonNull
    private final TextView secondaryText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final ProgressBar statusProgress;
    @NonNull
    private final TextView macText;
    @NonNull
    private final TextView portStatusText;
    @NonNull
    private final ProgressBar portProgress;
    @NonNull
    private final TextView pingText;
    @NonNull
    private final TextView contactText;
    @NonNull
    private final ProgressBar contactProgress;
    @NonNull
    private final TextView resolutionText;
    @NonNull
    private final ProgressBar resolutionProgress;
    @NonNull
    private final TextView percentText;
    @NonNull
    private final TextView deviceInfoText;
    @NonNull
    private final ProgressBar deviceInfoProgress;
    @NonNull
    private final TextView netStatusText;
    @NonNull
    private final TextView portText;
    @NonNull
    private final ProgressBar portProgressBar;
    @NonNull
    private final TextView contactUsText;
    /**
     * Bit 1 marks a new view model and bit 2 marks invalidateAll; executeBindings recomputes only
     * when one of them (mask 3) is set. The -1 start value is replaced by 2 when the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setViewModel(@Nullable MirrorState viewModel) {
        // The model is stored before bit 1 is raised, so the pass that requestRebind schedules
        // reads the new instance.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Observers are told of the change under id 1, the same id that setVariable routes here.
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than running it now, so several calls in a row can
        // share one pass.
        super.requestRebind();
    }

    /**
     * Finds the 29 views of the layout (slots 0 to 28) with mapBindings and the id table above,
     * then hands them to the private constructor that casts them.
     */
    public NetCheckBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludedLayouts, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock: a setViewModel call that lands during this pass sets a
        // fresh bit and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into a local so the whole pass works on one instance even if setViewModel
        // swaps the model meanwhile.
        MirrorState viewModel = this.viewModel;
        String primaryResult = null;
        int primaryTextVisibility = 0;
        int primaryProgressVisibility = 0;
        String secondaryValue = null;
        String statusResult = null;
        int statusTextVisibility = 0;
        int statusProgressVisibility = 0;
        String macValue = null;
        String portStatusResult = null;
        int portStatusTextVisibility = 0;
        int portProgressVisibility = 0;
        String pingString = null;
        int pingTextVisibility = 0;
        String contactResult = null;
        int contactTextVisibility = 0;
        int contactProgressVisibility = 0;
        String resolutionResult = null;
        int resolutionTextVisibility = 0;
        int resolutionProgressVisibility = 0;
        String percentString = null;
        String deviceInfoResult = null;
        int deviceInfoTextVisibility = 0;
        int deviceInfoProgressVisibility = 0;
        String netStatusValue = null;
        String portResult = null;
        int portTextVisibility = 0;
        int portProgressBarVisibility = 0;
        String contactUsValue = null;
        int progress = 0;
        String checkResult = null;

        // After construction this class only ever sets bits 1 and 2, so this block runs for any
        // model change or invalidation.
        if ((dirtyFlags & 3L) != 0L) {
            int resolutionState = 0;
            int contactState = 0;
            int portStatusState = 0;
            int deviceInfoState = 0;
            int primaryState = 0;
            int ping = 0;
            int checkState = 0;
            int portState = 0;
            int statusState = 0;
            // With a null model every state and the ping stay 0 and the four plain strings stay
            // null. Each row then shows its spinner, the ping is hidden, the percentage reads "0%"
            // and the title shows the checking string.
            if (viewModel != null) {
                netStatusValue = viewModel.getNetStatusText();
                resolutionState = viewModel.getResolutionState();
                contactUsValue = viewModel.getContactUsText();
                contactState = viewModel.getContactState();
                portStatusState = viewModel.getPortStatusState();
                deviceInfoState = viewModel.getDeviceInfoState();
                primaryState = viewModel.getPrimaryState();
                ping = viewModel.getPing();
                progress = viewModel.getProgress();
                secondaryValue = viewModel.getSecondaryText();
                checkState = viewModel.getCheckState();
                macValue = viewModel.getMacText();
                portState = viewModel.getPortState();
                statusState = viewModel.getStatusState();
            }
            // Item states: 0 = still checking, 1 = normal, anything else = error
            boolean resolutionChecking = resolutionState == 0;
            // Each state is compared with 0 and with 1 on its own, so an error state such as 2
            // gives checking=false and normal=false: the spinner is gone and the text shows the
            // error string.
            boolean resolutionNormal = resolutionState == 1;
            boolean contactNormal = contactState == 1;
            boolean contactChecking = contactState == 0;
            boolean portStatusNormal = portStatusState == 1;
            boolean portStatusChecking = portStatusState == 0;
            boolean deviceInfoChecking = deviceInfoState == 0;
            boolean deviceInfoNormal = deviceInfoState == 1;
            boolean primaryNormal = primaryState == 1;
            boolean primaryChecking = primaryState == 0;
            // A ping of exactly 0 hides the ping text; any other value, negatives included, is
            // shown through String.valueOf, so 35 becomes "35".
            boolean pingZero = ping == 0;
            pingString = String.valueOf(ping);
            // Plain concatenation with no clamping: a progress of 45 reads "45%", and a value such
            // as 120 reads "120%".
            percentString = progress + "%";
            // Only a checkState of 0 counts as still running; any other value puts the finish
            // string on the title.
            boolean checking = checkState == 0;
            boolean portChecking = portState == 0;
            boolean portNormal = portState == 1;
            boolean statusNormal = statusState == 1;
            boolean statusChecking = statusState == 0;
            if ((dirtyFlags & 3L) != 0L) {
                if (resolutionChecking) {
                    dirtyFlags |= 0x800L | 8796093022208L;
                } else {
                    dirtyFlags |= 0x400L | 4398046511104L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (resolutionNormal) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (contactNormal) {
                    dirtyFlags |= 536870912L;
                } else {
                    dirtyFlags |= 268435456L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (contactChecking) {
                    dirtyFlags |= 0x80L | 134217728L;
                } else {
                    dirtyFlags |= 0x40L | 67108864L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (portStatusNormal) {
                    dirtyFlags |= 2199023255552L;
                } else {
                    dirtyFlags |= 1099511627776L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (portStatusChecking) {
                    dirtyFlags |= 0x20000L | 33554432L;
                } else {
                    dirtyFlags |= 0x10000L | 16777216L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (deviceInfoChecking) {
                    dirtyFlags |= 0x200000L | 2147483648L;
                } else {
                    dirtyFlags |= 0x100000L | 1073741824L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (deviceInfoNormal) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (primaryNormal) {
                    dirtyFlags |= 8589934592L;
                } else {
                    dirtyFlags |= 4294967296L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (primaryChecking) {
                    dirtyFlags |= 0x800000000L | 140737488355328L;
                } else {
                    dirtyFlags |= 0x400000000L | 70368744177664L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (pingZero) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (checking) {
                    dirtyFlags |= 137438953472L;
                } else {
                    dirtyFlags |= 68719476736L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (portChecking) {
                    dirtyFlags |= 0x800000L | 35184372088832L;
                } else {
                    dirtyFlags |= 0x400000L | 17592186044416L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (portNormal) {
                    dirtyFlags |= 524288L;
                } else {
                    dirtyFlags |= 262144L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (statusNormal) {
                    dirtyFlags |= 549755813888L;
                } else {
                    dirtyFlags |= 274877906944L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (statusChecking) {
                    dirtyFlags |= 8L | 32768L;
                } else {
                    dirtyFlags |= 4L | 16384L;
                }
            }
            // The visibility ints are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. While a row
            // is checking its text is INVISIBLE, which keeps its space, and its spinner is
            // VISIBLE; otherwise the spinner is GONE and the text shows.
            resolutionTextVisibility = resolutionChecking ? 4 : 0;
            resolutionProgressVisibility = resolutionChecking ? 0 : 8;
            // Result strings come from each TextView's own resources, and the same normal/error
            // pair is used by all seven rows.
            if (resolutionNormal) {
                resolutionResult = this.resolutionText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                resolutionResult = this.resolutionText.getResources().getString(R.string.setting_net_check_result_error);
            }
            if (contactNormal) {
                contactResult = this.contactText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                contactResult = this.contactText.getResources().getString(R.string.setting_net_check_result_error);
            }
            contactTextVisibility = contactChecking ? 4 : 0;
            contactProgressVisibility = contactChecking ? 0 : 8;
            if (portStatusNormal) {
                portStatusResult = this.portStatusText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                portStatusResult = this.portStatusText.getResources().getString(R.string.setting_net_check_result_error);
            }
            portStatusTextVisibility = portStatusChecking ? 4 : 0;
            portProgressVisibility = portStatusChecking ? 0 : 8;
            deviceInfoProgressVisibility = deviceInfoChecking ? 0 : 8;
            deviceInfoTextVisibility = deviceInfoChecking ? 4 : 0;
            if (deviceInfoNormal) {
                deviceInfoResult = this.deviceInfoText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                deviceInfoResult = this.deviceInfoText.getResources().getString(R.string.setting_net_check_result_error);
            }
            if (primaryNormal) {
                primaryResult = this.primaryText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                primaryResult = this.primaryText.getResources().getString(R.string.setting_net_check_result_error);
            }
            primaryTextVisibility = primaryChecking ? 4 : 0;
            primaryProgressVisibility = primaryChecking ? 0 : 8;
            pingTextVisibility = pingZero ? 4 : 0;
            // The title uses the inherited titleText and depends on checkState alone, not on any
            // row's state, so it can read finished while a row still shows its spinner.
            if (checking) {
                checkResult = this.titleText.getResources().getString(R.string.setting_net_check_result_checking);
            } else {
                checkResult = this.titleText.getResources().getString(R.string.setting_net_check_result_finish);
            }
            // This row writes to portText and portProgressBar from getPortState; the row above
            // uses the separate portStatusText and portProgress views, driven by
            // getPortStatusState.
            portProgressBarVisibility = portChecking ? 0 : 8;
            portTextVisibility = portChecking ? 4 : 0;
            if (portNormal) {
                portResult = this.portText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                portResult = this.portText.getResources().getString(R.string.setting_net_check_result_error);
            }
            if (statusNormal) {
                statusResult = this.statusText.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                statusResult = this.statusText.getResources().getString(R.string.setting_net_check_result_error);
            }
            statusTextVisibility = statusChecking ? 4 : 0;
            statusProgressVisibility = statusChecking ? 0 : 8;
        }
        // Same mask as the compute block, so the views are written only with values that block
        // produced, never with the bare null and 0 starting values.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, primaryResult);
            this.primaryText.setVisibility(primaryTextVisibility);
            this.primaryProgress.setVisibility(primaryProgressVisibility);
            // Secondary, MAC, network-status and contact-us texts pass straight from the model; a
            // null model leaves them null.
            TextViewBindingAdapter.setText(this.secondaryText, secondaryValue);
            TextViewBindingAdapter.setText(this.statusText, statusResult);
            this.statusText.setVisibility(statusTextVisibility);
            this.statusProgress.setVisibility(statusProgressVisibility);
            TextViewBindingAdapter.setText(this.macText, macValue);
            TextViewBindingAdapter.setText(this.portStatusText, portStatusResult);
            this.portStatusText.setVisibility(portStatusTextVisibility);
            this.portProgress.setVisibility(portProgressVisibility);
            TextViewBindingAdapter.setText(this.pingText, pingString);
            this.pingText.setVisibility(pingTextVisibility);
            TextViewBindingAdapter.setText(this.contactText, contactResult);
            this.contactText.setVisibility(contactTextVisibility);
            this.contactProgress.setVisibility(contactProgressVisibility);
            TextViewBindingAdapter.setText(this.resolutionText, resolutionResult);
            this.resolutionText.setVisibility(resolutionTextVisibility);
            this.resolutionProgress.setVisibility(resolutionProgressVisibility);
            TextViewBindingAdapter.setText(this.percentText, percentString);
            TextViewBindingAdapter.setText(this.deviceInfoText, deviceInfoResult);
            this.deviceInfoText.setVisibility(deviceInfoTextVisibility);
            this.deviceInfoProgress.setVisibility(deviceInfoProgressVisibility);
            TextViewBindingAdapter.setText(this.netStatusText, netStatusValue);
            TextViewBindingAdapter.setText(this.portText, portResult);
            this.portText.setVisibility(portTextVisibility);
            this.portProgressBar.setVisibility(portProgressBarVisibility);
            TextViewBindingAdapter.setText(this.contactUsText, contactUsValue);
            // The inherited progressBar gets the raw progress, the same number that builds the
            // percentage text, so the bar and the label agree.
            this.progressBar.setProgress(progress);
            TextViewBindingAdapter.setText(this.titleText, checkResult);
        }
    }

    /**
     * True from construction until the first pass, and after any setViewModel or invalidateAll
     * until executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if(this.mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 drops a pending bit 1, which does no harm because either bit starts the
            // same full recompute.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * The superclass is given a local field count of 0, so no observable fields are registered and
     * there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Casts each mapped slot to its view type; if the slot order does not match the layout, a
     * ClassCastException is thrown here.
     */
    private NetCheckBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ProgressBar) bindings[2], (TextView) bindings[1], (TextView) bindings[28], (TextView) bindings[24], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[23]);
        // Each setTag(null) clears the tag that the view carried in the inflated layout, once
        // mapBindings has found it.
        this.rootLayout.setTag(null);
        this.primaryText = (TextView) bindings[10];
        this.primaryText.setTag(null);
        this.primaryProgress = (ProgressBar) bindings[11];
        this.primaryProgress.setTag(null);
        this.secondaryText = (TextView) bindings[12];
        this.secondaryText.setTag(null);
        this.statusText = (TextView) bindings[13];
        this.statusText.setTag(null);
        this.statusProgress = (ProgressBar) bindings[14];
        this.statusProgress.setTag(null);
        this.macText = (TextView) bindings[15];
        this.macText.setTag(null);
        this.portStatusText = (TextView) bindings[16];
        this.portStatusText.setTag(null);
        this.portProgress = (ProgressBar) bindings[17];
        this.portProgress.setTag(null);
        this.pingText = (TextView) bindings[18];
        this.pingText.setTag(null);
        this.contactText = (TextView) bindings[19];
        this.contactText.setTag(null);
        this.contactProgress = (ProgressBar) bindings[20];
        this.contactProgress.setTag(null);
        this.resolutionText = (TextView) bindings[21];
        this.resolutionText.setTag(null);
        this.resolutionProgress = (ProgressBar) bindings[22];
        this.resolutionProgress.setTag(null);
        this.percentText = (TextView) bindings[3];
        this.percentText.setTag(null);
        this.deviceInfoText = (TextView) bindings[4];
        this.deviceInfoText.setTag(null);
        this.deviceInfoProgress = (ProgressBar) bindings[5];
        this.deviceInfoProgress.setTag(null);
        this.netStatusText = (TextView) bindings[6];
        this.netStatusText.setTag(null);
        this.portText = (TextView) bindings[7];
        this.portText.setTag(null);
        this.portProgressBar = (ProgressBar) bindings[8];
        this.portProgressBar.setTag(null);
        this.contactUsText = (TextView) bindings[9];
        this.contactUsText.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding so the library can return this instance for that
        // view later.
        setRootTag(root);
        // Comes last because the rebind it requests reads every field assigned above.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean value = true;
        // Only id 1 is handled, and the value must be a MirrorState or the cast throws; any other
        // id returns false, telling the caller the variable was not taken.
        if(1 == variableId) {
            setViewModel((MirrorState) variable);
        } else {
            value = false;
        }
        return value;
    }
}
