/*
 * Runs first-time sign-in flows on a Robolectric TV screen against the servers that StandInServers
 * starts, then checks two offer view models directly. Each screen test goes through signInScreen,
 * which starts the servers, launches the app and opens ActivityRalnoRa. Steps are fed as key
 * names, "text:" input and "wait:" pauses, and results are read from the activity's finishing
 * state and result code or from tv.show. The last two tests skip the UI: each builds a view model
 * around a dependency that throws IOException and polls its observable values while idling the
 * main looper. After every test the Tv is turned off and the servers' run state is reset, so tests
 * do not carry state into one another.
 */
package com.zenrorio.feature.ralnora.pages

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.feature.ralnora.RegistrationViewModel
import app.offer.viewmodel.OfferAcceptViewModel
import app.time.OfferRequester
import auth2.AuthRequests
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.offer.ViewModelOffer
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityReadOffer
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import java.io.IOException
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import standins.StandInServers
import standins.Tv

/** A first sign-in after the launcher's start (the config manager's addresses): registration by ID, and the offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
// The Application is made after the stand-ins start, so its clients trust them.
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstSignInTest {

    /**
     * Runs after each test: Tv.turnOff first, then resetRun, reached through the value that
     * StandInServers.start() returns.
     */
    @After
    fun stopKoin() {
        Tv.turnOff()
        StandInServers.start().resetRun()
    }

    /**
     * Builds a fresh Tv in its own temp directory, runs the launcher with tv.launch(5), then puts
     * the sign-in screen on top.
     */
    private fun signInScreen(): Tv {
        // Must come before anything reads RuntimeEnvironment.getApplication, because
        // LazyApplication delays the Application until that first access, and its clients must
        // trust these servers.
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityRalnoRa::class.java))
        return tv
    }

    @Test
    fun `the account's ID registers with its phone after the privacy offer and the SMS code`() {
        val tv = signInScreen()
        // Kept before the steps, because tv.top() moves on as the flow goes; the final checks
        // apply to this instance.
        val screen = tv.top()!!
        // the LK asks the ID for a phone: the agreement step shows the privacy offer first
        for (step in listOf("DOWN", "OK", "wait:2", "text:100200300400", "DOWN", "OK", "wait:5")) tv.step(step)
        assertTrue(tv.show("offer").contains("Privacy policy: we keep your data only to provide the service."))
        // OK accepts the offer, then the phone is typed and 1234 is entered on the SMS step.
        for (step in listOf("OK", "wait:3", "text:9990001122", "DOWN", "OK", "wait:4", "text:1234", "DOWN", "OK", "wait:5")) tv.step(step)
        // A successful registration finishes the screen with RESULT_OK for its caller.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun `a wrong SMS code on the ID's registration shows the LK's refusal and the screen stays`() {
        val tv = signInScreen()
        val screen = tv.top()!!
        for (step in listOf("DOWN", "OK", "wait:2", "text:100200300400", "DOWN", "OK", "wait:5")) tv.step(step)
        // Same path as the registration test, except that 4321 is entered on the SMS step instead
        // of 1234.
        for (step in listOf("OK", "wait:3", "text:9990001122", "DOWN", "OK", "wait:4", "text:4321", "DOWN", "OK", "wait:5")) tv.step(step)
        assertTrue(tv.show("wrong code").contains("Wrong code"))
        // A refused code keeps the screen open, so the user can try again.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun `the offer shows its document, its accept ends on the main screen, and it is not asked for again`() {
        val tv = signInScreen()
        // The second DOWN, OK pair at the start leads to a form that takes the ID, then the
        // password after DOWN.
        for (step in listOf("DOWN", "OK", "wait:2", "DOWN", "OK", "wait:2", "text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK", "wait:5")) tv.step(step)
        // the user agreement opens the document that the LK serves
        tv.step("OK")
        // The first OK on the offer opens the agreement's document in its own activity.
        assertTrue(tv.top() is ActivityReadOffer)
        assertTrue(tv.show("document").contains("Public offer for the OTT service."))
        // the document's text is in the body view, under the title
        assertTrue(tv.show("document body").contains("#text_view \"Public offer for the OTT service."))
        // back on the offer: tick the switch, then continue
        for (step in listOf("BACK", "wait:2", "DOWN", "DOWN", "OK", "UP", "OK", "wait:6")) tv.step(step)
        // The offer screen itself only appears after BACK returns from the document.
        assertTrue(tv.top() is ActivityMain)
        // parental control on stores the device's profile, with which the launcher asks the LK for the offer again
        for (step in listOf("start:com.zenrorio.feature.profile.pages.settings.ActivitySettings", "wait:3", "RIGHT", "OK", "wait:5", "OK", "wait:5", "BACK")) tv.step(step)
        // If the offer were asked for again, this deep link to channel 106 would not reach
        // ActivityParentalControl; the assertion's message names whatever activity is on top
        // instead.
        for (step in listOf("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=106", "wait:6")) tv.step(step)
        assertTrue(tv.top()!!.javaClass.name, tv.top() is ActivityParentalControl)
    }

    @Test
    fun `an offer accept that fails shows an error instead of finishing as accepted`() {
        // Started even though no UI runs, so that the lazily made Application is created after the
        // servers start.
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication()
        // a signed-in session, and an accept request that cannot reach the LK
        val session = Proxy.newProxyInstance(app.classLoader, arrayOf(SessionService::class.java)) { _, method, _ ->
            when (method.name) {
                "isActive" -> true
                "getDeviceName" -> "stand-in-tv"
                "checkStatus" -> PersonalOfficeInfo("guid-1", "token", null, null)
                else -> null
            }
        } as SessionService
        // Every request throws, so acceptOffer's call to the LK always fails.
        val unreachable = object : AuthRequests {
            override suspend fun request(params: OfferRequester.Params): Any? = throw IOException("no network")
        }
        val viewModel = OfferAcceptViewModel(unreachable, session, ResourceHelper(app))
        viewModel.acceptOffer()
        // Polls up to 50 times at 100 ms, about five seconds, idling the main looper each round so
        // that posted values arrive, and stops once drmErrorState holds a value.
        for (i in 1..50) if (viewModel.drmErrorState.value == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        // No dialog may be shown: the failure must not look like an accepted offer.
        assertNull(viewModel.dialogState.value)
        assertTrue(viewModel.drmErrorState.value is RegistrationViewModel.ErrorState.MessageError)
    }

    @Test
    fun `the offer fragment's accept that fails reports an error, not an accepted offer`() {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication()
        // Answers only isAuthorized, getDomainCode and getPersonalOfficeInfo; any other call
        // returns null.
        val drm = Proxy.newProxyInstance(app.classLoader, arrayOf(DrmInteractor::class.java)) { _, method, _ ->
            when (method.name) {
                "isAuthorized" -> true
                "getDomainCode" -> "stand-in-domain"
                "getPersonalOfficeInfo" -> PersonalOfficeInfo("guid-1", "token", null, null)
                else -> null
            }
        } as DrmInteractor
        // Every call throws, so the offer's accept can only end in an error.
        val unreachable = object : PostAcceptOfferUseCase {
            override suspend fun invoke(param: PostAcceptOfferUseCase.Param): CoroutineResult<PostAcceptOfferResult> = throw IOException("no network")
        }
        val viewModel = ViewModelOffer(unreachable, drm, ResourcesProvider(app))
        viewModel.acceptOffer()
        // Same polling as above, on onErrorReceivedObserver.
        for (i in 1..50) if (viewModel.onErrorReceivedObserver.value == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(viewModel.onOfferAcceptedObserver.value)
        // The error must be ErrorWithoutRestore, and onOfferAcceptedObserver must stay empty.
        assertTrue(viewModel.onErrorReceivedObserver.value is RalnoRaBaseViewModel.NotFatalError.ErrorWithoutRestore)
    }
}
