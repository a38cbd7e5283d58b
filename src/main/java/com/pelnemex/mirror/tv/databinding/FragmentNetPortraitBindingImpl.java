/*
 * Binds a NetFragmentModel to the portrait network-check screen. setModel stores the model, marks
 * a dirty bit and asks for a rebind. executeBindings later reads every model getter in one pass
 * and pushes text, visibility and progress into the views. Seven checks (net, screen pixels,
 * device info, MAC address, ping, port, server) each turn an int state into a progress bar plus a
 * result text: 0 means still running, 1 normal, and any other value error. mDirtyFlags is the
 * state shared between the setters and executeBindings, and after construction it is only read or
 * written under a lock on this.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Concrete binding: the public view fields, mModel and mPresenter live in
 * FragmentNetPortraitBinding, whose setModel and setPresenter are overridden here.
 */
public class FragmentNetPortraitBindingImpl extends FragmentNetPortraitBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array;
     * slots 23 to 28 are the ones later handed to the base class as TextViews.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must stay in step with the casts in the private constructor: slot 23 is
        // cast to TextView there, so a different view type under this id would fail with
        // ClassCastException.
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }
    /**
     * Bit 0x1 marks a model change and 0x4 a full invalidation; executeBindings reacts when either
     * is set (mask 0x5). Starting with every bit set keeps hasPendingBindings true until the
     * constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Progress bar of the device-info check; mboundView10 above is its result text. The MAC, ping,
     * port, server, net and pixel checks below follow the same result-text and progress-bar
     * pairing.
     */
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
    /**
     * Shows the port number as text; it is made INVISIBLE when the port is 0.
     */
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
    /**
     * Shows checkProgress followed by a percent sign.
     */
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
    /**
     * Shows the device info string itself; mboundView6 and mboundView12 likewise show the screen
     * pixel string and the MAC/IP string.
     */
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Used when the layout is inflated or bound: mapBindings walks the view tree under root and
     * fills a 29-slot array with its views, locating the id-only views through sViewsWithIds.
     */
    public FragmentNetPortraitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the filled array; every index cast here must match what the layout produced, otherwise
     * the cast throws.
     */
    private FragmentNetPortraitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange never reports a change.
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
        // Each bound view's tag is reset to null once the view has been found and stored.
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
        // Links root back to this binding, so a later bind on the same view can find the existing
        // binding.
        setRootTag(root);
        // Forces the first executeBindings to fill every view even if setModel is never called;
        // with no model every state reads as 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls can share
        // one pass.
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel) variable);
        }
        else if (1 == variableId) {
            setPresenter((com.pelnemex.mirror.tv.ui.fragment.NetFragment.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.NetFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending flags as one step under the lock; a setModel racing with
        // this pass sets a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mModel once, so the whole pass works on one model even if setModel runs meanwhile.
        com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel model = mModel;
        // These defaults are what the views get when the model is null: strings null, and every
        // state, the port and the progress 0.
        java.lang.String modelScreenPix = null;
        java.lang.String modelDeviceInfo = null;
        java.lang.String modelGetMacAddressAndIp = null;
        java.lang.String modelGetPingTextJavaLangString = null;
        int modelCheckServerState = 0;
        int modelCheckPortState = 0;
        int modelCheckPingState = 0;
        int modelCheckNetState = 0;
        int modelCheckDeviceInfoState = 0;
        int modelPort = 0;
        int modelCheckProgress = 0;
        int modelAllCheckState = 0;
        int modelCheckPixState = 0;
        int modelCheckMacAddressState = 0;
        boolean modelCheckServerStateEqual0 = false;
        boolean modelCheckServerStateEqual1 = false;
        boolean modelCheckPortStateEqual1 = false;
        boolean modelCheckPortStateEqual0 = false;
        boolean modelCheckPingStateEqual1 = false;
        boolean modelCheckPingStateEqual0 = false;
        boolean modelCheckNetStateEqual0 = false;
        boolean modelCheckNetStateEqual1 = false;
        boolean modelCheckDeviceInfoStateEqual1 = false;
        boolean modelCheckDeviceInfoStateEqual0 = false;
        boolean portEqualsZero = false;
        boolean modelAllCheckStateEqual0 = false;
        boolean modelCheckPixStateEqual0 = false;
        boolean modelCheckPixStateEqual1 = false;
        boolean modelCheckMacAddressStateEqual1 = false;
        boolean modelCheckMacAddressStateEqual0 = false;
        java.lang.String modelPortStringValueOfModelPortJavaLangString = null;
        java.lang.String tvProgressModelCheckProgressJavaLangString = null;
        java.lang.String serverResultText = null;
        java.lang.String portResultText = null;
        java.lang.String pingResultText = null;
        java.lang.String netResultText = null;
        java.lang.String deviceResultText = null;
        java.lang.String pixResultText = null;
        java.lang.String macAddressResultText = null;
        java.lang.String allCheckStateText = null;
        int serverResultVisibility = 0;
        int serverProgressVisibility = 0;
        int portResultVisibility = 0;
        int portProgressVisibility = 0;
        int pingResultVisibility = 0;
        int pingProgressVisibility = 0;
        int netResultVisibility = 0;
        int netProgressVisibility = 0;
        int deviceResultVisibility = 0;
        int deviceProgressVisibility = 0;
        int tvPortVisibility = 0;
        int pixResultVisibility = 0;
        int pixProgressVisibility = 0;
        int macAddressResultVisibility = 0;
        int macAddressProgressVisibility = 0;

        // Values are recomputed only when the model changed (0x1) or everything was invalidated
        // (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null model all getters are skipped, so every check shows its bar with the
            // result INVISIBLE and the error text behind it. The port view gets "0" and is hidden,
            // the percent view reads "0%", and the overall state shows the checking string.
            if(model != null) {
                modelScreenPix = model.getScreenPix();
                modelCheckServerState = model.getCheckServerState();
                modelDeviceInfo = model.getDeviceInfo();
                modelCheckPortState = model.getCheckPortState();
                modelCheckPingState = model.getCheckPingState();
                modelCheckNetState = model.getCheckNetState();
                modelCheckDeviceInfoState = model.getCheckDeviceInfoState();
                modelPort = model.getPort();
                modelCheckProgress = model.getCheckProgress();
                modelGetMacAddressAndIp = model.getMacAddressAndIp();
                modelAllCheckState = model.getAllCheckState();
                modelGetPingTextJavaLangString = model.getPingText();
                modelCheckPixState = model.getCheckPixState();
                modelCheckMacAddressState = model.getCheckMacAddressState();
            }


                // read model.checkServerState == 0
                modelCheckServerStateEqual0 = ((modelCheckServerState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckServerStateEqual0) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }


                // read model.checkServerState == 1
                modelCheckServerStateEqual1 = ((modelCheckServerState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckServerStateEqual1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read model.checkPortState == 1
                modelCheckPortStateEqual1 = ((modelCheckPortState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPortStateEqual1) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                // read model.checkPortState == 0
                modelCheckPortStateEqual0 = ((modelCheckPortState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPortStateEqual0) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // read model.checkPingState == 1
                modelCheckPingStateEqual1 = ((modelCheckPingState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPingStateEqual1) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }


                // read model.checkPingState == 0
                modelCheckPingStateEqual0 = ((modelCheckPingState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPingStateEqual0) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }


                // read model.checkNetState == 0
                modelCheckNetStateEqual0 = ((modelCheckNetState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckNetStateEqual0) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x80000000L;
                    }
                }


                // read model.checkNetState == 1
                modelCheckNetStateEqual1 = ((modelCheckNetState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckNetStateEqual1) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read model.checkDeviceInfoState == 1
                modelCheckDeviceInfoStateEqual1 = ((modelCheckDeviceInfoState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckDeviceInfoStateEqual1) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                // read model.checkDeviceInfoState == 0
                modelCheckDeviceInfoStateEqual0 = ((modelCheckDeviceInfoState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckDeviceInfoStateEqual0) {
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x800000000000L;
                    }
                }


                // read model.port == 0
                portEqualsZero = ((modelPort) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(portEqualsZero) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // String.valueOf never yields null, so the port view always gets text: 8080
                // becomes "8080", and port 0 gives "0", which is then hidden below.
                modelPortStringValueOfModelPortJavaLangString = java.lang.String.valueOf(modelPort);


                // read model.checkProgress + "%"
                tvProgressModelCheckProgressJavaLangString = modelCheckProgress + "%";


                // read model.allCheckState == 0
                modelAllCheckStateEqual0 = ((modelAllCheckState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelAllCheckStateEqual0) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                // read model.checkPixState == 0
                modelCheckPixStateEqual0 = ((modelCheckPixState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPixStateEqual0) {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                }


                // read model.checkPixState == 1
                modelCheckPixStateEqual1 = ((modelCheckPixState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckPixStateEqual1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read model.checkMacAddressState == 1
                modelCheckMacAddressStateEqual1 = ((modelCheckMacAddressState) == (1));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckMacAddressStateEqual1) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }


                // read model.checkMacAddressState == 0
                modelCheckMacAddressStateEqual0 = ((modelCheckMacAddressState) == (0));
                if((dirtyFlags & 0x5L) != 0) {
                    if(modelCheckMacAddressStateEqual0) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                // a state of 0 shows the progress bar and hides the result text; 1 reads as normal, else as error
                serverResultVisibility = ((modelCheckServerStateEqual0) ? (4) : (0));
                // The visibility codes are View constants: 0 is VISIBLE, 4 INVISIBLE and 8 GONE.
                // While a check runs, the result keeps its space as INVISIBLE; once the check is
                // done, the bar is removed with GONE.
                serverProgressVisibility = ((modelCheckServerStateEqual0) ? (0) : (8));
                // Only state 1 yields the normal string; every other value, including 0 and values
                // such as 2 or -1, yields the error string, which is hidden only while the state
                // is 0.
                serverResultText = ((modelCheckServerStateEqual1) ? (mboundView21.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView21.getResources().getString(R.string.setting_net_check_result_error)));

                // Port check, mapped the same way: state 2 gives the error text, made visible,
                // with the bar GONE.
                portResultText = ((modelCheckPortStateEqual1) ? (mboundView19.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView19.getResources().getString(R.string.setting_net_check_result_error)));
                portResultVisibility = ((modelCheckPortStateEqual0) ? (4) : (0));
                portProgressVisibility = ((modelCheckPortStateEqual0) ? (0) : (8));

                // Ping check, driving mboundView16 and mboundView17.
                pingResultText = ((modelCheckPingStateEqual1) ? (mboundView16.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView16.getResources().getString(R.string.setting_net_check_result_error)));
                pingResultVisibility = ((modelCheckPingStateEqual0) ? (4) : (0));
                pingProgressVisibility = ((modelCheckPingStateEqual0) ? (0) : (8));

                // Net check, driving mboundView4 and mboundView5.
                netProgressVisibility = ((modelCheckNetStateEqual0) ? (0) : (8));
                netResultVisibility = ((modelCheckNetStateEqual0) ? (4) : (0));
                netResultText = ((modelCheckNetStateEqual1) ? (mboundView4.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView4.getResources().getString(R.string.setting_net_check_result_error)));

                // Device-info check, driving mboundView10 and mboundView11.
                deviceResultText = ((modelCheckDeviceInfoStateEqual1) ? (mboundView10.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView10.getResources().getString(R.string.setting_net_check_result_error)));
                deviceResultVisibility = ((modelCheckDeviceInfoStateEqual0) ? (4) : (0));
                deviceProgressVisibility = ((modelCheckDeviceInfoStateEqual0) ? (0) : (8));

                // Depends on the port value itself, not on the port check state, so a finished
                // port check with port 0 still hides the number.
                tvPortVisibility = ((portEqualsZero) ? (4) : (0));

                // allCheckState 0 shows the checking string and any other value the finish string;
                // unlike the other checks there is no separate error case.
                allCheckStateText = ((modelAllCheckStateEqual0) ? (tvAllState.getResources().getString(R.string.setting_net_check_result_checking)) : (tvAllState.getResources().getString(R.string.setting_net_check_result_finish)));

                // Pixel check, driving mboundView7 and mboundView8.
                pixProgressVisibility = ((modelCheckPixStateEqual0) ? (0) : (8));
                pixResultVisibility = ((modelCheckPixStateEqual0) ? (4) : (0));
                pixResultText = ((modelCheckPixStateEqual1) ? (mboundView7.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView7.getResources().getString(R.string.setting_net_check_result_error)));

                // MAC address check, driving mboundView13 and mboundView14.
                macAddressResultText = ((modelCheckMacAddressStateEqual1) ? (mboundView13.getResources().getString(R.string.setting_net_check_result_normal)) : (mboundView13.getResources().getString(R.string.setting_net_check_result_error)));
                macAddressResultVisibility = ((modelCheckMacAddressStateEqual0) ? (4) : (0));
                macAddressProgressVisibility = ((modelCheckMacAddressStateEqual0) ? (0) : (8));
        }
        // Same mask as the recompute block, so views are only touched in a pass where their values
        // were just computed; otherwise they keep what they show.
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so unchanged strings cause no redundant text update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, deviceResultText);
            this.mboundView10.setVisibility(deviceResultVisibility);
            this.mboundView11.setVisibility(deviceProgressVisibility);
            // The raw MAC/IP string is set whatever its check state is, as are the ping text, the
            // screen pixels and the device info below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelGetMacAddressAndIp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, macAddressResultText);
            this.mboundView13.setVisibility(macAddressResultVisibility);
            this.mboundView14.setVisibility(macAddressProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, modelGetPingTextJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, pingResultText);
            this.mboundView16.setVisibility(pingResultVisibility);
            this.mboundView17.setVisibility(pingProgressVisibility);
            // The port text and its visibility are set together, so a change between 0 and a real
            // port updates both in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, modelPortStringValueOfModelPortJavaLangString);
            this.mboundView18.setVisibility(tvPortVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, portResultText);
            this.mboundView19.setVisibility(portResultVisibility);
            this.mboundView20.setVisibility(portProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, serverResultText);
            this.mboundView21.setVisibility(serverResultVisibility);
            this.mboundView22.setVisibility(serverProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, tvProgressModelCheckProgressJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, netResultText);
            this.mboundView4.setVisibility(netResultVisibility);
            this.mboundView5.setVisibility(netProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelScreenPix);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, pixResultText);
            this.mboundView7.setVisibility(pixResultVisibility);
            this.mboundView8.setVisibility(pixProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelDeviceInfo);
            // The bar takes the raw checkProgress: 45 sets it to 45 while mboundView3 reads "45%".
            // Any upper limit comes from the bar's own max, not from this code.
            this.pbCheck.setProgress(modelCheckProgress);
            // The overall-state text is set last, once every per-check view has been updated.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllState, allCheckStateText);
        }
    }
}
