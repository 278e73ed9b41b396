/*
 * Drives Walle's static API against DrmStandIn, always with instance 0. Synchronous logins either
 * return a message whose code is checked or throw DrmException with the refusal code. Callback
 * calls become blocking ones through await. Each test starts from the state that resetState
 * restores. The on-screen code test also starts the HTTP servers so the confirmation page can be
 * opened.
 */
package com.zenrorio.walle

import android.app.Application
import com.zenrorio.walle.socket.QRCodeInfo
import com.zenrorio.walle.socket.ShieldNotifications
import java.lang.ref.Reference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers

/**
 * The DRM session through Walle (its native side is the stand-in): a wrong code or password is refused with its code,
 * the account's signs in, logout signs out; the on-screen code signs in once a phone confirms it on the DRM host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalleSessionTest {

    /**
     * Runs before each test, so a sign-in in one test cannot carry into the next.
     */
    @Before
    fun signedOut() = DrmStandIn.resetState()

    /**
     * Gives 0 when the call returns and the DrmException's code when it throws; any other
     * exception fails the test.
     */
    private fun refusalCode(call: () -> Unit): Int = try {
        call()
        0
    } catch (e: DrmException) {
        e.code
    }

    /**
     * The callback completes a future that is waited on for ten seconds; if the callback never
     * comes, get throws TimeoutException and the test fails.
     */
    private fun <T> await(call: ((DrmResult<T>) -> Unit) -> Unit): DrmResult<T> {
        val result = CompletableFuture<DrmResult<T>>()
        call { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun signsInBySmsCodeOrPasswordAndOut() {
        assertTrue(Walle.start(RuntimeEnvironment.getApplication(), DeviceType.DT_ANDROID_TV, "tv"))
        val session = await<UserMessage> { Walle.createSession(0L, AppInfo(AppType.AT_OTT, 0, "1.0"), null, it) }
        // A created session answers with code 13002.
        assertEquals(13002, (session as DrmResult.Success).value.code)

        assertEquals(3121, refusalCode { Walle.loginPass(0L, "100200300400", "wrong") })
        Walle.requestPhoneMask(0L, "79990001122")
        // A wrong SMS code is refused with 3116, and "1234" for the same number signs in with
        // 5004.
        assertEquals(3116, refusalCode { Walle.loginSms(0L, "79990001122", "0000") })
        assertEquals(5004, Walle.loginSms(0L, "79990001122", "1234").code)
        // Signing in makes the domain DT_CONST; after logout it is DT_TEMP again.
        assertEquals(DomainType.DT_CONST, Walle.getDomainType(0L))

        assertTrue(await<Unit> { Walle.logout(0L, null, it) } is DrmResult.Success)
        assertEquals(DomainType.DT_TEMP, Walle.getDomainType(0L))
        // After logout the account can sign in again by password, and then by token, each
        // answering 5004.
        assertEquals(5004, Walle.loginPass(0L, "100200300400", "stand-in-pass").code)
        assertEquals(5004, Walle.loginToken(0L, "stand-in-token-100200300").code)
    }

    @Test
    fun signsInByOnScreenCodeConfirmedOnAPhone() {
        StandInServers.start()
        assertTrue(Walle.start(RuntimeEnvironment.getApplication(), DeviceType.DT_ANDROID_TV, "tv"))
        val link = CompletableFuture<String>()
        val signedIn = CompletableFuture<UserMessage?>()
        // the socket holds its listener weakly: this test keeps it
        val listener = object : ShieldNotifications {
            // The link arrives through the listener, and the test adds the login and password to
            // it as query parameters.
            override fun qrCodeReceived(instance: Long, qrCodeInfo: QRCodeInfo?) { link.complete(qrCodeInfo!!.qrCodeLink) }
            override fun authorized(instance: Long, userMessage: UserMessage?) { signedIn.complete(userMessage) }
            // A socket error fails the future, so the wait below throws instead of timing out.
            override fun errorReceived(instance: Long, error: UserMessage?) { signedIn.completeExceptionally(AssertionError(error)) }
        }
        Walle.startShieldAuthorization(0L, AppType.AT_OTT, listener)
        val page = link.get(10, TimeUnit.SECONDS)
        // Returns the HTTP status of the confirmation page for the account's login and the given
        // password.
        fun confirm(password: String) = (URL("$page&login=100200300400&password=$password").openConnection() as HttpURLConnection).responseCode

        // A wrong password gets 403 and does not sign in; the right one gets 200, and after that
        // the authorized callback is awaited.
        assertEquals(403, confirm("wrong"))
        assertEquals(200, confirm("stand-in-pass"))
        signedIn.get(10, TimeUnit.SECONDS)
        // Signing in by the on-screen code leaves the same DT_CONST domain as a password login.
        assertEquals(DomainType.DT_CONST, Walle.getDomainType(0L))
        // Keeps the listener reachable until after the last assertion.
        Reference.reachabilityFence(listener)
    }
}
