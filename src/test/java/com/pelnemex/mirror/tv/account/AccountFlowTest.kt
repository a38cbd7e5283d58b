/*
 * Drives QR login, the profile, logout and the VIP purchase guide against a StandInServer started
 * for each test. A test logs in through QRCodeViewModel or a dialog and has the server mark a QR
 * code as scanned by a user id. It then waits on the main looper until the login or VIP state
 * changes, and runFor covers the checks that something must not happen. LoginManager and
 * VipManager are singletons, so setUp resets them, and a bare FragmentActivity hosts the dialogs.
 */
package com.pelnemex.mirror.tv.account

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelnemex.common.business.api.ApiConfig
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.ui.activity.ScanLoginActivity
import com.pelnemex.mirror.tv.ui.activity.viewmodel.QRCodeViewModel
import com.pelnemex.mirror.tv.ui.dialog.LoginGuideDialog
import com.pelnemex.mirror.tv.ui.dialog.UserProfileDialog
import com.pelnemex.mirror.tv.ui.dialog.VipPurchaseGuideDialog
import com.pelnemex.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * QR login, profile and logout, and the VIP purchase guide, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    private lateinit var server: StandInServer
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        server = StandInServer().start()
        // Points the account calls at the server; tearDown clears the property again.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl)
        LoginManager.getInstance().logout()
        VipManager.clear()
        // A plain FragmentActivity gives the dialogs a fragment manager without any app screen.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
    }

    /** Logs userId in the way the dialog does: a QR code, polling, the phone scans it. */
    private fun logIn(userId: Int) {
        // Each call uses its own view model, and polling starts before the scan so that the poll
        // picks up the login.
        val viewModel = QRCodeViewModel()
        viewModel.requestQRCode()
        waitUntil("a QR code") { viewModel.qrCodeInfo.value != null }
        viewModel.startPolling(viewModel.qrCodeInfo.value!!)
        // Marks this code's hash key on the server as scanned by userId.
        server.scan(viewModel.qrCodeInfo.value!!.hashKey, userId)
        waitUntil("login") { LoginManager.getInstance().isLoggedIn }
        // Stops polling so this helper's view model does not keep calling the server for the rest
        // of the test.
        viewModel.stopPolling()
    }

    @Test
    fun loginDialogShowsQrCodeAndLogsInOnceScanned() {
        // Stays null until the dialog closes; the callback then passes true when login caused the
        // close.
        var closedByLogin: Boolean? = null
        val dialog = LoginGuideDialog()
        dialog.dismissCallback = { closedByLogin = it }
        dialog.show(activity.supportFragmentManager, "login")
        waitUntil("the QR image") {
            // Glide cross-fades from the placeholder: the loaded bitmap is the top layer.
            val shown = dialog.view?.findViewById<ImageView>(R.id.iv_qrcode_scan)?.drawable
            (shown as? TransitionDrawable)?.let { it.getDrawable(it.numberOfLayers - 1) } is BitmapDrawable
        }
        runFor(2000) // polls while nobody has scanned
        // Without a scan, two seconds of polling must neither log in nor close the dialog.
        assertFalse(LoginManager.getInstance().isLoggedIn)
        assertNull(closedByLogin)

        // lastQrCode is the code the dialog requested, and the scan gives user 42 the nickname
        // checked below.
        server.scan(server.lastQrCode()!!, 42, "tv viewer")
        waitUntil("the dialog to close") { closedByLogin != null }
        assertEquals(true, closedByLogin)
        assertEquals(42, LoginManager.getInstance().currentUser.user_id)
        assertEquals("tv viewer", LoginManager.getInstance().currentUser.nickname)
        // No VIP was set for user 42, so the login leaves VIP off.
        assertFalse(VipManager.isVipActive())
    }

    @Test
    fun newQrCodeStopsPollingTheOldOne() {
        val viewModel = QRCodeViewModel()
        viewModel.requestQRCode()
        waitUntil("a QR code") { viewModel.qrCodeInfo.value != null }
        val first = viewModel.qrCodeInfo.value!!
        viewModel.startPolling(first)
        // Requests a second code while the first one is still being polled.
        viewModel.requestQRCode()
        // Waits until the LiveData holds a code different from first.
        waitUntil("a second QR code") { viewModel.qrCodeInfo.value != first }
        viewModel.startPolling(viewModel.qrCodeInfo.value!!)

        // A scan of the old code must not log in during the next 3.5 s, which shows the old code
        // is no longer polled.
        server.scan(first.hashKey, 5)
        runFor(3500)
        assertFalse(LoginManager.getInstance().isLoggedIn)
        // Only a scan of the current code logs in, here as user 6.
        server.scan(viewModel.qrCodeInfo.value!!.hashKey, 6)
        waitUntil("login") { LoginManager.getInstance().isLoggedIn }
        viewModel.stopPolling()
        assertEquals(6, LoginManager.getInstance().currentUser.user_id)
    }

    @Test
    fun scanLoginScreenLogsInOnceScannedAndLogoutShowsANewCode() {
        // The screen requests a QR code by itself during setup, and the test sees it as a code
        // recorded by the server.
        val screen = Robolectric.buildActivity(ScanLoginActivity::class.java).setup().get()
        val qrPanel = screen.requireViewById<View>(R.id.ll_qrcode)
        val userPanel = screen.requireViewById<View>(R.id.ll_user_info)
        waitUntil("a QR code") { server.lastQrCode() != null }
        val firstCode = server.lastQrCode()!!
        assertEquals(View.VISIBLE, qrPanel.visibility)

        server.scan(firstCode, 9)
        waitUntil("the user panel") { userPanel.visibility == View.VISIBLE }
        // Login swaps the panels: the user info appears and the QR panel is gone.
        assertEquals(View.GONE, qrPanel.visibility)
        assertEquals(9, LoginManager.getInstance().currentUser.user_id)

        screen.requireViewById<View>(R.id.tv_login_out).performClick()
        // Logout takes effect inside the click, before the looper runs again.
        assertFalse(LoginManager.getInstance().isLoggedIn)
        // A new code that differs from the first shows that the screen requested another one.
        waitUntil("a new QR code") { server.lastQrCode() != firstCode }
        assertEquals(View.VISIBLE, qrPanel.visibility)
    }

    @Test
    fun profileShowsUserAndVipAndLogoutClearsBoth() {
        // VIP is set before login, so the VIP lookup made during login already sees it as active.
        server.setVip(7, activated = true, expiredAt = 1_900_000_000L)
        logIn(7)
        assertTrue(VipManager.isVipActive())

        val dialog = UserProfileDialog()
        dialog.show(activity.supportFragmentManager, "profile")
        waitUntil("the profile") { dialog.view != null }
        val view = dialog.requireView()
        // The user id is shown with a "UID: " prefix.
        assertEquals("UID: 7", view.requireViewById<TextView>(R.id.tv_user_id).text.toString())
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.iv_vip_badge).visibility)
        // Only the prefix is checked, because the rest of the text depends on expiredAt.
        assertTrue(view.requireViewById<TextView>(R.id.tv_vip_validity).text.toString()
            .startsWith(activity.getString(R.string.key_vip_validity)))

        view.requireViewById<View>(R.id.tv_logout).performClick()
        // The dialog counts as closed when its dialog object is released or the fragment is no
        // longer added.
        waitUntil("the dialog to close") { dialog.dialog == null || !dialog.isAdded }
        assertFalse(LoginManager.getInstance().isLoggedIn)
        assertFalse(VipManager.isVipActive())
    }

    @Test
    fun purchaseGuideClosesWhenServerActivatesVip() {
        logIn(9)
        assertFalse(VipManager.isVipActive())
        var closedByVip: Boolean? = null
        val dialog = VipPurchaseGuideDialog()
        dialog.dismissCallback = { closedByVip = it }
        dialog.show(activity.supportFragmentManager, "purchase")
        // Two seconds without VIP must leave the guide open.
        runFor(2000)
        assertNull(closedByVip)

        // Activating VIP on the server closes the guide by itself, and true is passed to the
        // callback.
        server.setVip(9, activated = true, lifetime = true)
        waitUntil("the guide to close") { closedByVip != null }
        assertEquals(true, closedByVip)
        assertTrue(VipManager.isVipActive())
        // A lifetime grant makes both isVipActive and isVip report true.
        assertTrue(VipManager.isVip())
    }
}
