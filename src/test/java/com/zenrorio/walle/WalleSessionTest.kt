package com.zenrorio.walle

import android.app.Application
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The DRM session through Walle (its native side is the stand-in): a wrong code or password is refused with its code, the account's signs in, logout signs out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalleSessionTest {

    private fun refusalCode(call: () -> Unit): Int = try {
        call()
        0
    } catch (e: DrmException) {
        e.code
    }

    private fun <T> await(call: ((DrmResult<T>) -> Unit) -> Unit): DrmResult<T> {
        val result = CompletableFuture<DrmResult<T>>()
        call { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun signsInBySmsCodeOrPasswordAndOut() {
        assertTrue(Walle.start(RuntimeEnvironment.getApplication(), DeviceType.DT_ANDROID_TV, "tv"))
        val session = await<UserMessage> { Walle.createSession(0L, AppInfo(AppType.AT_OTT, 0, "1.0"), null, it) }
        assertEquals(13002, (session as DrmResult.Success).value.code)

        assertEquals(3121, refusalCode { Walle.loginPass(0L, "100200300", "wrong") })
        Walle.requestPhoneMask(0L, "79990001122")
        assertEquals(3116, refusalCode { Walle.loginSms(0L, "79990001122", "0000") })
        assertEquals(5004, Walle.loginSms(0L, "79990001122", "1234").code)
        assertEquals(DomainType.DT_CONST, Walle.getDomainType(0L))

        assertTrue(await<Unit> { Walle.logout(0L, null, it) } is DrmResult.Success)
        assertEquals(DomainType.DT_UNKNOWN, Walle.getDomainType(0L))
        assertEquals(5004, Walle.loginPass(0L, "100200300", "stand-in-pass").code)
        assertEquals(5004, Walle.loginToken(0L, "stand-in-token-100200300").code)
    }
}
