/*
 * Two-tab guide screen: two text views act as tabs, and choosing one marks it selected, clears the
 * other and swaps the fragment in fl_content. Choosing means either focusing or clicking a tab.
 * The first tab shows WindowsCastGuideFragment and the second shows MacosCastGuideFragment.
 * onLandscape and onPortrait inflate different layouts but copy their two text views into the same
 * binding holder, so onInitComplete and the listeners work unchanged in either orientation.
 * initBinding must run before either layout method, because both assign into binding.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.ContentSquareBinding;
import com.pelnemex.mirror.tv.databinding.FrameTextBinding2;
import com.pelnemex.mirror.tv.ui.activity.binding.SimpleTextBinding;
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity;
import com.pelnemex.mirror.tv.ui.fragment.MacosCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.WindowsCastGuideFragment;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;

/**
 * PC电脑投屏界面
 */
public class PcCastGuideActivity extends BaseRotationActivity<SimpleTextBinding> implements View.OnFocusChangeListener {


    /**
     * Set in onInitComplete and read by every listener, so no tab switch can happen before it is
     * assigned.
     */
    private FragmentManager fragmentManager;

    /**
     * Creates the holder that both layout methods fill, which is why it must come first.
     */
    @Override
    public void initBinding() {
        binding = new SimpleTextBinding();
    }

    @Override
    public void onLandscape() {
        // The landscape layout's left and right texts become the two tabs.
        FrameTextBinding2 view = DataBindingUtil.setContentView(this, R.layout.activity_pc_cast_guide);
        binding.titleText = view.leftText;
        binding.actionText = view.rightText;
    }

    @Override
    public void onPortrait() {
        ContentSquareBinding contentSquareBinding = DataBindingUtil.setContentView(this, R.layout.activity_pc_cast_guide_portrait);
        binding.titleText = contentSquareBinding.topTextView;
        binding.actionText = contentSquareBinding.bottomTextView;
        // Only the portrait layout needs this extra container binding step.
        contentSquareBinding.squareContainer.bindView(contentSquareBinding.relativeContainer);

    }

    @Override
    public void onInitComplete() {
        fragmentManager = getSupportFragmentManager();
        // The focus listeners are attached after this request, so the first tab is marked selected
        // and its fragment shown here directly rather than through onFocusChange.
        binding.titleText.requestFocus();
        binding.titleText.setSelected(true);
        binding.titleText.setOnFocusChangeListener(this);
        binding.actionText.setOnFocusChangeListener(this);
        FragmentSwitcher.showFragment(fragmentManager, WindowsCastGuideFragment.class, R.id.fl_content);

        //点击事件
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isSelected guard keeps a repeat click on the active tab from re-showing the
                // same fragment.
                if (!binding.titleText.isSelected()) {
                    binding.titleText.setSelected(true);
                    binding.actionText.setSelected(false);
                    FragmentSwitcher.showFragment(fragmentManager, WindowsCastGuideFragment.class, R.id.fl_content);

                }
            }
        });
        //点击事件
        binding.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first tab's click handler with the roles swapped.
                if (!binding.actionText.isSelected()) {
                    binding.titleText.setSelected(false);
                    binding.actionText.setSelected(true);
                    FragmentSwitcher.showFragment(fragmentManager, MacosCastGuideFragment.class, R.id.fl_content);
                }
            }
        });
    }

    /**
     * The switch needs R.id values as case labels, which lint flags when resource IDs are not
     * final constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only gaining focus selects a tab.
        if (hasFocus) {
            // Focus switches tabs only if the tab views carry the ids tv_normal_video and
            // tv_other_video in both layouts; any other id is ignored.
            switch (v.getId()) {
                case R.id.tv_normal_video:
                    if (!binding.titleText.isSelected()) {
                        binding.titleText.setSelected(true);
                        binding.actionText.setSelected(false);
                        FragmentSwitcher.showFragment(fragmentManager, WindowsCastGuideFragment.class, R.id.fl_content);
                    }
                    break;
                case R.id.tv_other_video:
                    if (!binding.actionText.isSelected()) {
                        binding.titleText.setSelected(false);
                        binding.actionText.setSelected(true);
                        FragmentSwitcher.showFragment(fragmentManager, MacosCastGuideFragment.class, R.id.fl_content);
                    }
                    break;
            }
        }
    }
}
