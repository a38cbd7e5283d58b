/*
 * Shows a settings menu of three focusable tiles and reports the chosen tile to a CastCallback as
 * a number. onCreateView inflates one of two layouts, attaches a ClickHandler through the binding,
 * and adds focus scaling with the initial focus on rl_normal. When no callback is set, clicks do
 * nothing.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.AboutBaseHolderBinding;
import com.pelnemex.mirror.tv.databinding.FragmentMenuBinding;
import com.pelnemex.mirror.tv.ui.callback.CastCallback;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

public class SettingsFragment extends Fragment {
    private String tag = "SettingFragment";
    private Activity mAct;
    private CastCallback listener;

    /**
     * The same focus effect as the home screen: 1.06 times as wide and 1.12 times as tall when
     * focused, and back to scale 1 when not.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.06f).scaleY(1.12f)
                        .translationZ(1.0f).start();
            } else {
                ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f)
                        .translationZ(1.0f).start();
            }
        }
    };

    /**
     * All three ids must exist in either layout, because the findViewById results are used
     * directly.
     */
    private void setupFocusListeners(View root) {
        root.findViewById(R.id.rl_check_net).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_normal).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_about).setOnFocusChangeListener(focusChangeListener);

        root.findViewById(R.id.rl_normal).requestFocus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (ScreenUtil.isPortraitAllowed()) {
            FragmentMenuBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
            view = binding.getRoot();
            // The two layouts name the handler variable differently, setFragmentState here and
            // setPresenter below, but both get a ClickHandler.
            binding.setFragmentState(new ClickHandler());
        } else {
            AboutBaseHolderBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_portrait, container, false);
            view = binding.getRoot();
            binding.setPresenter(new ClickHandler());
        }
        setupFocusListeners(view);
        return view;
    }

    public class ClickHandler {
        /**
         * Maps rl_about to 9, rl_check_net to 10 and rl_normal to 8. Other ids, or a null
         * listener, produce no call.
         */
        public void onItemClick(View v) {
            if (v.getId() == R.id.rl_about) {
                if (listener != null) {
                    listener.onItemSelected(9);
                }
            } else if (v.getId() == R.id.rl_check_net) {
                if (listener != null) {
                    listener.onItemSelected(10);
                }
            } else if (v.getId() == R.id.rl_normal) {
                if (listener != null) {
                    listener.onItemSelected(8);
                }
            }
        }
    }

}
