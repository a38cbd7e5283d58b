/*
 * Shows the third step of a video-casting guide as an image that depends on the locale.
 * onCreateView picks one of two layouts, keeps its step ImageView, and calls updateGuideImage
 * once.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.common.LocaleUtil;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.StepThreeBaseBinding;
import com.pelnemex.mirror.tv.databinding.StepThreeBinding2;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

public class VideoCastGuideFragment extends Fragment {
    private ImageView guideImage;

    /**
     * Needs guideImage from onCreateView, so calling it earlier fails. Only the exact locale
     * string "zh_CN" gets the Chinese image; any other string gets the English one.
     */
    public void updateGuideImage() {
        String lang = LocaleUtil.getLocaleString();
        if ("zh_CN".equals(lang)) {
            guideImage.setImageResource(R.drawable.ic_video_cast_cn_step3);
        } else {
            guideImage.setImageResource(R.drawable.ic_video_cast_en_step3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The two layouts name the image differently: stepImage in one and ivStep3 in the other.
        if (ScreenUtil.isPortraitAllowed()) {
            StepThreeBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_normal_video_cast_guide, container, false);
            view = binding.getRoot();
            guideImage = binding.stepImage;
        } else {
            StepThreeBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.fragment_normal_video_cast_guide_portrait, container, false);
            view = binding.getRoot();
            guideImage = binding.ivStep3;
        }
        updateGuideImage();
        return view;
    }
}
