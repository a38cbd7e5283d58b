/*
 * Home guide screen for the TV mirror receiver. It inflates one of two layouts, binds the
 * fragment-scoped MirrorViewModel LiveData into that layout, and fills it with two things: a
 * pairing PIN derived from the device IP and a QR code built on a worker thread. A 3D roll view
 * cycles four banner bitmaps every four seconds, driven by a Timer whose ticks are posted to the
 * main thread, and each roll updates the caption from bannerTexts. A Wi‑Fi observer re-runs the QR
 * and PIN steps when the network changes. onDestroyView unregisters that observer and cancels the
 * timer, so both stay paired with onCreateView, while entry clicks go through ClickHandler to the
 * CastCallback or to the QR dialog.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.common.LocaleUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager;
import com.pelnemex.mirror.tv.databinding.BannerBinding;
import com.pelnemex.mirror.tv.databinding.RollViewBinding;
import com.pelnemex.mirror.tv.receiver.WifiStateObservable;
import com.pelnemex.mirror.tv.ui.callback.CastCallback;
import com.pelnemex.mirror.tv.ui.dialog.QrCodeDialog;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.mirror.tv.ui.widget.Roll3DView;
import com.pelnemex.mirror.tv.util.QrCodeUtils;
import com.pelnemex.mirror.tv.viewmodel.MirrorViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;
import com.pelnemex.wxcastcommonlib.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页引导fragment
 */
public class HomeFragment extends Fragment {

    /**
     * Created in onCreateView, so updatePin and loadQrCode depend on the view having been created
     * before they run.
     */
    private MirrorViewModel homeViewModel;
    /**
     * Receives the numeric entry codes from ClickHandler; while it is null those entry clicks do
     * nothing.
     */
    private CastCallback callback;

    /**
     * Registered with WifiStateObservable in onCreateView and removed in onDestroyView; on every
     * network change it rebuilds the QR code and the PIN so both follow the new IP.
     */
    Observer networkObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            loadQrCode();
            updatePin();
        }
    };

    /**
     * Captions for the four banners, in the same order the bitmaps are added to the roll view, so
     * one roll position indexes both.
     */
    private List<String> bannerTexts;

    /**
     * Holds whichever binding's views the chosen layout provides, so the rest of the class treats
     * both layouts the same way.
     */
    CastGuideViews views;

    /**
     * Kept so onDestroyView can cancel the auto-roll; each call to startAutoRoll replaces it with
     * the new Timer.
     */
    private Timer rollTimer;

    /**
     * Attaches the same zoom-on-focus listener to six entry layouts (layoutSeven gets none) and
     * gives initial focus to layoutThree, so D-pad navigation starts there.
     */
    private void setupFocus(View view) {
        views.layoutOne.setOnFocusChangeListener(focusListener);
        views.layoutTwo.setOnFocusChangeListener(focusListener);
        views.layoutThree.setOnFocusChangeListener(focusListener);
        views.layoutFour.setOnFocusChangeListener(focusListener);
        views.layoutFive.setOnFocusChangeListener(focusListener);
        views.layoutSix.setOnFocusChangeListener(focusListener);
        views.layoutThree.requestFocus();
    }

    /**
     * A focused entry grows to 106% width and 105% height and gets translationZ 1 to sit above its
     * neighbours; losing focus restores scale 1.0 while translationZ stays at 1.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int id = v.getId();
                ViewCompat.animate(v).scaleX(1.06f).scaleY(1.05f).translationZ(1).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
            } else {
                ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(1).start();
            }
        }
    };

    /**
     * Builds a short hex PIN from the device IPv4 address and pushes it to the view model; with no
     * address it returns and the previous PIN stays.
     */
    public void updatePin() {
        String ip = NetWorkUtil.getIpAddress(getContext());
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        AppLogger.log("HomeFragment", "createPinToShow ip:" + ip);
        // 增加判断 如果ip不是192.168开头 则用完整ip生成Pin
        boolean isNormalIp = false;
        // On a 192.168.x.y address only the last two octets form the PIN, giving 4 characters; any
        // other address uses all four octets, giving 8.
        if (ip.startsWith("192.168")) {
            isNormalIp = true;
        }

        StringBuilder pin = new StringBuilder();
        if (isNormalIp) {
            int pos = ip.lastIndexOf(".");
            String third = Integer.toHexString(Integer.parseInt(ip.substring(8, pos)));
            if (third.length() < 2) {
                pin.append("0");
            }
            pin.append(third);
            String fourth = Integer.toHexString(Integer.parseInt(ip.substring(pos + 1)));
            if (fourth.length() < 2) {
                pin.append("0");
            }
            pin.append(fourth);
        } else {
            int pos = ip.indexOf(".");
            String first = Integer.toHexString(Integer.parseInt(ip.substring(0, pos)));
            if (first.length() < 2) {
                pin.append("0");
            }
            pin.append(first);

            String ipTmp = ip.substring(pos + 1);
            pos = ipTmp.indexOf(".");

            String second = Integer.toHexString(Integer.parseInt(ipTmp.substring(0, pos)));
            if (second.length() < 2) {
                pin.append("0");
            }
            pin.append(second);

            int start = pos + 1;
            pos = ipTmp.lastIndexOf(".");
            String third = Integer.toHexString(Integer.parseInt(ipTmp.substring(start, pos)));
            if (third.length() < 2) {
                pin.append("0");
            }
            pin.append(third);

            String forth = Integer.toHexString(Integer.parseInt(ipTmp.substring(pos + 1)));
            if (forth.length() < 2) {
                pin.append("0");
            }
            pin.append(forth);
        }

        homeViewModel.updateText(pin.toString());
    }

    /**
     * Schedules rollNext every 4000 ms, with the first roll one period after the call; the Timer
     * runs on its own thread, so each tick is posted to the main looper before it touches the
     * view.
     */
    public void startAutoRoll(){
        int period = 4000;

        Timer timer = new Timer();
        rollTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        views.roll3DView.rollNext();
                    }
                });
            }
        };
        timer.schedule(timerTask, period, period);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before the context check, so the field is set even when no view is returned.
        views = new CastGuideViews();
        // Without an attached context nothing is inflated and the fragment gets no view.
        if (getContext() == null) {
            return null;
        }
        View root ;
        // When isPortraitAllowed is true the fragment_home_new layout with RollViewBinding is
        // used, otherwise fragment_home_new_portrait with BannerBinding; both branches fill the
        // same CastGuideViews slots.
        if (ScreenUtil.isPortraitAllowed()) {
            RollViewBinding rollViewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_new, container, false);

            rollViewBinding.setPageState(new ClickHandler());
            // The view model is scoped to this fragment, and the LiveData observer is tied to the
            // view lifecycle, so it stops along with the view.
            homeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(MirrorViewModel.class);
            // 设置Live data 更新数据源
            homeViewModel.getLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<AppItem>() {
                @Override
                public void onChanged(@Nullable AppItem appItem) {
                    rollViewBinding.setViewModel(appItem);
                }
            });
            // Binding names and CastGuideViews slots do not match one to one (binding layoutOne
            // goes to slot layoutFour, and so on); setupFocus works on the slots, so changing this
            // mapping changes which entry gets initial focus.
            views.roll3DView = rollViewBinding.rollView;
            views.layoutFour = rollViewBinding.layoutOne;
            views.layoutTwo = rollViewBinding.layoutTwo;
            views.titleText = rollViewBinding.textOne;
            views.layoutOne = rollViewBinding.layoutThree;
            views.layoutSix = rollViewBinding.layoutFour;
            views.layoutSeven = rollViewBinding.layoutFive;
            views.layoutFive = rollViewBinding.layoutSix;
            views.layoutThree = rollViewBinding.layoutSeven;
            // After the first layout pass the listener removes itself and copies the roll view's
            // measured width into its layout height.
            views.roll3DView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    views.roll3DView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int rollViewHeight = views.roll3DView.getWidth();
                    ViewGroup.LayoutParams params = views.roll3DView.getLayoutParams();
                    params.height = rollViewHeight;
                }
            });
            root = rollViewBinding.getRoot();
        } else {
            BannerBinding bannerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_new_portrait, container, false);
            views.roll3DView = bannerBinding.bannerView;
            views.layoutFour = bannerBinding.llFirst;
            views.layoutTwo = bannerBinding.llSecond;
            views.titleText = bannerBinding.tvBannerText;
            views.layoutOne = bannerBinding.llThird;
            views.layoutSix = bannerBinding.rlFirst;
            views.layoutSeven = bannerBinding.llOther;
            views.layoutFive = bannerBinding.rlSecond;
            views.layoutThree = bannerBinding.rlThird;
            bannerBinding.setClickHandler(new ClickHandler());
            homeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(MirrorViewModel.class);
            // 设置Live data 更新数据源
            homeViewModel.getLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<AppItem>() {
                @Override
                public void onChanged(@Nullable AppItem appItem) {
                    bannerBinding.setAppInfo(appItem);
                }
            });
            bannerBinding.bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    views.roll3DView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int rollViewHeight = views.roll3DView.getWidth();
                    ViewGroup.LayoutParams params = views.roll3DView.getLayoutParams();
                    params.height = rollViewHeight;
                }
            });
            root = bannerBinding.getRoot();
        }
        // Focus wiring runs only after either branch has filled CastGuideViews.
        setupFocus(root);

        // Seeds the LiveData with an empty AppItem so the PIN, the QR updates and the QR click all
        // have an item to work on.
        AppItem item = new AppItem();
        homeViewModel.getLiveData().setValue(item);

        WifiStateObservable.getInstance().addObserver(networkObserver);
        loadQrCode();
        updatePin();

        views.roll3DView.setRollMode(Roll3DView.RollMode.Whole3D);
        views.roll3DView.setRollDirection(0);

        // Banner bitmaps are decoded on a separate thread. The first three depend on whether the
        // locale is Chinese, the fourth is shared, and their order must match bannerTexts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable bd1,bd2,bd3;
                if (LocaleUtil.isChinese()) {
                    bd1 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner1, null);
                    bd2 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner2, null);
                    bd3 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner3, null);
                }else {
                    bd1 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner_overseas_1, null);
                    bd2 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner_overseas_2, null);
                    bd3 = (BitmapDrawable) ResourcesCompat.getDrawable(getResources() , R.drawable.banner_overseas_3, null);
                }
                BitmapDrawable bd4 = (BitmapDrawable)ResourcesCompat.getDrawable(getResources() , R.drawable.banner4, null);
                views.roll3DView.addImageBitmap(bd1.getBitmap());
                views.roll3DView.addImageBitmap(bd2.getBitmap());
                views.roll3DView.addImageBitmap(bd3.getBitmap());
                views.roll3DView.addImageBitmap(bd4.getBitmap());
            }
        }).start();

        bannerTexts = new ArrayList<>();
        bannerTexts.add(getString(R.string.key_bannerText1));
        bannerTexts.add(getString(R.string.key_bannerText2));
        bannerTexts.add(getString(R.string.key_bannerText3));
        bannerTexts.add(getString(R.string.key_bannerText4));
        // Roll positions reported by the listener index bannerTexts, so they must stay within 0 to
        // 3.
        startAutoRoll();
        views.roll3DView.setRollListener(new Roll3DView.OnRollListener() {
            @Override
            public void onRollSelected(int pos) {
                views.titleText.setText(bannerTexts.get(pos));
            }
        });
        // Shows the first caption before any roll happens.
        views.titleText.setText(bannerTexts.get(0));

        return root;
    }

    /**
     * Builds the QR on a ThreadManager worker. The payload is the device model JSON plus two fixed
     * service keys and the cloud auth code, URL-encoded as UTF-8 and appended as the scene
     * parameter of the share URL, then drawn as a 140 dp square with the mirror logo.
     */
    private void loadQrCode(){
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject selfInfo = QrCodeUtils.createDeviceModel(getContext()).toJson();
                try {
                    selfInfo.put("Key", "OpenService");
                    selfInfo.put("KEY", "StartMirror");
                    String code = CloudAuthManager.getInstance().getAuthCode();
                    selfInfo.put("CLOUDCODE", code);
                } catch (JSONException e) {
                    // On a JSON error the payload keeps whichever fields were added before the
                    // failure.
                    e.printStackTrace();
                }
                String encodeStr = "";
                try {
                    encodeStr = URLEncoder.encode(selfInfo.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Bitmap codeBitmap = QrCodeUtils.createQrCodeWithLogo(ShareUrlProvider.getUrl() + "?scene=" + encodeStr, AutoSizeUtils.dp2px(getActivity(), 140), AutoSizeUtils.dp2px(getActivity(), 140), BitmapFactory.decodeResource(getResources(), R.mipmap.logo_mirror));
                // The bitmap goes through the view model so that the bound layout and the QR
                // dialog read the same image.
                homeViewModel.updateQrCode(codeBitmap);
            }
        });
    }

    /**
     * 处理各入口的点击事件
     */
    public class ClickHandler {

        /**
         * Maps each entry's view id to a numeric item code for the CastCallback. The QR entry
         * instead opens a dialog holding the current QR bitmap, read from the AppItem that
         * onCreateView put into the LiveData.
         */
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.ll_cast_screen:
                    if (callback != null) callback.onItemClick(2);
                    break;
                case R.id.ll_cast_pc:
                    if (callback != null) callback.onItemClick(11);
                    break;
                case R.id.ll_cast_video:
                    if (callback != null) callback.onItemClick(1);
                    break;
                case R.id.ll_check_net:
                    if (callback != null) callback.onItemClick(10);
                    break;
                case R.id.rl_qrcode:
                    QrCodeDialog dialog = new QrCodeDialog();
                    dialog.setQrBitmap(homeViewModel.getLiveData().getValue().getQrBitmap());
                    dialog.show(getChildFragmentManager(), "qrCodeFragmentDialog");
                    break;
                case R.id.ll_set:
                    if (callback != null) callback.onItemClick(7);
                    break;
            }
        }
    }

    /**
     * Undoes what onCreateView set up: it stops the Wi‑Fi callbacks and cancels the roll timer so
     * no more ticks reach a destroyed view.
     */
    @Override
    public void onDestroyView() {
        WifiStateObservable.getInstance().deleteObserver(networkObserver);
        if (rollTimer != null) {
            rollTimer.cancel();
            rollTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
