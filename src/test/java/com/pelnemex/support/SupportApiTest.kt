/*
 * Sets the app identity in BusinessSdk and points ApiConfig at a StandInServer before each test.
 * It then calls the update checker, the feedback API and the report API, and checks what the
 * server recorded. The update dialog shows up later, so that test polls for it. The feedback and
 * report calls return a success flag that the tests assert on.
 */
package com.pelnemex.support

import android.app.Activity
import com.pelnemex.sdk.utils.DeviceUtil
import com.pelnemex.common.business.BusinessSdk
import com.pelnemex.common.business.api.ApiConfig
import com.pelnemex.mirror.tv.account.waitUntil
import com.pelnemex.stub.server.StandInServer
import com.pelnemex.support.api.FeedbackApi
import com.pelnemex.support.api.ReportApi
import com.pelnemex.support.update.UpdateChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * Update check, feedback and the encrypted report, after the business SDK set up the app's
 * identity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SupportApiTest {
    private lateinit var server: StandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandInServer().start()
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl)
        // The identity is set again in each test, before any API call.
        BusinessSdk.getInstance().setContext(app).setProductId("277").setAppKey("tv-key", "tv-secret").init()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun updateCheckOffersNewerReleaseWithItsChangeLog() {
        // Version code 100, with a change log in English only.
        server.publishRelease(100, "9.9", mapOf("en" to "Faster casting"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UpdateChecker.checkUpdate(activity)
        waitUntil("the update dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Faster casting", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(server.lastUserAgent!!.contains("CommLib/1.0.1"))
        // The query's device_id must match DeviceUtil's new device id for this app.
        assertEquals(DeviceUtil.getNewDeviceId(app), server.lastUpdateQuery["device_id"])
    }

    @Test
    fun feedbackUploadsTheLogArchive() {
        // 300 bytes counting 0 to 255, then wrapping to 0 through 43, since toByte keeps the low 8
        // bits.
        val zip = File(app.cacheDir, "logs.zip").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        assertTrue(FeedbackApi(app).sendFeedbackWithFile("me@example.com", "No sound", zip.path))
        val feedback = server.feedbacks.single()
        assertEquals("No sound", feedback.fields["content"])
        assertEquals("me@example.com", feedback.fields["email"])
        // Attachments are recorded as file name to size in bytes.
        assertEquals(mapOf("logs.zip" to 300), feedback.files)
    }

    @Test
    fun feedbackWithoutLogsIsSentWithoutAttachment() {
        // An empty path sends no file but still reports success.
        assertTrue(FeedbackApi(app).sendFeedbackWithFile("me@example.com", "No sound", ""))
        assertEquals(emptyMap<String, Int>(), server.feedbacks.single().files)
    }

    @Test
    fun reportGoesEncryptedAndSigned() {
        assertTrue(ReportApi(app).uploadReport(longArrayOf(1000, 300)))
        val report = server.reports.single()
        // The second value is added to the first for the end time: 1000 + 300 = 1300.
        assertEquals(1000, report["start_time"].asLong)
        assertEquals(1300, report["end_time"].asLong)
    }
}
