/*
 * Static macOS casting guide that inflates fragment_macos_cast_guide when
 * ScreenUtil.isPortraitAllowed is true and fragment_macos_cast_guide_portrait otherwise, binding
 * no data and registering no listeners.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.EmptyBaseBinding;
import com.pelnemex.mirror.tv.databinding.SimpleBindingBase;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

/**
 * 投屏引导fragment
 */
public class MacosCastGuideFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the root view is used; neither binding is kept after inflation.
        View root;
        if (ScreenUtil.isPortraitAllowed()) {
            SimpleBindingBase simpleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_macos_cast_guide, container, false);
            root = simpleBinding.getRoot();
        }else{
            EmptyBaseBinding baseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_macos_cast_guide_portrait, container, false);
            root = baseBinding.getRoot();
        }
        return root;
    }
}
