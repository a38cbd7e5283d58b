/*
 * Two-tab phone guide screen: focusing or clicking a tab selects it, deselects the other and
 * replaces the fragment in fl_content. The first tab shows CastGuideFragment and the second shows
 * IosCastGuideFragment. The landscape and portrait layouts differ, but each copies its pair of
 * text views into PhoneCastGuideViews. onInitComplete therefore runs the same way whatever the
 * orientation. The holder from initBinding must exist before onLandscape or onPortrait writes into
 * it.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.FrameTextBaseBinding;
import com.pelnemex.mirror.tv.databinding.VideoSelectBaseBinding;
import com.pelnemex.mirror.tv.ui.activity.binding.PhoneCastGuideViews;
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity;
import com.pelnemex.mirror.tv.ui.fragment.CastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.IosCastGuideFragment;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;

/**
 * 手机投屏界面
 */
public class PhoneCastGuideActivity extends BaseRotationActivity<PhoneCastGuideViews> implements View.OnFocusChangeListener {


    /**
     * Assigned in onInitComplete; the click and focus listeners all depend on it being set.
     */
    private FragmentManager fragmentManager;

    @Override
    public void initBinding() {
        // Empty holder that the orientation-specific layout methods fill with the two tab views.
        binding = new PhoneCastGuideViews();
    }

    @Override
    public void onLandscape() {
        FrameTextBaseBinding view = DataBindingUtil.setContentView(this, R.layout.activity_phone_cast_guide);
        binding.firstText = view.firstText;
        binding.secondText = view.secondText;
    }

    @Override
    public void onPortrait() {
        // In portrait the normal-video and other-video texts serve as the two tabs.
        VideoSelectBaseBinding videoSelectBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_phone_cast_guide_portrait);
        binding.firstText = videoSelectBaseBinding.normalVideoText;
        binding.secondText = videoSelectBaseBinding.otherVideoText;
        // This anchor binding step exists only in the portrait layout.
        videoSelectBaseBinding.rootLayout.bindView(videoSelectBaseBinding.leftAnchor);
    }

    @Override
    public void onInitComplete() {
        fragmentManager = getSupportFragmentManager();
        //设置焦点选中
        binding.firstText.requestFocus();
        // Listeners are registered after requestFocus, so the initial selection and fragment are
        // applied directly here instead of through onFocusChange.
        binding.firstText.setSelected(true);
        binding.firstText.setOnFocusChangeListener(this);
        binding.secondText.setOnFocusChangeListener(this);
        FragmentSwitcher.showFragment(fragmentManager, CastGuideFragment.class, R.id.fl_content);

        //点击事件
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, which avoids replacing
                // the fragment with itself.
                if (!binding.firstText.isSelected()) {
                    binding.firstText.setSelected(true);
                    binding.secondText.setSelected(false);
                    FragmentSwitcher.showFragment(fragmentManager, CastGuideFragment.class, R.id.fl_content);

                }
            }
        });
        //点击事件
        binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tab's handler, with the tabs swapped.
                if (!binding.secondText.isSelected()) {
                    binding.firstText.setSelected(false);
                    binding.secondText.setSelected(true);
                    FragmentSwitcher.showFragment(fragmentManager, IosCastGuideFragment.class, R.id.fl_content);
                }
            }
        });
    }

    /**
     * Resource ids used as switch cases trigger this lint check when they are not final constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus loss is ignored, so moving focus away leaves the current tab selected.
        if (hasFocus) {
            // Views whose id is neither tv_normal_video nor tv_other_video fall through the switch
            // without changing anything.
            switch (v.getId()) {
                case R.id.tv_normal_video:
                    if (!binding.firstText.isSelected()) {
                        binding.firstText.setSelected(true);
                        binding.secondText.setSelected(false);
                        FragmentSwitcher.showFragment(fragmentManager, CastGuideFragment.class, R.id.fl_content);
                    }
                    break;
                case R.id.tv_other_video:
                    if (!binding.secondText.isSelected()) {
                        binding.firstText.setSelected(false);
                        binding.secondText.setSelected(true);
                        FragmentSwitcher.showFragment(fragmentManager, IosCastGuideFragment.class, R.id.fl_content);
                    }
                    break;
            }
        }
    }


}
