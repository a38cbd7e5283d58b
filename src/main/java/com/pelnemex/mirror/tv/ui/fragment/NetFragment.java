/*
 * Network diagnostics screen. It binds MirrorState from MirrorStateViewModel into one of two
 * layouts and hands that view model to the NetworkChecker singleton, which runs the checks. The
 * checker starts when the view is created or the fragment is shown again. It stops when the view
 * is destroyed or the fragment is hidden, and on hiding the state is also reset through the
 * checker. A contact link opens a dialog chosen by locale.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.common.LocaleUtil;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.BaseNetCheckBinding;
import com.pelnemex.mirror.tv.databinding.NetPortraitBinding;
import com.pelnemex.mirror.tv.mgr.NetworkChecker;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsDialog;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsEmailDialog;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.viewmodel.MirrorStateViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

public class NetFragment extends Fragment {

    private MirrorStateViewModel netViewModel;

    /**
     * Captured in onCreate so its application context is available when starting the checker, both
     * at view creation and when the fragment is shown again.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The factory gets the application, while the ViewModelProvider owner is this fragment, so
        // the state lives as long as the fragment.
        netViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(GlobalApplication.getInstance()))
                .get(MirrorStateViewModel.class);
        View root;
        TextView contactUsView;
        if (ScreenUtil.isPortraitAllowed()) {
            BaseNetCheckBinding baseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_net, container, false);
            root = baseBinding.getRoot();
            netViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<MirrorState>() {
                @Override
                public void onChanged(MirrorState mirrorState) {
                    baseBinding.setNetState(mirrorState);
                }
            });
            contactUsView = baseBinding.tvContactUs;
        }else{
            NetPortraitBinding netPortraitBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_net_portrait, container, false);
            root = netPortraitBinding.getRoot();
            netViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<MirrorState>() {
                @Override
                public void onChanged(MirrorState mirrorState) {
                    netPortraitBinding.setNetState(mirrorState);
                }
            });
            contactUsView = netPortraitBinding.tvContactUs;
        }
        // Seeds the LiveData with a fresh MirrorState so the layout has a value before the first
        // check result arrives.
        MirrorState data = new MirrorState();
        netViewModel.getLiveData().setValue(data);
        // The contact link takes initial focus for D-pad navigation.
        contactUsView.requestFocus();
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact locale string "zh_CN" gets ContactUsDialog; every other locale
                // string, including other Chinese variants, gets the email dialog.
                if ("zh_CN".equals(LocaleUtil.getLocaleString())){
                    ContactUsDialog contactUsDialog = new ContactUsDialog();
                    contactUsDialog.show(getChildFragmentManager(), "contactUsFragmentDialog");
                }else{
                    ContactUsEmailDialog contactUsEmailDialog = new ContactUsEmailDialog();
                    contactUsEmailDialog.show(getChildFragmentManager(), "contactUsSmsFragmentDialog");
                }
            }
        });
        NetworkChecker.getInstance().startCheck(activity.getApplicationContext(), netViewModel);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkChecker.getInstance().stopCheck();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the checks and resets the shown state through the checker; showing again
        // restarts the checks with the same view model.
        if (hidden) {
            NetworkChecker.getInstance().stopCheck();
            NetworkChecker.getInstance().resetCheckState(netViewModel);
        } else {
            NetworkChecker.getInstance().startCheck(activity.getApplicationContext(), netViewModel);
        }
    }
}
