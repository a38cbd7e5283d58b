/*
 * Shows the app's About screen on a TV, picking one of two layouts and copying the shared views
 * into an AboutViews holder so the rest of the class doesn't care which layout was inflated.
 * Clicks reach AboutActions through the data binding, which opens dialogs, web pages, an update
 * check or a log upload. One shared listener animates each entry when it gains or loses focus. The
 * feedback upload runs on a worker thread and posts a tip back to the main thread, and a delayed
 * runnable hides that tip after two seconds unless the fragment has been destroyed.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.common.LocaleUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.utils.LogPathUtil;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirrorcast.util.NetworkUtils;
import com.pelnemex.common.safe.SHAUtil;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.AboutFragmentBinding2;
import com.pelnemex.mirror.tv.databinding.PurchaseBinding;
import com.pelnemex.mirror.tv.ui.activity.WebViewActivity;
import com.pelnemex.mirror.tv.ui.dialog.AboutDialog;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsDialog;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsEmailDialog;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.mirror.tv.ui.util.ToastUtil;
import com.pelnemex.mirror.tv.util.SharedString;
import com.pelnemex.support.api.FeedbackApi;
import com.pelnemex.support.update.UpdateManager;
import com.pelnemex.wxcastcommonlib.utils.FileZip;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 关于 Fragment
 *
 */
public class AboutFragment extends Fragment {
    /**
     * Filled in onCreateView from whichever binding was inflated; every later step reads the views
     * through this holder.
     */
    private AboutViews views;

    /**
     * Set in onDestroy and read by the delayed hide-tip runnable, which may still fire after the
     * fragment is gone.
     */
    private boolean destroyed;

    /**
     * Captured in onCreate and used as the context for network checks, toasts and the update
     * manager.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        views = new AboutViews();
        View view;
        // When ScreenUtil.isPortraitAllowed() is true, fragment_about is inflated through
        // PurchaseBinding; otherwise fragment_about_portrait is inflated through
        // AboutFragmentBinding2. Both branches fill the same six fields and hand a new
        // AboutActions to the binding, so setupViews works with either layout.
        if (ScreenUtil.isPortraitAllowed()) {
            PurchaseBinding purchaseBinding =
                    DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
            view = purchaseBinding.getRoot();
            views.tipIcon = purchaseBinding.tipIcon;
            views.tipLayout = purchaseBinding.tipLayout;
            views.channelLayoutOne = purchaseBinding.channelLayoutOne;
            views.channelLayoutTwo = purchaseBinding.channelLayoutTwo;
            views.tipText = purchaseBinding.tipText;
            views.vipLayout = purchaseBinding.vipLayout;
            purchaseBinding.setFragmentModel(new AboutActions());
        } else {
            AboutFragmentBinding2 fragmentAboutBinding =
                    DataBindingUtil.inflate(inflater, R.layout.fragment_about_portrait, container, false);
            view = fragmentAboutBinding.getRoot();
            views.tipIcon = fragmentAboutBinding.tipIcon;
            views.tipLayout = fragmentAboutBinding.tipLayout;
            views.channelLayoutOne = fragmentAboutBinding.channelLayoutOne;
            views.channelLayoutTwo = fragmentAboutBinding.channelLayoutTwo;
            views.tipText = fragmentAboutBinding.tipText;
            views.vipLayout = fragmentAboutBinding.vipLayout;
            fragmentAboutBinding.setClickHandler(new AboutActions());
        }
        // Must run after views is filled, since setupViews reads the channel and VIP layouts from
        // it.
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Set before super so a pending hide-tip post that runs later sees the flag and leaves the
        // views alone.
        destroyed = true;
        super.onDestroy();
    }

    private void setupViews(View view) {
        // All five entries share one focus listener, so each gets the same zoom effect as the
        // D-pad moves between them.
        view.findViewById(R.id.rl_product).setOnFocusChangeListener(focusChangeListener);
        view.findViewById(R.id.rl_contact_us).setOnFocusChangeListener(focusChangeListener);
        view.findViewById(R.id.rl_send_log).setOnFocusChangeListener(focusChangeListener);
        views.channelLayoutOne.setOnFocusChangeListener(focusChangeListener);
        views.channelLayoutTwo.setOnFocusChangeListener(focusChangeListener);
        // Starting focus on the product entry gives the remote a defined place to begin
        // navigating.
        view.findViewById(R.id.rl_product).requestFocus();
        // The two channel entries are shown only for these two SharedString.value values; every
        // other value hides them.
        if ("ideahub".equals(SharedString.value)
                || "chn-huawei".equals(SharedString.value)) {
            views.channelLayoutOne.setVisibility(View.VISIBLE);
            views.channelLayoutTwo.setVisibility(View.VISIBLE);
        } else {
            views.channelLayoutOne.setVisibility(View.GONE);
            views.channelLayoutTwo.setVisibility(View.GONE);
        }

        // The VIP entry follows the app configuration flag: visible when enabled, removed from the
        // layout otherwise.
        if (AppConfig.getInstance().isVipEnabled()) {
            views.vipLayout.setVisibility(View.VISIBLE);
        } else {
            views.vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler handed to the data binding. onViewClick dispatches on the clicked view's id,
     * and the private helpers below share the tip views and hideTipRunnable.
     */
    public class AboutActions {
        private Toast toast;

        @SuppressLint("NonConstantResourceId")
        public void onViewClick(View view) {
            // Ids with no matching case are ignored.
            switch (view.getId()) {
                case R.id.rl_product:
                    new AboutDialog().show(getChildFragmentManager(), "aboutUsFragmentDialog");
                    break;
                case R.id.rl_terms:
                    // The terms page, the policy page and the record-number page each open in
                    // WebViewActivity with a localised title and a URL.
                    openWebPage(GlobalApplication.getAppContext().getString(R.string.not_translate_terms_of_service),
                            ShareUrlProvider.getTermsUrl());
                    break;
                case R.id.rl_policy:
                    openWebPage(GlobalApplication.getAppContext().getString(R.string.not_translate_privacy_policy),
                            "https://r.links.example/9icl");
                    break;
                case R.id.rl_record_number:
                    openWebPage(GlobalApplication.getAppContext().getString(R.string.key_record_number_version_app_number),
                            "https://beian.miit.gov.cn/#/Integrated/index");
                    break;
                case R.id.rl_check_update:
                    checkUpdate();
                    break;
                case R.id.rl_contact_us:
                    contactUs();
                    break;
                case R.id.rl_send_log:
                    // 反馈内容：手机品牌，手机型号，系统版本，发送时间
                    // 带上 APP 日志
                    sendFeedback("tv-feedback@mail.example", "User submit: Brand "
                            + Build.BRAND
                            + ",Model " + Build.MODEL
                            + ",SDKVersion " + Build.VERSION.RELEASE
                            + ",Time " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                    break;
            }
        }

        private void checkUpdate() {
            // Without a network only a toast is shown, and the update manager is never created.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                ToastUtil.showToastSafe(activity, R.string.current_no_net);
                return;
            }

            ToastUtil.showToastSafe(activity, R.string.update_checking);
            // 检查更新
            UpdateManager update = new UpdateManager(activity);
            update.checkUpdate(false);
        }

        private void contactUs() {
            String lanCode = LocaleUtil.getLocaleString();
            AppLogger.log("AboutFragment", "contactUs:" + lanCode);
            // Only the exact locale string "zh_CN" opens ContactUsDialog; any other value gets
            // ContactUsEmailDialog.
            if ("zh_CN".equals(lanCode)) {
                ContactUsDialog contactUsFragmentDialog = new ContactUsDialog();
                contactUsFragmentDialog.show(getChildFragmentManager(), "contactUsFragmentDialog");
            } else {
                ContactUsEmailDialog contactUsEmailDialog = new ContactUsEmailDialog();
                contactUsEmailDialog.show(getChildFragmentManager(), "contactUsSmsFragmentDialog");
            }
        }

        private void sendFeedback(String address, String content) {
            // Offline, the failure tip is posted to the main handler at once and no thread is
            // started.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                HandlerUtil.getMainHandler().post(() ->
                        showTip(R.drawable.ic_fail, R.drawable.bg_feedback_fail_tip, R.string.key_feedbackFail));
            } else {
                // Zipping and uploading run off the main thread, and each change to the tip is
                // posted back to the main handler because views may only be touched there.
                new Thread(
                        new Runnable() {
                            public void run() {
                                HandlerUtil.getMainHandler().post(() ->
                                        showTip(0, R.drawable.bg_feedback_success_tip,
                                                R.string.feedback_uploading));
                                // Stays empty when the log directory does not exist, so the
                                // feedback is then sent without a zip.
                                String path = "";
                                File logZip = new File(LogPathUtil.LOG_DIR);
                                if (logZip.exists()) {
                                    // A hashed random UUID gives each zip a fresh name, so
                                    // repeated uploads do not overwrite one another in OUTPUT_DIR.
                                    String logZipName = SHAUtil.hash(UUID.randomUUID().toString()) + ".zip";
                                    path = LogPathUtil.OUTPUT_DIR + File.separator + logZipName;
                                    FileZip.zipFiles(new String[]{LogPathUtil.LOG_DIR},
                                            path);
                                }
                                // If the fragment has lost its context during zipping, the upload
                                // is dropped, and the pending hideTipRunnable later hides the
                                // uploading tip.
                                if (getContext() == null) {
                                    return;
                                }
                                FeedbackApi feedback = new FeedbackApi(getContext());
                                // Blocking call on this worker thread; its boolean decides which
                                // result tip is shown.
                                final boolean success = feedback.sendFeedbackWithFile(address, content, path);

                                HandlerUtil.getMainHandler().post(new Runnable() {
                                    public void run() {
                                        if (toast != null) {
                                            toast.cancel();
                                            toast = null;
                                        }
                                        if (success) {
                                            showTip(R.drawable.ic_ok,
                                                    R.drawable.bg_feedback_success_tip, R.string.key_feedbackSuccess);
                                        } else {
                                            showTip(R.drawable.ic_fail, R.drawable.bg_feedback_fail_tip,
                                                    R.string.key_feedbackFail);
                                        }
                                    }
                                });
                            }
                        }
                ).start();
            }
        }

        /**
         * Posted with a two-second delay by showTip; the guard keeps it from touching views after
         * onDestroy.
         */
        private final Runnable hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (destroyed || views == null) {
                    return;
                }
                views.tipLayout.setVisibility(View.GONE);
            }
        };

        //显示提示
        private void showTip(int resId, int bgId, int textId) {
            // Removing any pending hide first restarts the two-second window. If the result tip
            // arrives one second after the uploading tip, it still stays visible for a full two
            // seconds.
            HandlerUtil.getMainHandler().removeCallbacks(hideTipRunnable);
            // Posted tips can arrive after the fragment is detached; those are dropped without
            // showing anything.
            if (views == null || isDetached()) {
                return;
            }
            views.tipLayout.setVisibility(View.VISIBLE);
            views.tipLayout.setBackground(
                    AppCompatResources.getDrawable(GlobalApplication.getAppContext(), bgId));
            // The uploading tip passes 0 here as its icon.
            views.tipIcon.setImageResource(resId);
            views.tipText.setText(textId);
            HandlerUtil.getMainHandler().postDelayed(hideTipRunnable, 2 * 1000);
        }
    }

    /**
     * Focus scales an entry to 106% of its width and 112% of its height, and losing focus returns
     * it to full size; translationZ is 1 in both cases.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.06f).scaleY(1.12f).translationZ(1).start();
            } else {
                ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(1).start();
            }
        }
    };

    private void openWebPage(final String title, final String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The page URL and title are passed under the url_key and title_key extras.
        intent.putExtra("url_key", url);
        intent.putExtra("title_key", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
