/*
 * Robolectric tests of LivenessTest against a LivenessService on a free loopback port, whose
 * result answer is whatever text the verdict temp file holds, plus small HttpServers that return
 * chosen bodies. The screen start and the results come after the calling method returns, so
 * screens are awaited by polling the host activity's shadow and results by polling a blocking
 * queue, each for up to ten seconds. The service, the extra servers and the file are released
 * after each test.
 */
package com.melsalio

import IxriRa.LivenessCredentials
import IxriRa.LivenessTestV2Activity
import IxriRa.LivenessTestV2GlobalState
import IxriRa.LivenessTestV2Processor
import IxriRa.LivenessV2Customization
import IxriRa.pressStart
import NordaRo.NordaRoGlobalState
import android.Manifest
import android.app.Activity
import android.content.Intent
import com.melsalio.service.LivenessService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LivenessTestTest {
    /**
     * LivenessService returns this file's text for any result request on a session it issued, so
     * each test writes its verdict here.
     */
    private val verdict = File.createTempFile("verdict", ".json")
    /**
     * Port 0 binds a free port; config() reads the bound one through service.port.
     */
    private val service = LivenessService(0, verdict.toPath())
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val loads = mutableListOf<String>()
    private val responses = LinkedBlockingQueue<LivenessTestResults>()
    private val servers = mutableListOf<HttpServer>()

    private val onLoad = object : LivenessOnLoad {
        override fun succeed(res: String) { loads.add("succeed: $res") }
        // Both load outcomes are recorded as text, so a test can check which one fired and how
        // often.
        override fun failed(exception: String) { loads.add("failed: $exception") }
    }

    private fun config(port: Int = service.port, token: String = "token-1") =
        LivenessTestConfig(Provider.V2, "http://127.0.0.1:$port", 7L, token)

    private fun liveness(port: Int = service.port) = LivenessTest(host, config(port), onLoad)

    @Before
    fun clearListeners() = LivenessTestV2GlobalState.listeners.clear()

    @After
    fun stopService() {
        service.stop()
        servers.forEach { it.stop(0) }
        verdict.delete()
    }

    private fun startedScreen(): Intent {
        // Polls every 20 ms for up to 10 s, since the screen only starts once the session and
        // credentials have been fetched; nextStartedActivity consumes each intent it returns.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(host).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no screen started")
    }

    private fun credentials(intent: Intent) = intent.getBundleExtra("data")!!.getSerializable("credentials") as LivenessCredentials

    /**
     * Session id of the last screen opened, which the verdict tests expect back in the result.
     */
    private var screenSessionId = ""

    /** A service that answers the session request with [session] and the token request with [token]. */
    private fun serve(session: String, token: String) = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Answers every /liveness-v2/ request with 200 and checks no headers, picking the session
        // body for paths ending in liveness_session and the token body for all others.
        createContext("/liveness-v2/") { exchange ->
            val body = (if (exchange.requestURI.path.endsWith("liveness_session")) session else token).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        servers.add(this)
    }.address.port

    private fun runToVerdict(liveness: LivenessTest, verdictText: String): LivenessTestResults {
        // Written before the run starts, because the result request reads the file when it
        // arrives.
        verdict.writeText(verdictText)
        liveness.startLiveness { responses.add(it) }
        // Granted before the screen is built so the detector renders and Start can be pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = startedScreen()
        screenSessionId = credentials(intent).sessionId
        // Pressing Start completes the capture, after which the run's verdict is fetched and
        // reported to the delegate, as the tests below expect.
        pressStart(Robolectric.buildActivity(LivenessTestV2Activity::class.java, intent).setup().get())
        return responses.poll(10, TimeUnit.SECONDS)!!
    }

    /**
     * Holds one audit image and a confidence of 97.5; the tests expect the images back as JSON
     * array text and the confidence as the string 97.5.
     */
    private fun verdictJson(conclusion: Boolean, live: Boolean, smile: Boolean, sunglasses: Boolean) = """
        {"conclusion": $conclusion, "livenessResult": $live, "livenessConfidence": 97.5, "auditImages": ["aW1hZ2U="],
         "faceDetails": {"Smile": {"Value": $smile}, "Sunglasses": {"Value": $sunglasses}, "EyesClosed": {"Value": false},
                         "MouthOpen": {"Value": false}, "FaceOccluded": {"Value": false}}}"""

    @Test
    fun initStoresTheConfigAndBearerToken() {
        val config = config()
        // Primary is set to 1 before construction; the assertion below shows the constructor
        // replaces it.
        LivenessTestV2GlobalState.setCustomization(LivenessV2Customization().apply { primary = 1L })
        LivenessTest(host, config, onLoad)
        assertSame(config, NordaRoGlobalState.config)
        assertSame(config, LivenessTestV2GlobalState.config)
        assertEquals("Bearer token-1", NordaRoGlobalState.accessToken)
        assertEquals(-8530200L, LivenessTestV2GlobalState.getCurrentCustomization().primary)
        assertEquals(listOf("succeed: Liveness V2 init suceeded"), loads)

        // A blank token calls neither load callback, so loads keeps its single entry.
        LivenessTest(host, config(token = ""), onLoad)
        assertEquals(1, loads.size)
    }

    @Test
    fun startFetchesASessionAndOpensTheScreenWithItsCredentials() {
        liveness().startLiveness { responses.add(it) }
        val intent = startedScreen()
        assertEquals(LivenessTestV2Activity::class.java.name, intent.component!!.className)
        val credentials = credentials(intent)
        assertTrue(credentials.sessionId.isNotEmpty())
        assertTrue(credentials.accessKeyId.isNotEmpty() && credentials.sessionToken.isNotEmpty())
        assertTrue(java.time.Instant.parse(credentials.expiration).isAfter(java.time.Instant.now()))
        assertEquals(1, LivenessTestV2GlobalState.listeners.size)
    }

    @Test
    fun startWithoutAServiceOrWithAnErrorBodyGivesGetTokenFailed() {
        // Bound and closed at once, leaving a port that nothing listens on.
        val closedPort = ServerSocket(0).use { it.localPort }
        val unauthorized = "{\"message\":\"Unauthorized\"}"
        // Four failures: no server, an unauthorized session answer, an unauthorized token answer,
        // and a token answer whose SessionId is a string rather than an object; each ends with the
        // same message.
        val ports = listOf(closedPort, serve(unauthorized, ""), serve("{\"SessionId\":\"s-1\"}", unauthorized),
            serve("{\"SessionId\":\"s-1\"}", "{\"SessionId\":\"expired\"}"))
        for (port in ports) {
            liveness(port).startLiveness { responses.add(it) }
            val result = responses.poll(10, TimeUnit.SECONDS)!!
            assertEquals(LivenessTestResultsStatus.ERROR, result.status)
            assertEquals("Get Token Failed", result.message)
        }
    }

    @Test
    fun passedVerdictReachesTheDelegate() {
        val result = runToVerdict(liveness(), verdictJson(conclusion = true, live = true, smile = false, sunglasses = false))
        assertEquals(LivenessTestResultsStatus.PASSED, result.status)
        assertEquals("", result.message)
        assertEquals("[\"aW1hZ2U=\"]", result.selfieImageBase64)
        assertEquals("97.5", result.livenessConfident)
        assertEquals(screenSessionId, result.sessionId)
    }

    @Test
    fun failedVerdictJoinsItsReasonsInOrder() {
        // livenessResult false, Smile true and Sunglasses true give Liveness Failed, Smiling,
        // Wearing sunglasses in that order; the false EyesClosed, MouthOpen and FaceOccluded add
        // nothing.
        val result = runToVerdict(liveness(), verdictJson(conclusion = false, live = false, smile = true, sunglasses = true))
        assertEquals(LivenessTestResultsStatus.FAILED, result.status)
        assertEquals("Liveness Failed, Smiling, Wearing sunglasses", result.message)
    }

    @Test
    fun unreadableOrUnreachableVerdictGivesError() {
        // A body that is not JSON is reported as unparsable.
        val result = runToVerdict(liveness(), "<html>busy</html>")
        assertEquals(LivenessTestResultsStatus.ERROR, result.status)
        assertEquals("Could Not Parse The Response Object", result.message)

        // Valid JSON without the verdict fields is unparsable too.
        verdict.writeText("{\"message\":\"Internal error\"}")
        // getResult is called directly with a session the service still knows, so only the body
        // differs.
        LivenessTestV2Processor.getResult(LivenessCredentials().apply { sessionId = screenSessionId }) { responses.add(it); null }
        assertEquals("Could Not Parse The Response Object", responses.poll(10, TimeUnit.SECONDS)!!.message)

        // With the service stopped, the result request itself fails, which yields a different
        // message.
        service.stop()
        LivenessTestV2Processor.getResult(LivenessCredentials().apply { sessionId = result.sessionId }) { responses.add(it); null }
        assertEquals("Get Liveness Result Failed", responses.poll(10, TimeUnit.SECONDS)!!.message)
    }

    @Test
    fun otherResultsReachTheDelegateUnchanged() {
        liveness().startLiveness { responses.add(it) }
        startedScreen()
        val error = LivenessTestResults(LivenessTestResultsStatus.ERROR, "camera failed")
        // notify hands a non-success result to the delegate as the same object, and does so before
        // it returns, since the poll below does not wait.
        LivenessTestV2GlobalState.notify(error)
        assertSame(error, responses.poll())
    }

    @Test
    fun stopClosesTheScreenAndSilencesTheRun() {
        val liveness = liveness()
        liveness.startLiveness { responses.add(it) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(LivenessTestV2Activity::class.java, startedScreen()).setup().get()
        liveness.stopLiveness()
        assertTrue(screen.isFinishing)
        // After stopLiveness, a late result no longer reaches the delegate.
        LivenessTestV2GlobalState.notify(LivenessTestResults(LivenessTestResultsStatus.ERROR, "late"))
        assertNull(responses.poll())
    }
}
