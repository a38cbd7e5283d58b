/*
 * Shows a non-cancelable full-screen consent dialog with agree and disagree buttons, plus links
 * that open the privacy policy or terms of service in WebViewActivity. onCreateView inflates one
 * of two layouts and copies its text views into a PolicyDialogViews holder, so every other method
 * works through `views` whatever the layout. selectedOption records which of four controls
 * ("agree", "disagree", "policy", "service") was last focused, touched or clicked.
 * updateButtonStyles keeps that value in step and repaints both buttons, and restoreFocus moves
 * focus back to the recorded control. Agree and disagree go to the PolicyActionListener, and the
 * dialog never dismisses itself.
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.InfoListBinding;
import com.pelnemex.mirror.tv.databinding.PortraitPolicyDialogBinding;
import com.pelnemex.mirror.tv.ui.activity.WebViewActivity;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;

public class PolicyDialog extends DialogFragment {
    /**
     * When null, the buttons only update selectedOption and do nothing else.
     */
    private PolicyActionListener listener;

    /**
     * One of "agree", "disagree", "policy" or "service"; setupListeners sets it to "agree" once
     * wiring is done.
     */
    private String selectedOption;

    private PolicyDialogViews views;

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateButtonStyles(v);
            }
            return false;
        }
    };

    /**
     * Acts only when focus is gained; the next control to gain focus restyles both buttons anyway.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                updateButtonStyles(v);
            }
        }
    };

    public interface PolicyActionListener {
        void onAgree(View view);

        void onDisagree(View view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // Colours the first boldText.length() characters of the content string dark grey, so
        // content2 must be no longer than content or setSpan throws.
        String boldText = getString(R.string.not_translate_service_and_privacy_content2);
        SpannableString s = new SpannableString(getString(R.string.not_translate_service_and_privacy_content));
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#202020")), 0, boldText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        views.contentText.setText(s);


        // All four controls share one focus listener, so moving across them with the D-pad keeps
        // selectedOption and the button styles current.
        views.agreeButton.setOnFocusChangeListener(focusListener);
        views.disagreeButton.setOnFocusChangeListener(focusListener);
        views.policyLink.setOnFocusChangeListener(focusListener);
        views.serviceLink.setOnFocusChangeListener(focusListener);


        views.policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before the page opens, so restoreFocus can put focus back on this link
                // later.
                selectedOption = "policy";
                views.policyLink.requestFocus();
                Intent intent = new Intent(GlobalApplication.getAppContext(), WebViewActivity.class);
                intent.putExtra("url_key", ShareUrlProvider.getPrivacyPolicyUrl());
                intent.putExtra("title_key", GlobalApplication.getAppContext().getString(R.string.not_translate_privacy_policy));
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalApplication.getAppContext().startActivity(intent);
            }
        });


        views.serviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = "service";
                views.serviceLink.requestFocus();
                Intent intent = new Intent(GlobalApplication.getAppContext(), WebViewActivity.class);
                intent.putExtra("url_key", ShareUrlProvider.getTermsOfServiceUrl());
                intent.putExtra("title_key", GlobalApplication.getAppContext().getString(R.string.not_translate_terms_of_service));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalApplication.getAppContext().startActivity(intent);
            }
        });


        // Only reports the choice; closing the dialog is left to the listener.
        views.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = "disagree";
                if (listener != null) {
                    listener.onDisagree(view);
                }
            }
        });

        views.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = "agree";
                if (listener != null) {
                    listener.onAgree(view);
                }
            }
        });
        // Resets the recorded position after wiring, so a fresh dialog restores to the agree
        // button.
        selectedOption = "agree";

        // Only the two buttons get the touch listener; the links restyle through focus alone.
        views.agreeButton.setOnTouchListener(touchListener);
        views.disagreeButton.setOnTouchListener(touchListener);

    }

    private void setupWindow() {
        // Returns without styling when the fragment has no dialog.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Has three cases. The focused button gets #f1f1f1 text on the focus drawable and the other
     * button gets #666666 on the unfocus drawable. A link leaves both buttons grey. requestFocus
     * moves focus to a touched button, so focus and style agree.
     */
    private void updateButtonStyles(View view) {
        // 根据按钮 ID 设置文本颜色和背景颜色
        if (view.getId() == views.agreeButton.getId()) {
            selectedOption = "agree";
            views.agreeButton.requestFocus();

            views.agreeButton.setTextColor(Color.parseColor("#f1f1f1"));
            views.agreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_focus));

            views.disagreeButton.setTextColor(Color.parseColor("#666666"));
            views.disagreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_unfocus));

        } else if (view.getId() == views.disagreeButton.getId()) {
            selectedOption = "disagree";
            views.disagreeButton.requestFocus();

            views.disagreeButton.setTextColor(Color.parseColor("#f1f1f1"));
            views.disagreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_focus));


            views.agreeButton.setTextColor(Color.parseColor("#666666"));
            views.agreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_unfocus));
        } else {
            //分别记录聚焦条目的位置
            if (view.getId() == views.policyLink.getId()) {
                selectedOption = "policy";
            } else if (view.getId() == views.serviceLink.getId()) {
                selectedOption = "service";
            }


            views.disagreeButton.setTextColor(Color.parseColor("#666666"));
            views.disagreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_unfocus));


            views.agreeButton.setTextColor(Color.parseColor("#666666"));
            views.agreeButton.setBackground(AppCompatResources.getDrawable(GlobalApplication.getAppContext(), R.drawable.shape_bg_btn_unfocus));
        }
    }

    /**
     * Uses `views` and selectedOption, so call it only after onCreateView has run.
     */
    public void restoreFocus() {
        AppLogger.log("policyDialog", "position=" + selectedOption);

        // 恢复焦点到特定位置
        switch (selectedOption) {
            // "agree" and any other value fall through to the default branch.
            case "disagree":
                views.disagreeButton.requestFocus();
                break;
            case "policy":
                views.policyLink.requestFocus();
                break;
            case "service":
                views.serviceLink.requestFocus();
                break;
            default:
                // 恢复焦点到默认位置
                views.agreeButton.requestFocus();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new holder each time the view is created, so it never refers to views from an earlier
        // layout.
        views = new PolicyDialogViews();

        View rootView;

        // In this layout the generic ids map as follows: first is agree, second is content, third
        // is disagree, fourth is policy and fifth is service.
        if (ScreenUtil.isPortraitAllowed()) {
            InfoListBinding binding;
            binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment_policy_dialog, container, false);
            rootView = binding.getRoot();
            views.agreeButton = binding.firstText;
            views.disagreeButton = binding.thirdText;
            views.policyLink = binding.fourthText;
            views.serviceLink = binding.fifthText;
            views.contentText = binding.secondText;
        } else {
            PortraitPolicyDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment_policy_dialog_portrait, container, false);
            rootView = binding.getRoot();
            views.agreeButton = binding.agreeButton;
            views.disagreeButton = binding.disagreeButton;
            views.policyLink = binding.policyLink;
            views.serviceLink = binding.serviceLink;
            views.contentText = binding.contentText;
            // Anchors the square container to subLeftAnchor, as the other portrait layouts in
            // these dialogs do.
            binding.squareLayout.bindAnchor(binding.subLeftAnchor);
        }


        // Must run after `views` is filled, because every listener and the spanned text go through
        // it.
        setupListeners();
        // Not cancelable, so back cannot close the dialog, and the user has to choose through the
        // listener.
        setCancelable(false);

        // Without a dialog, the initial button styling and the outside-touch setting are skipped.
        if (getDialog() == null) {
            return rootView;
        }
        // Highlights agree and gives it focus, matching the "agree" default set in setupListeners.
        updateButtonStyles(views.agreeButton);
        // Touches outside the content do not close the dialog either.
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    public void setListener(PolicyActionListener listener) {
        this.listener = listener;
    }
}
