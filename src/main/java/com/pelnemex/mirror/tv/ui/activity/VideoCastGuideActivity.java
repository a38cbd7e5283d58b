/*
 * Two-tab video guide screen: focusing or clicking a tab selects it, deselects the other, and
 * replaces the fragment in fl_content. The first tab shows VideoCastGuideFragment and the second
 * shows OtherVideoCastGuideFragment. An extra container view is shown with the first tab and
 * removed from layout with the second. Each orientation inflates its own layout and copies the two
 * tabs and the container into ContactRowBinding, so the shared setup works in both. initBinding
 * must run before onLandscape or onPortrait, because they assign into that holder.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.BaseLayoutBinding;
import com.pelnemex.mirror.tv.databinding.FrameTextBinding;
import com.pelnemex.mirror.tv.ui.activity.binding.ContactRowBinding;
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity;
import com.pelnemex.mirror.tv.ui.fragment.OtherVideoCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.VideoCastGuideFragment;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;

/**
 * 视频投屏界面
 */

public class VideoCastGuideActivity extends BaseRotationActivity<ContactRowBinding> implements View.OnFocusChangeListener {


    /**
     * Assigned in onInitComplete; every tab switch passes it to FragmentSwitcher.
     */
    private FragmentManager fragmentManager;

    @Override
    public void initBinding() {
        // The holder must exist before a layout method stores its views in it.
        binding = new ContactRowBinding();
    }

    @Override
    public void onLandscape() {
        FrameTextBinding view = DataBindingUtil.setContentView(this, R.layout.activity_video_cast_guide);
        binding.titleText = view.labelText;
        binding.actionText = view.valueText;
        // The container is captured so the tab handlers can toggle its visibility.
        binding.container = view.linearLayout;
    }

    @Override
    public void onPortrait() {

        BaseLayoutBinding layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_cast_guide_portrait);
        binding.titleText = layoutBinding.firstTextView;
        binding.actionText = layoutBinding.secondTextView;
        binding.container = layoutBinding.infoLayout;
        // The portrait layout alone needs this additional square-layout binding.
        layoutBinding.squareLayout.bindView(layoutBinding.relativeLayout);
    }

    @Override
    public void onInitComplete() {
        fragmentManager = getSupportFragmentManager();
        //设置焦点选中
        binding.titleText.requestFocus();
        binding.titleText.setSelected(true);
        binding.titleText.setOnFocusChangeListener(this);
        binding.actionText.setOnFocusChangeListener(this);
        FragmentSwitcher.showFragment(fragmentManager, VideoCastGuideFragment.class, R.id.fl_content);

        //点击事件
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so that clicking the active tab neither re-shows the container nor
                // replaces the fragment.
                if (!binding.titleText.isSelected()) {
                    binding.titleText.setSelected(true);
                    binding.actionText.setSelected(false);
                    binding.container.setVisibility(View.VISIBLE);
                    FragmentSwitcher.showFragment(fragmentManager, VideoCastGuideFragment.class, R.id.fl_content);

                }
            }
        });
        //点击事件
        binding.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.actionText.isSelected()) {
                    binding.titleText.setSelected(false);
                    binding.actionText.setSelected(true);
                    // GONE also frees the container's space, so the fragment area can use it while
                    // the second tab is active.
                    binding.container.setVisibility(View.GONE);
                    FragmentSwitcher.showFragment(fragmentManager, OtherVideoCastGuideFragment.class, R.id.fl_content);
                }
            }
        });
    }


    /**
     * Lint flags resource ids in switch cases when they are not final constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain switches tabs; focus loss leaves the selection as it is.
        if (hasFocus) {
            // Tab switching by focus relies on the tab views having the ids tv_normal_video and
            // tv_other_video in both layouts; other ids change nothing.
            switch (v.getId()) {
                case R.id.tv_normal_video:
                    if (!binding.titleText.isSelected()) {
                        binding.titleText.setSelected(true);
                        binding.actionText.setSelected(false);
                        binding.container.setVisibility(View.VISIBLE);
                        FragmentSwitcher.showFragment(fragmentManager, VideoCastGuideFragment.class, R.id.fl_content);
                    }
                    break;
                case R.id.tv_other_video:
                    if (!binding.actionText.isSelected()) {
                        binding.titleText.setSelected(false);
                        binding.actionText.setSelected(true);
                        binding.container.setVisibility(View.GONE);
                        FragmentSwitcher.showFragment(fragmentManager, OtherVideoCastGuideFragment.class, R.id.fl_content);
                    }
                    break;

            }
        }
    }
}
