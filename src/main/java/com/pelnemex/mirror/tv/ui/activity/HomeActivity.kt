/*
 * Runs the home screen of a TV mirroring receiver. It shows the receiver's name, Wi-Fi name, QR
 * code and cloud-cast code, and lists nearby sender devices in a grid that the user can ask to
 * start casting. initViews builds the view model, registers with EventBus and the cloud observer,
 * and runs refreshUi, which wires listeners, text and the device grid. Device up/down callbacks
 * from the view model and discovery events from EventBus change the adapter, and updateDeviceState
 * then picks the hint, list or menu section through setSectionMode. The floatTips overlay shows
 * the waiting and refused states and is handled first on back; onDestroy removes every
 * registration made in initViews and initData.
 */
package com.pelnemex.mirror.tv.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.GridLayoutManager
import com.pelnemex.amcast.advanced.api.callback.AuthorizationListener
import com.pelnemex.amcastreceiver.client.AmcastClient
import com.pelnemex.amcastreceiver.manager.AmcastReceiverManager
import com.pelnemex.amcastreceiver.model.CastConfig
import com.pelnemex.common.business.BusinessSdk
import com.pelnemex.common.business.api.BusinessApi
import com.pelnemex.common.logger.AppLogger
import com.pelnemex.mirror.tv.GlobalApplication
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.base.BaseActivity
import com.pelnemex.mirror.tv.cloudcast.RtcSocketService
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager
import com.pelnemex.mirror.tv.databinding.HomeActivityBinding
import com.pelnemex.mirror.tv.eventbus.BooleanEvent
import com.pelnemex.mirror.tv.eventbus.StringEvent
import com.pelnemex.mirror.tv.mgr.ActivityStack
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager
import com.pelnemex.mirror.tv.mgr.AmcastManager
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.SenderManager
import com.pelnemex.mirror.tv.mgr.SettingsManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.mirrorreceiver.DLNAReceiverManager
import com.pelnemex.mirror.tv.mirrorreceiver.PcMirrorActivity
import com.pelnemex.mirror.tv.model.MirrorEvent
import com.pelnemex.mirror.tv.pcsocket.PcSocketManager
import com.pelnemex.mirror.tv.ui.activity.viewmodel.HomeViewModel
import com.pelnemex.mirror.tv.ui.adapter.DeviceAdapter
import com.pelnemex.mirror.tv.ui.dialog.LoginGuideDialog
import com.pelnemex.mirror.tv.ui.dialog.PolicyDialog
import com.pelnemex.mirror.tv.ui.dialog.UserProfileDialog
import com.pelnemex.mirror.tv.ui.fragment.NetFragment
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher
import com.pelnemex.mirror.tv.ui.util.ScreenUtil
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider
import com.pelnemex.mirror.tv.ui.util.ToastUtil
import com.pelnemex.mirror.tv.util.ImageLoader
import com.pelnemex.mirrorcast.event.DiscoverEvent
import com.pelnemex.mirrorcast.event.MirrorCodeEvent
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet
import com.pelnemex.mirrorreceiver.vnc.mgr.SessionState
import com.pelnemex.support.update.UpdateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.Observable
import java.util.Observer
import java.util.UUID

/**
 * Implements java.util.Observer so one update() receives notices from CloudAuthManager (added in
 * initViews) and from LoginManager and VipManager (added in initData), branching on the
 * Observable's type.
 */
class HomeActivity : BaseActivity<HomeActivityBinding>(), Observer {

    /**
     * Created in initViews with this activity and the binding; being lateinit, it must exist
     * before refreshUi, the block posted in initDevice or onDestroy touch it.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Set only by onDiscoverEvent; updateDeviceState reads it so an empty list shows the cast hint
     * (mode 0) during discovery and the menu (mode 2) after it.
     */
    private var isDiscovering = false
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    // 设备适配器
    private val deviceAdapter = DeviceAdapter()
    // 标记是否是首次进入页面
    private var isFirstResume: Boolean = true
    // 本地镜像模式首次启动时的隐私协议对话框
    private var policyDialog: PolicyDialog? = null

    // 焦点动画处理
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        animateFocus(v, hasFocus)
    }

    /**
     * A focused view scales up 6% wide and 5% high with a Z lift of 1; on focus loss only the
     * scale returns to 1, the Z stays 1 in both branches.
     */
    private fun animateFocus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            ViewCompat.animate(v).scaleX(1.06f).scaleY(1.05f).translationZ(1f)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {}
                    override fun onAnimationEnd(view: View) {}
                    override fun onAnimationCancel(view: View) {}
                })
                .start()
        } else {
            ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(1f).start()
        }
    }
    /**
     * 初始化设备
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initDevice(spand: Int) {
        // spand is the grid span count, and refreshUi passes 3. The layout manager and adapter are
        // set at once, but item width, data and the click listener are set in a block posted to
        // relativeFirst, so its measured width is known by then.
        Log.d(TAG, "initDevice:$spand")
        // 设备列表
        binding.recyclerView.layoutManager = GridLayoutManager(this, spand)
        binding.recyclerView.adapter = deviceAdapter
        binding.relativeFirst.post {
            deviceAdapter.spanCount = spand
            Log.d(TAG, "isLand:${ScreenUtil.isPortraitAllowed()}, isScreenPort:${ScreenUtil.isPortraitOrientation()}")
            // When portrait is allowed, items use the full screen width in portrait orientation,
            // else relativeFirst's measured width; when it isn't allowed, the screen height is
            // used. E.g. portrait allowed, landscape, relativeFirst 640 px wide gives itemWidth
            // 640.
            if (ScreenUtil.isPortraitAllowed()) {
                if (ScreenUtil.isPortraitOrientation()) {
                    deviceAdapter.itemWidth = ScreenUtil.getScreenWidth()
                } else {
                    deviceAdapter.itemWidth = binding.relativeFirst.width
                }
            } else {
                deviceAdapter.itemWidth = ScreenUtil.getScreenHeight()
            }
            // Shows the view model's current device snapshot, then asks for a refresh; devices
            // found later arrive through onDeviceUpListener set in registerDeviceListener.
            deviceAdapter.setNewData(viewModel.getDevices())
            viewModel.refreshDevices()
            // Starts in mode 0 (cast hint) until a discovery event or device callback calls
            // updateDeviceState.
            setSectionMode(0)
            // The listener gets an adapter position and reads the device on the main thread before
            // switching to the IO coroutine. It is reassigned on each initDevice run, which
            // refreshUi also calls from onNewIntent.
            deviceAdapter.listener = { position ->
                val device = deviceAdapter.data[position]
                val ip = device.ipAddress
                AppLogger.debug(TAG, "ip:${ip}")
                CoroutineScope(Dispatchers.IO).launch {
                    // The version lookup runs on the IO dispatcher. A null version is treated as
                    // the device being gone: the row is removed and a toast with the ip is shown
                    // on the UI thread.
                    if (SenderManager.instance.getClientVersion(ip) != null) {
                        // showWaitingCastState hops to the UI thread itself, so calling it from
                        // this IO coroutine is allowed.
                        showWaitingCastState()
                        // Type 3 above client version 1814 and type 2 both use sendCustomMsg.
                        // Type 3 at or below 1814 uses AmcastManager.connectToDevice. Any other
                        // type only shows the waiting hint, which clears after its 20 s timeout.
                        if (device.deviceType == 3) {
                            if (SenderManager.instance.getClientVersion(ip)!! > 1814) {
                                SenderManager.instance
                                    .sendCustomMsg(device.ipAddress, SenderManager.instance.tvRequestCastJson)
                            } else {
                                // Both the accepted and the refused callback only hide the waiting
                                // hint at once (delay 0), and only if it is still showing.
                                AmcastManager.instance.connectToDevice(device.ipAddress, castConnectCallback = object : AuthorizationListener {
                                    override fun onAccepted() {
                                        showTipsDelayed()
                                    }

                                    override fun onRefused() {
                                        showTipsDelayed()
                                    }
                                })
                            }

                        } else if (device.deviceType == 2) {
                            SenderManager.instance.sendCustomMsg(device.ipAddress, SenderManager.instance.tvRequestCastJson)
                        }
                    } else {
                        // 未获取到客户端版本，移除该设备并刷新
                        runOnUiThread {
                            ToastUtil.showToastText(this@HomeActivity, "ip 不存在："+ip)
                            AppLogger.info(TAG, "client version is null")
                            try {
                                // The row is found again by ip, not by the clicked position,
                                // because the list may have changed while the lookup ran off the
                                // main thread.
                                val position = deviceAdapter.findPositionByIp(ip)
                                if (position != -1) {
                                    deviceAdapter.remove(position)
                                }
                            } catch (e: Exception) {
                                AppLogger.error(e, e.message)
                                e.printStackTrace()
                            }
                            // With no rows left and discovery not running, this switches to the
                            // menu (mode 2).
                            updateDeviceState()
                        }
                    }

                }
            }
        }
    }

    /**
     * UI 相关初始化（点击事件、焦点动画等）
     */
    override fun initListeners() {
        // 标记是第一次进入页面
        isFirstResume = true
        // All seven focusable controls share one listener, so each gets the same scale-up on
        // focus.
        binding.iconSecond.onFocusChangeListener = focusChangeListener
        binding.iconFifth.onFocusChangeListener = focusChangeListener
        binding.iconFirst.onFocusChangeListener = focusChangeListener
        binding.relativeFourth.onFocusChangeListener = focusChangeListener
        binding.menuBinding.hint1Button.onFocusChangeListener = focusChangeListener
        binding.menuBinding.netButton.onFocusChangeListener = focusChangeListener
        binding.menuBinding.hint3Button.onFocusChangeListener = focusChangeListener

        // Clicking iconSecond only refreshes the user info; updateUserInfo hides iconSecond in
        // both of its branches.
        binding.iconSecond.setOnClickListener {
            updateUserInfo()
        }
        binding.iconFifth.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        binding.iconFirst.setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // relativeFourth acts as a refresh button: it reloads the adapter from the snapshot and
        // starts a new refresh. onResume gives it focus on the first resume.
        binding.relativeFourth.setOnClickListener {
            deviceAdapter.setNewData(viewModel.getDevices())
            viewModel.refreshDevices()
        }
        // The page URL and the title are passed to WebViewActivity under the extras keys url_key
        // and title_key.
        binding.menuBinding.hint1Button.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url_key", ShareUrlProvider.getHint1Url())
            intent.putExtra("title_key", getString(R.string.key_noDeviceHint1Btn))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // Opening network settings hides layoutFourth and shows relativeThird; onBackPressed
        // checks relativeThird's visibility to undo this and give focus back to netButton.
        binding.menuBinding.netButton.setOnClickListener {
            // 进入网络设置页面
            FragmentSwitcher.showFragment(supportFragmentManager, NetFragment::class.java, R.id.rl_fragment)
            binding.layoutFourth.visibility = View.GONE
            binding.relativeThird.visibility = View.VISIBLE
        }
        binding.menuBinding.hint3Button.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url_key", ShareUrlProvider.getHint3Url())
            intent.putExtra("title_key", getString(R.string.key_noDeviceHint3Btn))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // 用户头像点击
        binding.ivUserAvatar.setOnClickListener {
            // Login state is read at click time. If the guide dialog closes with isLogin true, its
            // dismissCallback, set after show, opens the profile dialog.
            if (LoginManager.getInstance().isLoggedIn()) {
                // 已登录，显示用户信息对话框
                val dialog = UserProfileDialog()
                dialog.show(supportFragmentManager, "UserInfoDialog")
            } else {
                // 未登录，显示登录引导对话框
                val guideDialog = LoginGuideDialog()
                guideDialog.show(supportFragmentManager, "LoginGuideDialog")
                // 监听登录引导对话框的关闭事件
                guideDialog.dismissCallback = { isLogin ->
                    if (isLogin) {
                        // 用户已登录，显示用户信息对话框
                        val userDialog = UserProfileDialog()
                        userDialog.show(supportFragmentManager, "UserInfoDialog")
                    }
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshUi() {
        // refreshUi runs from initViews and again from onNewIntent, so each step here is repeated:
        // listeners are reassigned, the adapter data reset and the view model callbacks replaced.
        initListeners()
        // 设备名称
        binding.textSecond.text = SettingsManager.getInstance().getDeviceName()
        // 无线网名称
        binding.textThird.text = viewModel.getWifiName()
        // 更新二维码
        binding.iconThird.post {
            // Posted to iconThird so the QR load starts after the view has been laid out.
            viewModel.loadQrCodeAsync()
        }
        // 是否显示云投屏提示
        if (BusinessApi.getInstance().isCloudCastEnabled()) {
            binding.textFifth.visibility = View.VISIBLE
        } else {
            binding.textFifth.visibility = View.GONE
        }
        // 刷新分享码
        viewModel.showPin()
        // The span covers the last match of the cloud-cast string inside the hint. If the
        // localized hint lacks it, startIndex is -1 and the hint is shown plain. E.g. a highlight
        // of length 10 found at index 30 styles characters 30 to 39.
        var hint = getString(R.string.key_noDeviceHint4)
        var highlight = getString(R.string.key_cloudCast)
        // 查找要设置样式的文本起始索引
        val startIndex = hint.lastIndexOf(highlight)

        // 创建 SpannableString 对象
        var spannableHint = SpannableString(hint)

        if (startIndex != -1) {
            spannableHint.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + highlight.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableHint.setSpan(
                ForegroundColorSpan(Color.parseColor("#BA946F")),
                startIndex,
                startIndex + highlight.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // 设置 TextView 的文本
        binding.menuBinding.hint4Text.text = spannableHint
        // 设置RecyclerView
        initDevice(3)
        // 注册设备回调
        registerDeviceListener()
    }


    /**
     * Both listeners change the adapter and then call updateDeviceState. Adding is skipped when
     * containsDevice is true, so a repeated up event adds no second row, and removal is skipped
     * when findDevicePosition returns -1.
     */
    private fun registerDeviceListener() {
        Log.d(TAG, "registerDeviceListener")
        viewModel.onDeviceUpListener = { device ->
            AppLogger.debug(TAG, "onDeviceUp:$device")
            if (!deviceAdapter.containsDevice(device)) {
                try {
                    // Adapter exceptions are logged and swallowed, so updateDeviceState still runs
                    // after a failed change.
                    deviceAdapter.addData(device)
                } catch (e: Exception) {
                    AppLogger.error(e, e.message)
                    e.printStackTrace()
                }
            }
            updateDeviceState()
        }
        viewModel.onDeviceDownListener = { device ->
            try {
                val position = deviceAdapter.findDevicePosition(device)
                if (position != -1) {
                    deviceAdapter.remove(position)
                }
            } catch (e: Exception) {
                AppLogger.error(e, e.message)
                e.printStackTrace()
            }
            updateDeviceState()
        }
    }

    /**
     * Reads the code from CloudAuthManager, puts a space after every third character, appends it
     * to the button label and styles the grouped part. An empty code leaves just the label.
     */
    private fun updateCloudCastCode() {
        //刷新云投屏的认证码
        val code = CloudAuthManager.getInstance().getAuthCode()
        // 创建一个 StringBuilder 用于拼接带空格的字符串
        val spacedCode = StringBuilder()
        // 遍历认证码
        for (i in code.indices) {
            spacedCode.append(code[i])
            // 每3个字符后添加一个空格，但避免在末尾添加不必要的空格
            if ((i != code.length - 1) && (i + 1) % 3 == 0) {
                // The last index never gets a space, so "12345678" becomes "123 456 78" and
                // "123456" becomes "123 456", with no trailing space.
                spacedCode.append(" ")
            }
        }
        // 拼接完整的字符串
        val fullText = getString(R.string.key_noDeviceHint4Btn) + spacedCode
        // 查找要设置样式的文本起始索引
        val startIndex = fullText.lastIndexOf(spacedCode.toString())
        // lastIndexOf finds the code at the end of the text even if the label holds the same
        // characters earlier.
        val spannableString = SpannableString(fullText)

        if (startIndex != -1) {
            // 设置文本样式
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + spacedCode.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#BA946F")),
                startIndex,
                startIndex + spacedCode.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        binding.menuBinding.cloudCodeText.text = spannableString
    }

    /**
     * 刷新用户信息
     */
    private fun updateUserInfo() {
        // Both branches show rootFrame and hide iconSecond; only the avatar image, its background
        // and the VIP badge differ.
        if (LoginManager.getInstance().isLoggedIn()) {
            binding.rootFrame.visibility = View.VISIBLE
            binding.iconSecond.visibility = View.GONE
            // 已登录，加载头像
            val avatarUrl = LoginManager.getInstance().getCurrentUser()?.avatar ?: ""
            ImageLoader.loadImage(
                binding.ivUserAvatar,
                avatarUrl,
                R.drawable.ic_logo,
                R.drawable.ic_logo
            )
            // 设置背景样式
            binding.ivUserAvatar.setBackgroundResource(R.drawable.selector_bg_user)
            // The badge shows only when the user is logged in and VipManager reports an active
            // VIP.
            if(VipManager.isVipActive()){
                // 显示VIP标识
                binding.iconSeventh.visibility = View.VISIBLE
            }else{
                // 隐藏VIP标识
                binding.iconSeventh.visibility = View.GONE
            }

        } else {
            // 清除背景样式
            binding.ivUserAvatar.background = null
            // 设置头像
            binding.ivUserAvatar.setImageResource(R.drawable.selector_mine)
            // 隐藏VIP标识
            binding.iconSeventh.visibility = View.GONE
            binding.rootFrame.visibility = View.VISIBLE
            binding.iconSecond.visibility = View.GONE
        }

    }

    /**
     * 根据设置区域显示不同提示
     * 0: 显示投屏提示，隐藏设备列表
     * 1: 显示设备列表，隐藏投屏提示
     * 2：都隐藏，显示菜单
     */
    private fun setSectionMode(type: Int) {
        // Wrapped in runOnUiThread so callers on any thread can use it; on the main thread it runs
        // at once.
        runOnUiThread {
            // Any type other than 0, 1 or 2 changes nothing. relativeSecond is set INVISIBLE, not
            // GONE, in modes 0 and 2, so it keeps its layout space while the hint and the menu are
            // removed from layout.
            when (type) {
                0 -> {
                    // 显示投屏提示，隐藏设备列表
                    binding.headerBinding.castHintLayout.visibility = View.VISIBLE
                    binding.relativeSecond.visibility = View.INVISIBLE
                    // 隐藏菜单
                    binding.menuBinding.menuLayout.visibility = View.GONE
                }

                1 -> {
                    // 显示设备列表，隐藏投屏提示
                    binding.headerBinding.castHintLayout.visibility = View.GONE
                    binding.relativeSecond.visibility = View.VISIBLE
                    // 隐藏菜单
                    binding.menuBinding.menuLayout.visibility = View.GONE
                }

                2 -> {
                    // 显示菜单，隐藏投屏提示和设备列表
                    binding.headerBinding.castHintLayout.visibility = View.GONE
                    binding.relativeSecond.visibility = View.INVISIBLE
                    // 显示菜单
                    binding.menuBinding.menuLayout.visibility = View.VISIBLE
                }
            }

        }
    }

    // 显示等待投屏确认状态
    private fun showWaitingCastState() {
        // The waiting hint can't be dismissed by back (onBackPressed just consumes the press) and
        // hides itself after 20000 ms if no answer arrives first.
        runOnUiThread {
            binding.floatTips.showHint(R.string.key_waitingCast)
            binding.floatTips.canBack = false
            binding.floatTips.hideDelayed(20000)
        }
    }

    // 延迟隐藏提示
    fun showTipsDelayed(delayMillis: Long = 0) {
        // isShowing is checked before hopping threads; with the default delay of 0 the tip is
        // hidden at once. onResume calls this too, so a tip left showing is cleared when the
        // screen returns.
        if (binding.floatTips.isShowing) {
            runOnUiThread {
                binding.floatTips.hideDelayed(delayMillis)
            }
        }
    }

    /**
     * Unlike the waiting hint, the refused hint can be dismissed by back and hides after 3000 ms.
     */
    fun showCastRefused() {
        runOnUiThread {
            binding.floatTips.showHint(R.string.key_castRefused)
            binding.floatTips.canBack = true
            binding.floatTips.hideDelayed(3000)
        }
    }

    companion object {
        private const val TAG = "HomeActivity"
    }

    override fun createBinding(): HomeActivityBinding {
        return HomeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Order matters here: the view model must exist before refreshUi, which reads it and sets its
     * device listeners, and the view model's callbacks are registered only after refreshUi has
     * run.
     */
    override fun initViews() {
        super.initViews()
        AppLogger.debug(TAG, "onCreate")
        EventBus.getDefault().register(this)
        // The view model keeps a reference to this activity; onDestroy clears it through
        // homeActivity.
        viewModel = HomeViewModel(this, binding)
        viewModel.initSystemServices()

        // 注册广播接收器
        viewModel.registerReceivers()

        // UI 初始化
        refreshUi()
        viewModel.applyMirrorSettings()
        // 延迟注册回调
        com.pelnemex.common.Thread.ThreadManager.getInstance().execute {
            // The callbacks are registered on a worker thread after a 500 ms sleep, so this runs
            // after the UI setup in this method.
            Thread.sleep(500)
            viewModel.registerCallbacks()
        }

        UpdateChecker.checkUpdate(this)
        viewModel.updateView()
        // 注册云投屏观察者
        CloudAuthManager.getInstance().addObserver(this)
        // Draws the code once now; later changes arrive through update().
        updateCloudCastCode()
        // 判断是否需要显示用户登录对话框
        if (SettingsManager.getInstance().isShowUserLogin()) {
            // The flag is cleared before the dialog is shown, so the login guide appears only
            // once.
            SettingsManager.getInstance().setShowUserLogin(false)
            // 显示用户登录对话框
            val dialog = LoginGuideDialog()
            dialog.show(supportFragmentManager, "LoginGuideDialog")
        }
        // 本地镜像模式：同意隐私协议后才启动云服务和接收器
        if (BusinessSdk.getInstance().localMirror && SettingsManager.getInstance().isFirstOpenApp()) {
            // Kept in policyDialog so onResume can restore its focus when the user returns from a
            // policy web page.
            val dialog = PolicyDialog()
            policyDialog = dialog
            dialog.setListener(object : PolicyDialog.PolicyActionListener {
                override fun onAgree(view: View) {
                    // Agreeing clears the first-open flag, so the dialog is not shown on the next
                    // launch, then starts the cloud and model setup.
                    SettingsManager.getInstance().setFirstOpenApp(false)
                    GlobalApplication.getInstance().initCloudAndModels()
                    dialog.dismiss()
                }

                override fun onDisagree(view: View) {
                    dialog.dismiss()
                    // 接收器尚未启动（releaseResources 会去停止它们），只关闭全部页面
                    ActivityStack.getInstance().finishAllActivities()
                }
            })
            dialog.show(supportFragmentManager, "PolicyDialog")
        }
        // Draws the avatar state once now; later changes arrive through update() from LoginManager
        // and VipManager.
        updateUserInfo()
    }

    /**
     * The login and VIP observers are added here and the cloud observer in initViews; onDestroy
     * removes all three.
     */
    override fun initData() {
        super.initData()
        // 注册登录管理器观察者
        LoginManager.getInstance().addObserver(this)
        // 注册VIP管理器观察者
        VipManager.addObserver(this)
    }

    /**
     * Back is handled in order: a showing tip consumes the press (dismissing only when canBack),
     * then an open network fragment is closed, and only then does the double-press exit run.
     */
    override fun onBackPressed() {
        // 提示框消失优先
        if (binding.floatTips.isShowing) {
            if (binding.floatTips.canBack) {
                binding.floatTips.hideDelayed()
            }
            return
        }
        // 网络连接fragment消失优先
        if (binding.relativeThird.visibility == View.VISIBLE) {
            FragmentSwitcher.removeFragment(
                supportFragmentManager,
                FragmentSwitcher.findFragment(supportFragmentManager, NetFragment::class.java)
            )
            // 隐藏fragment容器
            binding.relativeThird.visibility = View.GONE
            binding.layoutFourth.visibility = View.VISIBLE
            // 设置网络菜单获取焦点
            binding.menuBinding.netButton.requestFocus()
            return
        }
        // 两次退出检测
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // A second press within 2000 ms releases app resources and finishes. E.g. presses at 0
            // and 1500 ms exit, while presses at 0 and 2500 ms show the toast twice.
            Toast.makeText(this, R.string.key_pressToExit, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            GlobalApplication.getInstance().releaseResources()
            super.onBackPressed()
        }
    }

    /**
     * Undoes the registrations from initViews and initData and stops the RTC socket that onResume
     * starts.
     */
    override fun onDestroy() {
        Log.e(TAG, "onDestroy")
        // 取消登录管理器观察者
        LoginManager.getInstance().deleteObserver(this)
        // 取消VIP管理器观察者
        VipManager.deleteObserver(this)
        // 取消EventBus注册
        EventBus.getDefault().unregister(this)
        // 注销广播接收器
        viewModel.unregisterReceivers()
        // 注销协议回调
        viewModel.unregisterCallbacks()
        // Clears the view model's reference to this activity.
        viewModel.homeActivity = null
        RtcSocketService.stopRtcSocket()
        // 取消云投屏观察者
        CloudAuthManager.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceNameEvent(deviceNameEvent: StringEvent) {
        AppLogger.debug(TAG, "onDeviceNameEvent:${deviceNameEvent.value}")
        // The label shows the bare value, while the DLNA, sender, AirPlay and Amcast services get
        // the bracketed name. Only DLNA and AirPlay are restarted; the sender and Amcast just take
        // the new name.
        val name = "Pelnemex[${deviceNameEvent.value}]"
        binding.textSecond.text = deviceNameEvent.value
        DLNAReceiverManager.getInstance().setServerName(name)
        DLNAReceiverManager.getInstance().restartServer()
        SenderManager.instance.setDeviceName(name)
        AirplayReceiverManager.instance.setDeviceName(name)
        AirplayReceiverManager.instance.restart()
        AmcastManager.instance.setDeviceName(name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscoverEvent(event: DiscoverEvent) {
        AppLogger.debug(TAG, "DiscoverEvent:${event.isDiscovering()}")
        // A start event shows the spinner and forces mode 0; an end event hides it and lets
        // updateDeviceState choose the section.
        if (event.isDiscovering()) {
            isDiscovering = true
            binding.loadingView.visibility = View.VISIBLE
            binding.iconFourth.visibility = View.INVISIBLE
            binding.textSixth.visibility = View.INVISIBLE
            //设备列表都隐藏
            setSectionMode(0)
        } else {
            isDiscovering = false
            binding.loadingView.visibility = View.INVISIBLE
            binding.iconFourth.visibility = View.VISIBLE
            binding.textSixth.visibility = View.VISIBLE
            // 外部设备优先展示，其次展示菜单。放到发现完成后做ui的选择
            updateDeviceState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMirrorEvent(mirrorEvent: MirrorCodeEvent) {
        // Empty code info is ignored. Bad JSON or a missing Action or IP key throws JSONException,
        // which is caught and printed; only the Action MirrorCodeStartCast starts a cast.
        var codeinfo = mirrorEvent.getCodeInfo()
        if (!TextUtils.isEmpty(codeinfo)) {
            try {
                val json = JSONObject(codeinfo)
                val action = json.getString("Action")
                if (action == "MirrorCodeStartCast") {
                    Log.e("AuthorizationEvent", "投屏码投射")
                    // The cast config uses fixed values, a fresh random id and the sender IP from
                    // the JSON; the connect listener's callbacks do nothing here.
                    val castConfig = CastConfig()
                    castConfig.setCastType(4)
                    castConfig.setId(UUID.randomUUID().toString())
                    castConfig.setIp(json.getString("IP"))
                    castConfig.setConnectMode(2)
                    castConfig.setPort(15333)
                    castConfig.setResolution("1920*1080")
                    castConfig.setDeviceName("Pelnemex[${Build.MODEL}]")
                    castConfig.setPlatform("android")
                    AmcastReceiverManager.getInstance().startCast(castConfig, object :
                        AmcastClient.ConnectListener {
                        override fun onConnected() {

                        }

                        override fun onDisconnected() {

                        }

                        override fun onClientReady(client: AmcastClient) {

                        }

                    })
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLogger.debug(TAG, "onNewIntent")
        // Reruns the whole UI setup, which also resets isFirstResume through initListeners.
        refreshUi()
    }

    /**
     * If a session is already enabled, the PC request is refused: a toast is shown and the refuse
     * JSON is sent to the requesting ip on a dispatcher thread. Otherwise a MirrorEvent is posted
     * and PcMirrorActivity starts, with connectPcByIp passed as its ip callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestAuthorizationEvent(requestAuthorizationEvent: RequestAuthorizationEvent) {
        AppLogger.info("AuthorizationEvent", "电脑投射")
        if (SessionState.getInstance().getEnabled()) {
            ToastUtil.showToast(this, R.string.toast_device_connected)
            TaskDispatcher.getInstance("Mirror_RequestAuthorization").execute {
                ChannelSocketServlet.sendMessage(
                    requestAuthorizationEvent.getIp(),
                    ChannelSocketServlet.getRefuseAuthorizationJson()
                )
            }
        } else {
            EventBus.getDefault().post(MirrorEvent())
            PcMirrorActivity.startMirrorActivity(
                this,
                requestAuthorizationEvent.getIp(),
                requestAuthorizationEvent.getDeviceType(),
                "1234"
            ) { ip -> connectPcByIp(ip) }
        }
    }

    /**
     * Sends the VNC connect-error JSON to the channel socket and the PC socket known for this ip,
     * then removes or closes each. Each send runs on its own new thread, so network work stays off
     * the caller's thread. Either socket may be absent, and an unknown ip does nothing.
     */
    private fun connectPcByIp(ip: String) {
        val channel: ChannelSocketServlet.ChannelSocket? =
            ChannelSocketServlet.getClients().get(ip)
        if (channel != null) {
            Thread {
                channel.sendMessage(ChannelSocketServlet.getVncConnectErrorJson())
                ChannelSocketServlet.removeClient(channel)
            }.start()
        }
        val socket: PcSocketManager.PcSocket? = PcSocketManager.getSocket(ip)
        if (socket != null) {
            Thread {
                socket.sendMessage(ChannelSocketServlet.getVncConnectErrorJson())
                socket.close()
            }.start()
        }
    }


    override fun onResume() {
        super.onResume()
        // 确保第一次进入时自动在是获取焦点的对象
        if (isFirstResume) {
            // initListeners sets isFirstResume to true, so after onNewIntent the next resume
            // focuses relativeFourth again.
            binding.relativeFourth.requestFocus()
            isFirstResume = false
        }
        showTipsDelayed()
        // 从隐私政策/服务条款网页返回时恢复对话框焦点
        policyDialog?.takeIf { it.isAdded }?.restoreFocus()
        // Asks the view model for a device refresh with the argument 1000.
        viewModel.refreshDevices(1000)
        // 启动设备rtc
        if (!RtcSocketService.isRunning) {
            // Started only when not already running; onDestroy stops it.
            RtcSocketService.startRtcSocket()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiEvent(event: BooleanEvent) {
        AppLogger.debug(TAG, "dlna onWifiEvent:${event.value}")
        // Every BooleanEvent triggers updateView; its value is only logged.
        viewModel.updateView()
    }

    /**
     * Dispatches on the observable's type, and each branch returns after its refresh.
     */
    override fun update(o: Observable?, arg: Any?) {
        // 云投屏认证码变化时刷新认证码和二维码
        if (o is CloudAuthManager) {
           updateCloudCastCode()
            viewModel.loadQrCodeAsync()
            return
        }
        if (o is LoginManager) {
            updateUserInfo()
            return
        }
        if (o is VipManager) {
            updateUserInfo()
            return
        }
    }

    /**
     * During discovery an empty list gives mode 0 (hint) and a non-empty list mode 1. After
     * discovery an empty list gives mode 2 (menu) and a non-empty list mode 1, so the menu appears
     * only when discovery has ended with no devices.
     */
    private fun updateDeviceState() {
        if (isDiscovering) {
            //在发现中,没有过就隐藏所有的设备列表
            if (deviceAdapter.itemCount == 0) {
                setSectionMode(0)
            } else {
                setSectionMode(1)
            }
        } else {
            if (deviceAdapter.itemCount == 0) {
                //展示菜单
                setSectionMode(2)
            } else {
                //展示设备列表
                setSectionMode(1)
            }
        }
    }
}
