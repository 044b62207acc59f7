/*
 * Robolectric tests that open LivenessTestV2Activity with credentials in its data bundle and read
 * the detector's screen through the Screens.kt helpers. A listener on LivenessTestV2GlobalState
 * collects results into a list, so each test checks both what the listener got and whether the
 * activity finishes.
 */
package IxriRa

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import com.melsalio.LivenessOnLoad
import com.melsalio.LivenessTest
import com.melsalio.LivenessTestConfig
import com.melsalio.LivenessTestResults
import com.melsalio.LivenessTestResultsStatus
import com.melsalio.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class LivenessTestV2ActivityTest {
    private val results = mutableListOf<LivenessTestResults>()

    @Before
    fun init() {
        // Listeners are global and outlive a test; clearing them first stops earlier registrations
        // from collecting this test's results.
        LivenessTestV2GlobalState.listeners.clear()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Constructing LivenessTest fills LivenessTestV2GlobalState.config, whose region the view
        // reads; load outcomes are ignored here.
        LivenessTest(host, LivenessTestConfig(Provider.V2, "http://127.0.0.1:9", 7L, "token"), object : LivenessOnLoad {
            override fun succeed(res: String) {}
            override fun failed(exception: String) {}
        })
        // Ends with null as the callback's Void result.
        LivenessTestV2GlobalState.register { results.add(it); null }
    }

    private fun credentials(expiration: Instant) = LivenessCredentials().apply {
        sessionId = "session-1"
        accessKeyId = "key"
        secretAccessKey = "secret"
        sessionToken = "token"
        this.expiration = expiration.toString()
    }

    private fun open(credentials: LivenessCredentials): LivenessTestV2Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivenessTestV2Activity::class.java)
            .putExtra("data", Bundle().apply { putSerializable("credentials", credentials) })
        return Robolectric.buildActivity(LivenessTestV2Activity::class.java, intent).setup().get()
    }

    /**
     * Granting before opening lets the detector render at once; the permission test skips this so
     * it can see the request.
     */
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    @Test
    fun startOnTheDetectorSendsSucceedAndFinishes() {
        grantCamera()
        val activity = open(credentials(Instant.now().plusSeconds(3600)))
        // Finding the session id as text proves the detector rendered.
        assertNotNull(node(activity, "session-1"))
        // Start is enabled only once the detector has fetched unexpired credentials.
        pressStart(activity)
        assertEquals(LivenessTestResultsStatus.SUCCEED, results.single().status)
        assertEquals("session-1", results.single().sessionId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun expiredCredentialsReachTheListenerAsError() {
        grantCamera()
        val activity = open(credentials(Instant.now().minusSeconds(60)))
        // Called only to run pending frames, so the detector's credential check reports the
        // expired session.
        nodes(activity)
        assertEquals(LivenessTestResultsStatus.ERROR, results.single().status)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutPermissionItAsksAndAGrantRendersTheDetector() {
        val activity = open(credentials(Instant.now().plusSeconds(3600)))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Until the grant arrives, the detector is not shown.
        assertNull(node(activity, "session-1"))
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNotNull(node(activity, "session-1"))
    }

    private fun buttonColor(activity: Activity): Any? = node(activity, "Start")!!.layoutInfo.getModifierInfo()
        .map { it.modifier }.filterIsInstance<InspectableValue>().first { it.nameFallback == "background" }.valueOverride

    @Test
    fun themeSetBeforeEachRunShowsOnThatRun() {
        // Without inspector info the modifiers carry no name or value, and the background lookup
        // would find nothing.
        isDebugInspectorInfoEnabled = true
        grantCamera()
        LivenessV2Customization.setThemeColor(LivenessThemeColor.LIGHT)
        // Each opening is checked right after its own setThemeColor call, and the two expected
        // colours differ, so the button takes the theme that is current when the activity opens.
        assertEquals(Color(-16482923L), buttonColor(open(credentials(Instant.now().plusSeconds(3600)))))
        LivenessV2Customization.setThemeColor(LivenessThemeColor.DARK)
        assertEquals(Color(-8530200L), buttonColor(open(credentials(Instant.now().plusSeconds(3600)))))
    }
}
