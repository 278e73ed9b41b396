/*
 * Robolectric tests on the TV screen qualifier that open the profile's pages and check the text
 * they show. signedIn starts StandInServers, builds a Tv over a fresh temporary directory, opens
 * ActivityRalnoRa and plays a fixed list of steps. screen then opens one activity and returns
 * Tv.show's text, which the tests search for expected strings. The support tests skip sign-in,
 * reset DrmStandIn, and use status to reach the screen's connection state through reflection. The
 * presenter tests bind an item with boundFirst and flatten the holder's views into one string with
 * texts.
 */
package com.zenrorio.feature.profile.pages

import android.content.Intent
import com.zenrorio.feature.profile.pages.account.ActivityAccount
import com.zenrorio.feature.profile.pages.settings.ActivitySettings
import com.zenrorio.feature.profile.pages.support.SupportActivity
import androidx.fragment.app.FragmentActivity
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import androidx.lifecycle.MutableLiveData
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import org.junit.Test
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.profile.presenters.SupportCardPresenter
import com.zenrorio.R
import com.zenrorio.feature.profile.model.ProfileCardAction
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.profile.pages.support.presenter.LargeDetailedSupportCardPresenter
import com.zenrorio.feature.profile.presenter.AccountCardPresenter
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv

/** The profile's pages, opened after the app's own sign-in with the stand-ins' account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ProfilePagesTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopKoin() = Tv.turnOff()

    /** The launcher's start (the client configuration's addresses), then sign-in by phone and SMS code. */
    private fun signedIn(): Tv {
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(app, ActivityRalnoRa::class.java))
        // The ten digits 9990001122 typed here are the ones the account test expects back as
        // +79990001122. 1234 is typed after the first wait:3, as the SMS code.
        for (step in listOf("DOWN", "OK", "text:9990001122", "DOWN", "OK", "wait:3", "text:1234", "DOWN", "OK", "wait:3")) tv.step(step)
        return tv
    }

    /**
     * Opens the activity on an already built Tv and waits three seconds. It then returns what
     * Tv.show gives for the activity's simple name, for example "ActivitySettings".
     */
    private fun screen(tv: Tv, activity: Class<*>): String {
        tv.start(Intent(app, activity))
        tv.step("wait:3")
        return tv.show(activity.simpleName)
    }

    @Test
    fun `the account page shows the account's phone and e-mail`() {
        val page = screen(signedIn(), ActivityAccount::class.java)
        // The page text is the failure message, so a failing run prints everything the page
        // showed.
        assertTrue(page, page.contains("+79990001122") && page.contains("viewer@example.org"))
    }

    @Test
    fun `settings offer parental control to a signed-in account`() {
        val page = screen(signedIn(), ActivitySettings::class.java)
        assertTrue(page, page.contains("Родительский контроль"))
    }

    @Test
    fun `support's about card opens the about page with the app's version`() {
        // signed out, the about card comes first (a signed-in account's ID card goes before it)
        standins.DrmStandIn.resetState()
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(app, SupportActivity::class.java))
        val support = tv.top() as FragmentActivity
        for (step in listOf("wait:2", "OK")) tv.step(step)
        // Polls up to 30 times and waits a second only while AboutFragment is missing. A fragment
        // that never appears falls through to the assertions below, which then fail.
        for (s in 1..30) if (support.supportFragmentManager.findFragmentByTag("AboutFragment") == null) tv.waitSeconds(1)
        val page = tv.show("about")
        assertTrue(page, page.contains("Версия:"))
        // the version line carries the app's version, not the device
        assertTrue(page, page.contains("Версия: 2.7.1.1352"))
    }

    @Test
    fun `support still follows the connection once it is made anew`() {
        standins.DrmStandIn.resetState()
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(app, SupportActivity::class.java))
        // as after a rotation: the page comes back from the saved state
        tv.top()!!.recreate()
        tv.step("wait:2")
        // tv.top() is read again after recreate, so this checks the new instance's status source,
        // not the one from before the recreation.
        assertTrue(status(tv.top()!!).hasObservers())
    }

    @Test
    fun `a second lost-connection signal keeps the dialog that the first one showed`() {
        standins.DrmStandIn.resetState()
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(app, SupportActivity::class.java))
        val support = tv.top() as FragmentActivity
        status(support).value = MdsConnectionState.NO_MDS
        tv.step("wait:1")
        val shown = support.supportFragmentManager.findFragmentByTag("BasicDialogFragment")
        status(support).value = MdsConnectionState.NO_MDS
        tv.step("wait:1")
        assertNotNull(shown)
        // The tag alone would still match a replacement dialog, so assertSame is what fails if the
        // second NO_MDS brought a new fragment.
        assertSame(shown, support.supportFragmentManager.findFragmentByTag("BasicDialogFragment"))
    }

    @Test
    fun `the account card shows its details on its own holder, not the newest one`() {
        val item = ProfileCardItem.AccountProfileCardItem(R.drawable.ic_profile_account, "Аккаунт",
            actionOnClick = ProfileCardAction.OPEN_ACCOUNT_SCREEN, mobilePhone = "+79990001122")
        assertTrue(boundFirst(AccountCardPresenter(app.resources), item).contains("+79990001122"))
    }

    @Test
    fun `a support card shows its details on its own holder, not the newest one`() {
        val item = SupportCardItem.AboutSupportCardItem(R.drawable.ic_profile_account, "О приложении", "2.7.1.1352", "Android TV")
        for (presenter in listOf(LargeDetailedSupportCardPresenter(app.resources), SupportCardPresenter(app.resources)))
            assertTrue(boundFirst(presenter, item).contains("2.7.1.1352"))
    }

    /** Binds [item] onto the first of two holders that [presenter] made; the texts that holder's view shows. */
    private fun boundFirst(presenter: Presenter, item: Any): String {
        val parent = FrameLayout(app)
        val first = presenter.onCreateViewHolder(parent)
        // This second holder is made and dropped on purpose. A presenter that wrote into its
        // newest holder would leave first without the item's texts, and the contains check would
        // fail.
        presenter.onCreateViewHolder(parent)
        presenter.onBindViewHolder(first, item)
        return texts(first.view)
    }

    /**
     * Walks the views depth-first and joins children with spaces. Views that are neither groups
     * nor TextViews add empty strings, so a TextView "Аккаунт" beside an image gives "Аккаунт ",
     * and contains still matches.
     */
    private fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else (v as? TextView)?.text?.toString().orEmpty()

    /** The screen's connection state, as its view model holds it. */
    @Suppress("UNCHECKED_CAST")
    private fun status(activity: android.app.Activity): MutableLiveData<MdsConnectionState> {
        // getDeclaredField only sees fields declared by the activity's own class.
        // viewModel$delegate is the Kotlin backing field of a delegated property, and reading
        // value on the Lazy creates the view model if it does not exist yet.
        val model = activity.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(activity) as Lazy<*>
        return (model.value as app.viewmodel2.SignalStatusViewModel).statusSource as MutableLiveData<MdsConnectionState>
    }
}
