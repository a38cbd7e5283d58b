/*
 * Keeps the views of a network-check screen in step with a NetFragmentModel. setModel stores the
 * model and sets a dirty bit, and later executeBindings snapshots and clears the dirty flags,
 * reads every value from the model and pushes text, visibility and progress into the views. Each
 * check state drives a pair of views, a result TextView and a ProgressBar: state 0 shows only the
 * spinner, and any other state shows the result text. All views come from one array built by
 * mapBindings in the public constructor, and the dirty-flag word, guarded by synchronizing on
 * this, is the only state the setters and the binding pass share.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnemex.mirror.tv.R;

public class FragmentNetBindingPortImpl extends FragmentNetBinding {

    /**
     * No included layouts are bound, so null is handed to mapBindings in their place.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the six views found by resource id to slots 23 to 28 of the bindings array, and the
     * constructor passes each of those slots to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Each field holds the array slot in its name; a result TextView pairs with the ProgressBar in
     * the next slot (10/11, 13/14, 16/17, 19/20, 21/22, 4/5, 7/8), while slots 3, 6, 9, 12, 15 and
     * 18 show the percentage or plain model values.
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
     * Builds a 29-slot array, indices 0 to 28, then delegates; a layout whose views differ in type
     * from these casts makes the private constructor throw ClassCastException.
     */
    public FragmentNetBindingPortImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentNetBindingPortImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0, 2, 1 and 23 to 28 go to the superclass with a local field count of 0, so no
        // observable fields are tracked, which is why onFieldChange has nothing to handle.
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
        // Clears the tag of each view that is bound to model data once it has been mapped; the six
        // views from sViewsWithIds are not touched.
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
        // Ties this binding to the root view before the first pass is requested.
        setRootTag(root);
        // No model is set yet, so the first pass uses defaults: every state reads 0, all spinners
        // show, all result texts are invisible, the port text is "0" but hidden, and the
        // percentage reads "0%".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value and any pending 0x1
                // bit; 0x4 alone still passes the 0x5 test in executeBindings, so the next pass
                // recomputes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the all-ones start value before the first pass and
        // a bit set by setModel after the last pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false and change nothing; a value of the wrong type for id 2 or 1
        // throws ClassCastException at the cast, while null is accepted.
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

    /**
     * Stores the model before setting bit 0x1 under the lock, so a pass that has already cleared
     * the flags leaves this bit for another pass; notifyPropertyChanged(2) informs listeners, and
     * requestRebind asks for that pass. A null model gives the same defaults as after
     * construction.
     */
    public void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Only stores the presenter: no dirty bit, no rebind, and executeBindings never reads it, so
     * setting it does not change any view.
     */
    public void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.NetFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id, as there are no observable fields to re-read.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so bits that setModel raises during
            // this pass cause another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mModel once so the whole pass works from one model even if setModel replaces it
        // meanwhile.
        com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel model = mModel;
        // These keep null or 0 when the model is null, and the 0 states then read as checking
        // below.
        java.lang.String modelScreenPix = null;
        java.lang.String modelDeviceInfo = null;
        java.lang.String modelMacAddressAndIp = null;
        java.lang.String modelPingText = null;
        java.lang.String modelPortString = null;
        java.lang.String modelCheckProgressText = null;
        java.lang.String serverResultText = null;
        java.lang.String portResultText = null;
        java.lang.String pingResultText = null;
        java.lang.String netResultText = null;
        java.lang.String deviceResultText = null;
        java.lang.String pixResultText = null;
        java.lang.String macResultText = null;
        java.lang.String allStateText = null;
        int modelCheckProgress = 0;
        int serverTextVisibility = 0;
        int serverProgressVisibility = 0;
        int portTextVisibility = 0;
        int portProgressVisibility = 0;
        int pingTextVisibility = 0;
        int pingProgressVisibility = 0;
        int netTextVisibility = 0;
        int netProgressVisibility = 0;
        int deviceTextVisibility = 0;
        int deviceProgressVisibility = 0;
        int portValueVisibility = 0;
        int pixTextVisibility = 0;
        int pixProgressVisibility = 0;
        int macTextVisibility = 0;
        int macProgressVisibility = 0;

        // Work happens only when bit 0x1 (setModel) or 0x4 (invalidateAll) is present; with
        // neither, the views keep what they show.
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

                if (model != null) {
                    // read model.screenPix
                    modelScreenPix = model.getScreenPix();
                    // read model.checkServerState
                    modelCheckServerState = model.getCheckServerState();
                    // read model.deviceInfo
                    modelDeviceInfo = model.getDeviceInfo();
                    // read model.checkPortState
                    modelCheckPortState = model.getCheckPortState();
                    // read model.checkPingState
                    modelCheckPingState = model.getCheckPingState();
                    // read model.checkNetState
                    modelCheckNetState = model.getCheckNetState();
                    // read model.checkDeviceInfoState
                    modelCheckDeviceInfoState = model.getCheckDeviceInfoState();
                    // read model.port
                    modelPort = model.getPort();
                    // read model.checkProgress
                    modelCheckProgress = model.getCheckProgress();
                    // read model.macAddressAndIp
                    modelMacAddressAndIp = model.getMacAddressAndIp();
                    // read model.allCheckState
                    modelAllCheckState = model.getAllCheckState();
                    // read model.pingText
                    modelPingText = model.getPingText();
                    // read model.checkPixState
                    modelCheckPixState = model.getCheckPixState();
                    // read model.checkMacAddressState
                    modelCheckMacAddressState = model.getCheckMacAddressState();
            }

            // state 0 means the check is still running, state 1 means it passed
            boolean serverChecking = modelCheckServerState == 0;
            // A state other than 0 or 1 is neither checking nor normal, so its view shows the
            // error string with the spinner gone.
            boolean serverNormal = modelCheckServerState == 1;
            boolean portNormal = modelCheckPortState == 1;
            boolean portChecking = modelCheckPortState == 0;
            boolean pingNormal = modelCheckPingState == 1;
            boolean pingChecking = modelCheckPingState == 0;
            boolean netChecking = modelCheckNetState == 0;
            boolean netNormal = modelCheckNetState == 1;
            boolean deviceNormal = modelCheckDeviceInfoState == 1;
            boolean deviceChecking = modelCheckDeviceInfoState == 0;
            // Port 0 counts as no port: the text still becomes "0" but is hidden below.
            boolean portEmpty = modelPort == 0;
            modelPortString = java.lang.String.valueOf(modelPort);
            // For example, checkProgress 42 gives "42%" here, while pbCheck later receives 42
            // directly.
            modelCheckProgressText = modelCheckProgress + "%";
            boolean allChecking = modelAllCheckState == 0;
            boolean pixChecking = modelCheckPixState == 0;
            boolean pixNormal = modelCheckPixState == 1;
            boolean macNormal = modelCheckMacAddressState == 1;
            boolean macChecking = modelCheckMacAddressState == 0;

        if((dirtyFlags & 0x5L) != 0) {
            if(serverChecking) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x100000000000L;
            }
            else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x80000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(serverNormal) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(portNormal) {
                    dirtyFlags |= 0x40000000L;
            }
            else {
                    dirtyFlags |= 0x20000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(portChecking) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10000000L;
            }
            else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(pingNormal) {
                    dirtyFlags |= 0x40000000000L;
            }
            else {
                    dirtyFlags |= 0x20000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(pingChecking) {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x4000000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x2000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(netChecking) {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x100000000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x80000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(netNormal) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(deviceNormal) {
                    dirtyFlags |= 0x400000000L;
            }
            else {
                    dirtyFlags |= 0x200000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(deviceChecking) {
                    dirtyFlags |= 0x1000000000L;
                    dirtyFlags |= 0x1000000000000L;
            }
            else {
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x800000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(portEmpty) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(allChecking) {
                    dirtyFlags |= 0x4000000000L;
            }
            else {
                    dirtyFlags |= 0x2000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(pixChecking) {
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x400000000000L;
            }
            else {
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x200000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(pixNormal) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(macNormal) {
                    dirtyFlags |= 0x10000000000L;
            }
            else {
                    dirtyFlags |= 0x8000000000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(macChecking) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x8000L;
            }
        }

            // A running check hides its result text with INVISIBLE, which keeps its space, and
            // shows the spinner; otherwise the text shows and the spinner is removed with GONE.
            // For example, server state 0 gives text INVISIBLE and spinner VISIBLE, and state 1
            // gives text VISIBLE with the normal string and spinner GONE.
            serverTextVisibility = serverChecking ? View.INVISIBLE : View.VISIBLE;
            serverProgressVisibility = serverChecking ? View.VISIBLE : View.GONE;
            // Each result string is loaded through the Resources of the view that shows it; all
            // seven checks share the same normal and error strings.
            serverResultText = serverNormal ? mboundView21.getResources().getString(R.string.setting_net_check_result_normal) : mboundView21.getResources().getString(R.string.setting_net_check_result_error);
            portResultText = portNormal ? mboundView19.getResources().getString(R.string.setting_net_check_result_normal) : mboundView19.getResources().getString(R.string.setting_net_check_result_error);
            portTextVisibility = portChecking ? View.INVISIBLE : View.VISIBLE;
            portProgressVisibility = portChecking ? View.VISIBLE : View.GONE;
            pingResultText = pingNormal ? mboundView16.getResources().getString(R.string.setting_net_check_result_normal) : mboundView16.getResources().getString(R.string.setting_net_check_result_error);
            pingTextVisibility = pingChecking ? View.INVISIBLE : View.VISIBLE;
            pingProgressVisibility = pingChecking ? View.VISIBLE : View.GONE;
            netProgressVisibility = netChecking ? View.VISIBLE : View.GONE;
            netTextVisibility = netChecking ? View.INVISIBLE : View.VISIBLE;
            netResultText = netNormal ? mboundView4.getResources().getString(R.string.setting_net_check_result_normal) : mboundView4.getResources().getString(R.string.setting_net_check_result_error);
            deviceResultText = deviceNormal ? mboundView10.getResources().getString(R.string.setting_net_check_result_normal) : mboundView10.getResources().getString(R.string.setting_net_check_result_error);
            deviceTextVisibility = deviceChecking ? View.INVISIBLE : View.VISIBLE;
            deviceProgressVisibility = deviceChecking ? View.VISIBLE : View.GONE;
            portValueVisibility = portEmpty ? View.INVISIBLE : View.VISIBLE;
            // The overall label depends only on allCheckState: 0 gives the checking string, and
            // any other value gives the finish string.
            allStateText = allChecking ? tvAllState.getResources().getString(R.string.setting_net_check_result_checking) : tvAllState.getResources().getString(R.string.setting_net_check_result_finish);
            pixProgressVisibility = pixChecking ? View.VISIBLE : View.GONE;
            pixTextVisibility = pixChecking ? View.INVISIBLE : View.VISIBLE;
            pixResultText = pixNormal ? mboundView7.getResources().getString(R.string.setting_net_check_result_normal) : mboundView7.getResources().getString(R.string.setting_net_check_result_error);
            macResultText = macNormal ? mboundView13.getResources().getString(R.string.setting_net_check_result_normal) : mboundView13.getResources().getString(R.string.setting_net_check_result_error);
            macTextVisibility = macChecking ? View.INVISIBLE : View.VISIBLE;
            macProgressVisibility = macChecking ? View.VISIBLE : View.GONE;
        }

            // Every view is written under this one test, so a pass updates all of them or none.
            if((dirtyFlags & 0x5L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, deviceResultText);
                this.mboundView10.setVisibility(deviceTextVisibility);
                this.mboundView11.setVisibility(deviceProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelMacAddressAndIp);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, macResultText);
                this.mboundView13.setVisibility(macTextVisibility);
                this.mboundView14.setVisibility(macProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, modelPingText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, pingResultText);
                this.mboundView16.setVisibility(pingTextVisibility);
                this.mboundView17.setVisibility(pingProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, modelPortString);
                this.mboundView18.setVisibility(portValueVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, portResultText);
                this.mboundView19.setVisibility(portTextVisibility);
                this.mboundView20.setVisibility(portProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, serverResultText);
                this.mboundView21.setVisibility(serverTextVisibility);
                this.mboundView22.setVisibility(serverProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelCheckProgressText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, netResultText);
                this.mboundView4.setVisibility(netTextVisibility);
                this.mboundView5.setVisibility(netProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelScreenPix);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, pixResultText);
                this.mboundView7.setVisibility(pixTextVisibility);
                this.mboundView8.setVisibility(pixProgressVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelDeviceInfo);
                // pbCheck gets the raw value, and mboundView3 shows the same number as a
                // percentage string.
                this.pbCheck.setProgress(modelCheckProgress);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllState, allStateText);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
