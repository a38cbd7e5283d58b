/*
 * Drives a network-check screen from a MirrorState. Each of seven check rows gets a status text, a
 * spinner and a pair of visibilities, all derived from one integer of the state, while other state
 * fields fill value texts, an overall progress bar and a result line. setNetState or invalidateAll
 * marks the binding dirty under the object lock and asks for a rebind. The framework later calls
 * executeBindings, which snapshots and clears the flags, reads the state once and pushes every
 * value to the views. The private constructor resolves 29 view slots from the layout and triggers
 * the first full bind.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

public class NetCheckBinding2 extends BaseNetCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the views that carry no binding expression to slots 23 to 28 of the bindings array;
        // slots 0 to 22 are the tagged views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_resolution_title, 23);
        sViewsWithIds.put(R.id.tv_device_info_title, 24);
        sViewsWithIds.put(R.id.tv_mac_title, 25);
        sViewsWithIds.put(R.id.tv_net_ping, 26);
        sViewsWithIds.put(R.id.tv_port_title, 27);
        sViewsWithIds.put(R.id.tv_contact_us, 28);
    }

    /**
     * Bit 0x1 marks a new state from setNetState and bit 0x2 a full invalidation, and
     * executeBindings reacts only to these two; the -1 start value is replaced by 0x2 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * The row views are private because only executeBindings writes them; each row pairs a value
     * or status text with a progress bar that it toggles against.
     */
    @NonNull
    private final TextView resolutionValue;
    @NonNull
    private final ProgressBar resolutionProgress;
    @NonNull
    private final TextView deviceInfoValue;
    @NonNull
    private final TextView deviceInfoStatus;
    @NonNull
    private final ProgressBar deviceInfoProgress;
    @NonNull
    private final TextView macValue;
    @NonNull
    private final TextView macStatus;
    @NonNull
    private final ProgressBar macProgress;
    @NonNull
    private final TextView netPingValue;
    @NonNull
    private final TextView netPingStatus;
    @NonNull
    private final ProgressBar netPingProgress;
    @NonNull
    private final TextView portValue;
    @NonNull
    private final ProgressBar portProgress;
    @NonNull
    private final TextView contactValue;
    @NonNull
    private final TextView contactStatus;
    @NonNull
    private final ProgressBar contactProgress;
    @NonNull
    private final TextView speedValue;
    @NonNull
    private final TextView speedStatus;
    @NonNull
    private final ProgressBar speedProgress;
    @NonNull
    private final TextView ipValue;

    /**
     * mapBindings walks the inflated root and fills a 29-slot array, which the private constructor
     * then casts into fields.
     */
    public NetCheckBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    @Override
    public void setNetState(@Nullable final MirrorState viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared inside the lock, so a setNetState that arrives during
        // this pass sets a fresh bit and is picked up by the next rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The state is read once. A null state leaves every int at 0 and every string null, so
        // each row shows its spinner, the error code reads "0", the link text reads "0%" and the
        // result line shows the checking string.
        MirrorState viewModel = this.mViewModel;
        String viewModelDeviceName = null;
        String viewModelIp = null;
        String viewModelTitle = null;
        String viewModelMessage = null;
        // This is declared outside the dirty block because the apply step also feeds it to
        // checkProgress.
        int viewModelLinkType = 0;
        String linkTypePercent = null;
        String errorCodeText = null;
        String portStatusText = null;
        String netPingStatusText = null;
        String macStatusText = null;
        String contactStatusText = null;
        String resolutionStatusText = null;
        String speedStatusText = null;
        String deviceInfoStatusText = null;
        String checkResultString = null;
        // Visibility ints are the View constants 0 VISIBLE, 4 INVISIBLE and 8 GONE. These 0
        // defaults never reach a view: compute and apply run under the same 0x3 test, and the
        // branch bits ORed in between never touch 0x3.
        int portValueVisibility = 0;
        int portProgressVisibility = 0;
        int netPingStatusVisibility = 0;
        int netPingProgressVisibility = 0;
        int macStatusVisibility = 0;
        int macProgressVisibility = 0;
        int contactStatusVisibility = 0;
        int contactProgressVisibility = 0;
        int resolutionValueVisibility = 0;
        int resolutionProgressVisibility = 0;
        int netPingValueVisibility = 0;
        int speedStatusVisibility = 0;
        int speedProgressVisibility = 0;
        int deviceInfoStatusVisibility = 0;
        int deviceInfoProgressVisibility = 0;

        // Only bits 0x1 and 0x2 trigger work; with neither set, nothing is recomputed and no view
        // is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            int viewModelSampleRate = 0;
            int viewModelBitrate = 0;
            int viewModelResolution = 0;
            int viewModelMirrorMode = 0;
            int viewModelOrientation = 0;
            int viewModelErrorCode = 0;
            int viewModelState = 0;
            int viewModelQuality = 0;
            int viewModelAudioMode = 0;

            if (viewModel != null) {
                viewModelDeviceName = viewModel.getDeviceName();
                viewModelSampleRate = viewModel.getSampleRate();
                viewModelIp = viewModel.getIp();
                viewModelBitrate = viewModel.getBitrate();
                viewModelResolution = viewModel.getResolution();
                viewModelMirrorMode = viewModel.getMirrorMode();
                viewModelOrientation = viewModel.getOrientation();
                viewModelErrorCode = viewModel.getErrorCode();
                viewModelLinkType = viewModel.getLinkType();
                viewModelTitle = viewModel.getTitle();
                viewModelState = viewModel.getState();
                viewModelMessage = viewModel.getMessage();
                viewModelQuality = viewModel.getQuality();
                viewModelAudioMode = viewModel.getAudioMode();
            }
            // Each check field follows one convention: 0 means still running, 1 means passed and
            // any other value means failed. Both tests are kept because visibility depends on ==0
            // and the status text on ==1.
            boolean sampleRateEqual0 = viewModelSampleRate == 0;
            boolean sampleRateEqual1 = viewModelSampleRate == 1;
            boolean bitrateEqual1 = viewModelBitrate == 1;
            boolean bitrateEqual0 = viewModelBitrate == 0;
            boolean resolutionEqual1 = viewModelResolution == 1;
            boolean resolutionEqual0 = viewModelResolution == 0;
            boolean mirrorModeEqual0 = viewModelMirrorMode == 0;
            boolean mirrorModeEqual1 = viewModelMirrorMode == 1;
            boolean orientationEqual1 = viewModelOrientation == 1;
            boolean orientationEqual0 = viewModelOrientation == 0;
            boolean errorCodeEqual0 = viewModelErrorCode == 0;
            // The error code is shown as a plain decimal, so 3 becomes "3".
            errorCodeText = String.valueOf(viewModelErrorCode);
            // linkType doubles as a percentage: 45 gives "45%" here and progress 45 on
            // checkProgress.
            linkTypePercent = viewModelLinkType + "%";
            boolean stateEqual0 = viewModelState == 0;
            boolean qualityEqual0 = viewModelQuality == 0;
            boolean qualityEqual1 = viewModelQuality == 1;
            boolean audioModeEqual1 = viewModelAudioMode == 1;
            boolean audioModeEqual0 = viewModelAudioMode == 0;

            // record which branch of each expression was taken
            if ((dirtyFlags & 0x3L) != 0) {
                if (sampleRateEqual0) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (sampleRateEqual1) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (bitrateEqual1) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (bitrateEqual0) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (resolutionEqual1) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (resolutionEqual0) {
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (mirrorModeEqual0) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (mirrorModeEqual1) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orientationEqual1) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orientationEqual0) {
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (errorCodeEqual0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stateEqual0) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (qualityEqual0) {
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (qualityEqual1) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (audioModeEqual1) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (audioModeEqual0) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x4000L;
                }
            }

            // The port row follows sampleRate. With 0 the value is INVISIBLE and its spinner
            // VISIBLE; with any other value the spinner is GONE and the text shows. Trace
            // sampleRate 2: the value is visible, the spinner is gone and the text is the error
            // string.
            portValueVisibility = sampleRateEqual0 ? 4 : 0;
            portProgressVisibility = sampleRateEqual0 ? 0 : 8;
            if (sampleRateEqual1) {
                // Strings are fetched through the target view's resources, so they follow that
                // view's configuration.
                portStatusText = portValue.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                portStatusText = portValue.getResources().getString(R.string.setting_net_check_result_error);
            }
            // The ping row takes its status text and spinner from bitrate, while errorCode
            // separately drives netPingValue further down.
            if (bitrateEqual1) {
                netPingStatusText = netPingStatus.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                netPingStatusText = netPingStatus.getResources().getString(R.string.setting_net_check_result_error);
            }
            netPingStatusVisibility = bitrateEqual0 ? 4 : 0;
            netPingProgressVisibility = bitrateEqual0 ? 0 : 8;
            // The MAC row follows resolution; its value text comes from message.
            if (resolutionEqual1) {
                macStatusText = macStatus.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                macStatusText = macStatus.getResources().getString(R.string.setting_net_check_result_error);
            }
            macStatusVisibility = resolutionEqual0 ? 4 : 0;
            macProgressVisibility = resolutionEqual0 ? 0 : 8;
            // The contact row follows mirrorMode; its value text is the linkType percentage.
            contactProgressVisibility = mirrorModeEqual0 ? 0 : 8;
            contactStatusVisibility = mirrorModeEqual0 ? 4 : 0;
            if (mirrorModeEqual1) {
                contactStatusText = contactStatus.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                contactStatusText = contactStatus.getResources().getString(R.string.setting_net_check_result_error);
            }
            // The resolution row follows orientation and, unlike the others, writes its status
            // into resolutionValue, because it has no separate status view.
            if (orientationEqual1) {
                resolutionStatusText = resolutionValue.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                resolutionStatusText = resolutionValue.getResources().getString(R.string.setting_net_check_result_error);
            }
            resolutionValueVisibility = orientationEqual0 ? 4 : 0;
            resolutionProgressVisibility = orientationEqual0 ? 0 : 8;
            // netPingValue is INVISIBLE when errorCode is 0 and shows the code otherwise; it has
            // no spinner of its own.
            netPingValueVisibility = errorCodeEqual0 ? 4 : 0;
            // The result line reads the checking string while state is 0 and the finish string for
            // any other state.
            if (stateEqual0) {
                checkResultString = checkResultText.getResources().getString(R.string.setting_net_check_result_checking);
            } else {
                checkResultString = checkResultText.getResources().getString(R.string.setting_net_check_result_finish);
            }
            // The speed row follows quality; its value text is deviceName.
            speedProgressVisibility = qualityEqual0 ? 0 : 8;
            speedStatusVisibility = qualityEqual0 ? 4 : 0;
            if (qualityEqual1) {
                speedStatusText = speedStatus.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                speedStatusText = speedStatus.getResources().getString(R.string.setting_net_check_result_error);
            }
            // The device-info row follows audioMode; its value text is title.
            if (audioModeEqual1) {
                deviceInfoStatusText = deviceInfoStatus.getResources().getString(R.string.setting_net_check_result_normal);
            } else {
                deviceInfoStatusText = deviceInfoStatus.getResources().getString(R.string.setting_net_check_result_error);
            }
            deviceInfoStatusVisibility = audioModeEqual0 ? 4 : 0;
            deviceInfoProgressVisibility = audioModeEqual0 ? 0 : 8;
        }

        // The apply step calls every view setter on each dirty pass, even when a value did not
        // change; order does not matter because each call touches one view.
        if ((dirtyFlags & 0x3L) != 0) {
            // Setting text through TextViewBindingAdapter skips the update when the new text
            // equals the current one.
            TextViewBindingAdapter.setText(this.resolutionValue, resolutionStatusText);
            this.resolutionValue.setVisibility(resolutionValueVisibility);
            this.resolutionProgress.setVisibility(resolutionProgressVisibility);
            TextViewBindingAdapter.setText(this.deviceInfoValue, viewModelTitle);
            TextViewBindingAdapter.setText(this.deviceInfoStatus, deviceInfoStatusText);
            this.deviceInfoStatus.setVisibility(deviceInfoStatusVisibility);
            this.deviceInfoProgress.setVisibility(deviceInfoProgressVisibility);
            TextViewBindingAdapter.setText(this.macValue, viewModelMessage);
            TextViewBindingAdapter.setText(this.macStatus, macStatusText);
            this.macStatus.setVisibility(macStatusVisibility);
            this.macProgress.setVisibility(macProgressVisibility);
            TextViewBindingAdapter.setText(this.netPingValue, errorCodeText);
            this.netPingValue.setVisibility(netPingValueVisibility);
            TextViewBindingAdapter.setText(this.netPingStatus, netPingStatusText);
            this.netPingStatus.setVisibility(netPingStatusVisibility);
            this.netPingProgress.setVisibility(netPingProgressVisibility);
            TextViewBindingAdapter.setText(this.portValue, portStatusText);
            this.portValue.setVisibility(portValueVisibility);
            this.portProgress.setVisibility(portProgressVisibility);
            TextViewBindingAdapter.setText(this.contactValue, linkTypePercent);
            TextViewBindingAdapter.setText(this.contactStatus, contactStatusText);
            this.contactStatus.setVisibility(contactStatusVisibility);
            this.contactProgress.setVisibility(contactProgressVisibility);
            TextViewBindingAdapter.setText(this.speedValue, viewModelDeviceName);
            TextViewBindingAdapter.setText(this.speedStatus, speedStatusText);
            this.speedStatus.setVisibility(speedStatusVisibility);
            this.speedProgress.setVisibility(speedProgressVisibility);
            TextViewBindingAdapter.setText(this.ipValue, viewModelIp);
            // checkProgress gets the raw linkType, and ProgressBar clamps values outside its
            // range.
            this.checkProgress.setProgress(viewModelLinkType);
            TextViewBindingAdapter.setText(this.checkResultText, checkResultString);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Each slot is cast to its view type, so a layout that puts a different class in a slot fails
     * here with ClassCastException. The base class receives slots 0, 2 and 1 followed by the
     * id-only slots 28, 24, 25, 26, 27 and 23.
     */
    private NetCheckBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the layout tag that mapBindings used to locate each bound view.
        this.rootLayout.setTag(null);
        this.resolutionValue = (android.widget.TextView) bindings[10];
        this.resolutionValue.setTag(null);
        this.resolutionProgress = (android.widget.ProgressBar) bindings[11];
        this.resolutionProgress.setTag(null);
        this.deviceInfoValue = (android.widget.TextView) bindings[12];
        this.deviceInfoValue.setTag(null);
        this.deviceInfoStatus = (android.widget.TextView) bindings[13];
        this.deviceInfoStatus.setTag(null);
        this.deviceInfoProgress = (android.widget.ProgressBar) bindings[14];
        this.deviceInfoProgress.setTag(null);
        this.macValue = (android.widget.TextView) bindings[15];
        this.macValue.setTag(null);
        this.macStatus = (android.widget.TextView) bindings[16];
        this.macStatus.setTag(null);
        this.macProgress = (android.widget.ProgressBar) bindings[17];
        this.macProgress.setTag(null);
        this.netPingValue = (android.widget.TextView) bindings[18];
        this.netPingValue.setTag(null);
        this.netPingStatus = (android.widget.TextView) bindings[19];
        this.netPingStatus.setTag(null);
        this.netPingProgress = (android.widget.ProgressBar) bindings[20];
        this.netPingProgress.setTag(null);
        this.portValue = (android.widget.TextView) bindings[21];
        this.portValue.setTag(null);
        this.portProgress = (android.widget.ProgressBar) bindings[22];
        this.portProgress.setTag(null);
        this.contactValue = (android.widget.TextView) bindings[3];
        this.contactValue.setTag(null);
        this.contactStatus = (android.widget.TextView) bindings[4];
        this.contactStatus.setTag(null);
        this.contactProgress = (android.widget.ProgressBar) bindings[5];
        this.contactProgress.setTag(null);
        this.speedValue = (android.widget.TextView) bindings[6];
        this.speedValue.setTag(null);
        this.speedStatus = (android.widget.TextView) bindings[7];
        this.speedStatus.setTag(null);
        this.speedProgress = (android.widget.ProgressBar) bindings[8];
        this.speedProgress.setTag(null);
        this.ipValue = (android.widget.TextView) bindings[9];
        this.ipValue.setTag(null);
        this.checkProgress.setTag(null);
        this.checkResultText.setTag(null);
        // Links the root view to this binding so the binding can be retrieved from it.
        setRootTag(root);
        // Schedules the first bind; until it runs, the views keep their layout defaults.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setNetState((com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
