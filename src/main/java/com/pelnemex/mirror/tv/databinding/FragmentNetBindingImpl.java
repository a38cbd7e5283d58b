/*
 * Binds a NetFragmentModel to a network check screen, turning the integer state of each check into
 * a progress bar, a result text and their visibilities, and copying the model's value strings,
 * port and overall progress into text views and a progress bar. setModel stores the model, sets
 * dirty bit 0x1 and asks for a rebind, and invalidateAll sets bit 0x4. executeBindings later takes
 * and clears those bits under the instance lock, reads every getter once and rewrites all views
 * when either bit was set. No observable field of the model is registered, so changed model values
 * reach the screen only after another setModel or invalidateAll call.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Holds twenty view references beyond those passed to the base class, one for each bound text or
 * progress bar, and a single long of dirty bits whose meanings are listed at the end of the class.
 */
public class FragmentNetBindingImpl extends FragmentNetBinding {

    /**
     * Stays null because the layout includes no other binding layouts; it is passed to mapBindings
     * only so the lookup has nothing to include.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the view ids of the six title and contact views to slots 23 to 28 of the bindings
        // array so mapBindings can place them by id; none of them gets a value in executeBindings,
        // and they are only handed to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }

    /**
     * Slots 3 to 22 are filled by mapBindings at the index that matches the field's number, and
     * each view here receives a text or a visibility in executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.ProgressBar mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.ProgressBar mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.ProgressBar mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.ProgressBar mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.ProgressBar mboundView22;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.ProgressBar mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Starts with every bit set so hasPendingBindings reports true before construction finishes;
     * the constructor's call to invalidateAll then replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the views under root into a 29-slot array, indices 0 to 28, and hands it to the
     * private constructor, which reads each view from its fixed slot.
     */
    public FragmentNetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    /**
     * Each view is cast from its slot, so a layout that puts a different view type at one of these
     * slots fails here with ClassCastException.
     */
    private FragmentNetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields, which is why onFieldChange never has anything to
        // handle; slot 0 is the root layout, slots 1 and 2 are the overall state text and progress
        // bar, and slots 23 to 28 are the title views.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[23]
        );
        // Clearing each tag removes the marker that mapBindings used to find the view, which
        // leaves the tag free for other code.
        this.llNetFragment.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ProgressBar) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ProgressBar) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ProgressBar) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.ProgressBar) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.ProgressBar) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.pbCheck.setTag(null);
        this.tvAllState.setTag(null);
        // Stores this binding on root so it can be looked up again from the view.
        setRootTag(root);
        // Schedules the first full bind; if no model has been set by the time that pass runs,
        // every check shows its progress bar and the overall text reads checking.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 0x4 alone already matches the 0x5 mask in
            // executeBindings, so every view is rewritten whatever else was pending.
            mDirtyFlags = 0x4L;
        }
        // requestRebind only schedules executeBindings, so the views change on a later pass and
        // not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, including the all-ones starting value; only
            // executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id, 2 for the model and 1 for the presenter, and returns true for
        // a known id even when the value is null.
        boolean variableSet = true;
        // 2: model, 1: presenter
        if (2 == variableId) {
            setModel((com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel) variable);
        } else if (1 == variableId) {
            setPresenter((com.pelnemex.mirror.tv.ui.fragment.NetFragment.Presenter) variable);
        } else {
            // Any other id is ignored and reported as false; a value of the wrong type for ids 1
            // or 2 throws ClassCastException from the cast instead.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel Model) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that property 2 changed, before the rebind is queued.
        notifyPropertyChanged(2);
        // Each call schedules a rebind even when the same model is set again, which is the only
        // way shown here to refresh the screen after the model's values change.
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.NetFragment.Presenter Presenter) {
        // Only stores the presenter; it sets no dirty bit and requests no rebind, so the screen is
        // not redrawn by this call.
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is never a change to react to and false is
        // always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setModel that arrives during the
        // pass sets a fresh bit and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass uses one model even if setModel replaces it
        // meanwhile.
        com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel model = mModel;
        java.lang.String modelScreenPix = null;
        java.lang.String modelDeviceInfo = null;
        java.lang.String modelMacAddressAndIp = null;
        java.lang.String modelPingText = null;
        java.lang.String modelPortText = null;
        java.lang.String modelCheckProgressText = null;
        java.lang.String netResultText = null;
        java.lang.String pixResultText = null;
        java.lang.String deviceInfoResultText = null;
        java.lang.String macResultText = null;
        java.lang.String pingResultText = null;
        java.lang.String portResultText = null;
        java.lang.String serverResultText = null;
        java.lang.String allStateText = null;
        int modelCheckProgress = 0;
        int netResultVisibility = 0;
        int netProgressVisibility = 0;
        int pixResultVisibility = 0;
        int pixProgressVisibility = 0;
        int deviceInfoResultVisibility = 0;
        int deviceInfoProgressVisibility = 0;
        int macResultVisibility = 0;
        int macProgressVisibility = 0;
        int pingResultVisibility = 0;
        int pingProgressVisibility = 0;
        int portTextVisibility = 0;
        int portResultVisibility = 0;
        int portProgressVisibility = 0;
        int serverResultVisibility = 0;
        int serverProgressVisibility = 0;

        // Bit 0x1 (model set) or bit 0x4 (invalidateAll) triggers a full recompute; with neither
        // bit set, nothing is recomputed and no view is written.
        if ((dirtyFlags & 0x5L) != 0) {
            int modelCheckServerState = 0;
            int modelCheckPortState = 0;
            int modelCheckPingState = 0;
            int modelCheckNetState = 0;
            int modelCheckDeviceInfoState = 0;
            int modelPort = 0;
            int modelAllCheckState = 0;
            int modelCheckPixState = 0;
            int modelCheckMacAddressState = 0;

            // With a null model every state, the port and the progress stay 0, so every check
            // shows its progress bar, the port text is hidden, the progress text reads 0% and the
            // value texts are set to null.
            if (model != null) {
                modelScreenPix = model.getScreenPix();
                modelCheckServerState = model.getCheckServerState();
                modelDeviceInfo = model.getDeviceInfo();
                modelCheckPortState = model.getCheckPortState();
                modelCheckPingState = model.getCheckPingState();
                modelCheckNetState = model.getCheckNetState();
                modelCheckDeviceInfoState = model.getCheckDeviceInfoState();
                modelPort = model.getPort();
                modelCheckProgress = model.getCheckProgress();
                modelMacAddressAndIp = model.getMacAddressAndIp();
                modelAllCheckState = model.getAllCheckState();
                modelPingText = model.getPingText();
                modelCheckPixState = model.getCheckPixState();
                modelCheckMacAddressState = model.getCheckMacAddressState();
            }

            // state 0: still checking, 1: result normal, otherwise: result error
            boolean modelCheckServerStateInt0 = modelCheckServerState == 0;
            boolean modelCheckServerStateInt1 = modelCheckServerState == 1;
            boolean modelCheckPortStateInt1 = modelCheckPortState == 1;
            boolean modelCheckPortStateInt0 = modelCheckPortState == 0;
            boolean modelCheckPingStateInt1 = modelCheckPingState == 1;
            boolean modelCheckPingStateInt0 = modelCheckPingState == 0;
            boolean modelCheckNetStateInt0 = modelCheckNetState == 0;
            boolean modelCheckNetStateInt1 = modelCheckNetState == 1;
            boolean modelCheckDeviceInfoStateInt1 = modelCheckDeviceInfoState == 1;
            boolean modelCheckDeviceInfoStateInt0 = modelCheckDeviceInfoState == 0;
            boolean modelPortInt0 = modelPort == 0;
            // A port of 8080 becomes the text 8080; a port of 0 becomes the text 0, but that view
            // is hidden further down.
            modelPortText = java.lang.String.valueOf(modelPort);
            // A progress of 45 gives the text 45%, while the raw number 45 goes to pbCheck.
            modelCheckProgressText = modelCheckProgress + "%";
            boolean modelAllCheckStateInt0 = modelAllCheckState == 0;
            boolean modelCheckPixStateInt0 = modelCheckPixState == 0;
            boolean modelCheckPixStateInt1 = modelCheckPixState == 1;
            boolean modelCheckMacAddressStateInt1 = modelCheckMacAddressState == 1;
            boolean modelCheckMacAddressStateInt0 = modelCheckMacAddressState == 0;

            // These blocks OR in bits from 0x8 upward that record which branch each state took;
            // all of them lie above 0x4, so they never match the 0x5 mask and are not read again
            // in this pass, and the repeated mask test is always true here because the outer test
            // already passed.
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckServerStateInt0) {
                    dirtyFlags |= 0x1000L | 0x100000000000L;
                } else {
                    dirtyFlags |= 0x800L | 0x80000000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckServerStateInt1 ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckPortStateInt1 ? 0x40000000L : 0x20000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckPortStateInt0) {
                    dirtyFlags |= 0x100L | 0x10000000L;
                } else {
                    dirtyFlags |= 0x80L | 0x8000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckPingStateInt1 ? 0x40000000000L : 0x20000000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckPingStateInt0) {
                    dirtyFlags |= 0x40000L | 0x4000000L;
                } else {
                    dirtyFlags |= 0x20000L | 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckNetStateInt0) {
                    dirtyFlags |= 0x400000L | 0x100000000L;
                } else {
                    dirtyFlags |= 0x200000L | 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckNetStateInt1 ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckDeviceInfoStateInt1 ? 0x400000000L : 0x200000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckDeviceInfoStateInt0) {
                    dirtyFlags |= 0x1000000000L | 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000L | 0x800000000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelPortInt0 ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelAllCheckStateInt0 ? 0x4000000000L : 0x2000000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckPixStateInt0) {
                    dirtyFlags |= 0x1000000L | 0x400000000000L;
                } else {
                    dirtyFlags |= 0x800000L | 0x200000000000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckPixStateInt1 ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= modelCheckMacAddressStateInt1 ? 0x10000000000L : 0x8000000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelCheckMacAddressStateInt0) {
                    dirtyFlags |= 0x10L | 0x10000L;
                } else {
                    dirtyFlags |= 0x8L | 0x8000L;
                }
            }

            // Server check worked through: state 0 shows the progress bar and keeps the result
            // INVISIBLE so it still takes its space, state 1 hides the bar with GONE and shows the
            // normal text, and state 2 or any other value shows the error text; every check below
            // follows the same pattern.
            serverResultVisibility = modelCheckServerStateInt0 ? View.INVISIBLE : View.VISIBLE;
            serverProgressVisibility = modelCheckServerStateInt0 ? View.VISIBLE : View.GONE;
            // The error string is picked for every state except 1, state 0 included, but while the
            // state is 0 that text is invisible, so the user sees only the progress bar.
            serverResultText = modelCheckServerStateInt1
                    ? mboundView21.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView21.getResources().getString(R.string.setting_net_check_result_error);

            portResultText = modelCheckPortStateInt1
                    ? mboundView19.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView19.getResources().getString(R.string.setting_net_check_result_error);
            portResultVisibility = modelCheckPortStateInt0 ? View.INVISIBLE : View.VISIBLE;
            portProgressVisibility = modelCheckPortStateInt0 ? View.VISIBLE : View.GONE;

            pingResultText = modelCheckPingStateInt1
                    ? mboundView16.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView16.getResources().getString(R.string.setting_net_check_result_error);
            pingResultVisibility = modelCheckPingStateInt0 ? View.INVISIBLE : View.VISIBLE;
            pingProgressVisibility = modelCheckPingStateInt0 ? View.VISIBLE : View.GONE;

            // The net check's bar is slot 5 and its result is slot 4, so the order of these
            // assignments differs from the other checks but the rule is the same.
            netProgressVisibility = modelCheckNetStateInt0 ? View.VISIBLE : View.GONE;
            netResultVisibility = modelCheckNetStateInt0 ? View.INVISIBLE : View.VISIBLE;
            netResultText = modelCheckNetStateInt1
                    ? mboundView4.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView4.getResources().getString(R.string.setting_net_check_result_error);

            deviceInfoResultText = modelCheckDeviceInfoStateInt1
                    ? mboundView10.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView10.getResources().getString(R.string.setting_net_check_result_error);
            deviceInfoResultVisibility = modelCheckDeviceInfoStateInt0 ? View.INVISIBLE : View.VISIBLE;
            deviceInfoProgressVisibility = modelCheckDeviceInfoStateInt0 ? View.VISIBLE : View.GONE;

            // Only a port of exactly 0 hides the port text, and this is separate from the port
            // check state, so a port number can show while its check is still running.
            portTextVisibility = modelPortInt0 ? View.INVISIBLE : View.VISIBLE;

            // An overall state of 0 shows the checking string; any other value, not only 1, shows
            // the finish string.
            allStateText = modelAllCheckStateInt0
                    ? tvAllState.getResources().getString(R.string.setting_net_check_result_checking)
                    : tvAllState.getResources().getString(R.string.setting_net_check_result_finish);

            pixProgressVisibility = modelCheckPixStateInt0 ? View.VISIBLE : View.GONE;
            pixResultVisibility = modelCheckPixStateInt0 ? View.INVISIBLE : View.VISIBLE;
            // The screen resolution check follows the same rule, with its bar in slot 8 and its
            // result in slot 7.
            pixResultText = modelCheckPixStateInt1
                    ? mboundView7.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView7.getResources().getString(R.string.setting_net_check_result_error);

            macResultText = modelCheckMacAddressStateInt1
                    ? mboundView13.getResources().getString(R.string.setting_net_check_result_normal)
                    : mboundView13.getResources().getString(R.string.setting_net_check_result_error);
            macResultVisibility = modelCheckMacAddressStateInt0 ? View.INVISIBLE : View.VISIBLE;
            macProgressVisibility = modelCheckMacAddressStateInt0 ? View.VISIBLE : View.GONE;
        }

        // Same mask as the recompute block, so views are written only in a pass where the values
        // were just recomputed, and all of them are written together.
        if ((dirtyFlags & 0x5L) != 0) {
            // Each check writes its result text, then the result visibility, then the visibility
            // of its progress bar in the next slot, for example slots 10 and 11 for device info
            // and 13 and 14 for the address check.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, deviceInfoResultText);
            this.mboundView10.setVisibility(deviceInfoResultVisibility);
            this.mboundView11.setVisibility(deviceInfoProgressVisibility);
            // Slots 6, 9, 12 and 15 hold the plain value strings from the model and are never
            // hidden by this code, whatever the check states are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelMacAddressAndIp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, macResultText);
            this.mboundView13.setVisibility(macResultVisibility);
            this.mboundView14.setVisibility(macProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, modelPingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, pingResultText);
            this.mboundView16.setVisibility(pingResultVisibility);
            this.mboundView17.setVisibility(pingProgressVisibility);
            // The port value sits in slot 18 and follows the port-is-zero rule, while slots 19 and
            // 20 follow the port check state.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, modelPortText);
            this.mboundView18.setVisibility(portTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, portResultText);
            this.mboundView19.setVisibility(portResultVisibility);
            this.mboundView20.setVisibility(portProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, serverResultText);
            this.mboundView21.setVisibility(serverResultVisibility);
            this.mboundView22.setVisibility(serverProgressVisibility);
            // Slot 3 shows the percentage text built above, next to pbCheck showing the same
            // number as a bar.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelCheckProgressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, netResultText);
            this.mboundView4.setVisibility(netResultVisibility);
            this.mboundView5.setVisibility(netProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelScreenPix);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, pixResultText);
            this.mboundView7.setVisibility(pixResultVisibility);
            this.mboundView8.setVisibility(pixProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelDeviceInfo);
            // pbCheck receives the raw percentage, and ProgressBar keeps it within its own range,
            // so a value above the bar's maximum fills the bar while the text in slot 3 still
            // shows the raw number.
            this.pbCheck.setProgress(modelCheckProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllState, allStateText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
