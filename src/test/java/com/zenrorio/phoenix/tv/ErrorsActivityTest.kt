/*
 * Opens ErrorsActivity on the Tv harness with an ErrorsActivity.Error extra keyed by the Error
 * class's simple name, drives it with key steps, and reads the result it finishes with. The
 * no-internet error's retry button gets the focus, and OK finishes with RESULT_FIRST_USER and
 * Action.RETRY under ACTION_TYPE. A custom one-action error with a null description goes through a
 * Parcel before launch, and DOWN then OK returns Action.CUSTOM.
 */
package com.zenrorio.phoenix.tv

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.tricoloronline.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

/** Phoenix's error screen for a lost internet connection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ErrorsActivityTest {

    companion object {
        /**
         * JUnit needs a static method for BeforeClass, hence the companion object and JvmStatic.
         * The servers start once for the whole class.
         */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            StandInServers.start()
        }
    }

    @After
    fun stopApp() {
        // Runs after every test, so each test starts its own Tv.
        Tv.turnOff()
    }

    @Test
    fun `the no-internet screen's retry button returns the retry to its caller`() {
        val tv = Tv(Path.of("target/tv-test"))
        val error = ErrorsActivity.Error.newBuilder().setErrorType(ErrorsActivity.ErrorType.NO_INTERNET_CONNECTION).build()
        // The extra's key is the Error class's simple name, the same key both tests use.
        tv.start(Intent(RuntimeEnvironment.getApplication(), ErrorsActivity::class.java).putExtra(ErrorsActivity.Error::class.java.simpleName, error))
        val screen = tv.top()!!
        // the retry button, with its word, has the focus
        val focus = tv.show("error").lines().last { it.startsWith("focus:") }
        // The focus line is passed as the failure message, so a failure shows what had the focus.
        assertTrue(focus, focus.contains("#btn_action_1 \"Повторить\""))
        tv.step("OK")
        assertTrue(screen.isFinishing)
        // The expected code is RESULT_FIRST_USER, not RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).resultCode)
        assertEquals(ErrorsActivity.Action.RETRY, shadowOf(screen).resultIntent.getSerializableExtra(ErrorsActivity.Action.ACTION_TYPE))
    }

    @Test
    fun `an error without a description, as a sign-in error without a message has, opens and returns its action`() {
        val tv = Tv(Path.of("target/tv-test"))
        // The description is set to null explicitly.
        val error = ErrorsActivity.Error.newBuilder().setErrorType(ErrorsActivity.ErrorType.CUSTOM_ERROR_ONE_ACTION)
            .setAction(ErrorsActivity.Action.CUSTOM, 0).setImage(R.drawable.internet_svg).setDescription(null).build()
        // the extras reach the error screen as a parcel, as they do on a device
        val parcel = Parcel.obtain()
        // Writing the whole intent to a parcel and reading it back sends the Error extra through
        // parcelling.
        Intent(RuntimeEnvironment.getApplication(), ErrorsActivity::class.java)
            .putExtra(ErrorsActivity.Error::class.java.simpleName, error).writeToParcel(parcel, 0)
        // Without resetting the position to 0, reading would start where writing ended.
        parcel.setDataPosition(0)
        // The extras class loader lets the Error extra be read back into the app's classes.
        val intent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(ErrorsActivity::class.java.classLoader) }
        // The parcel goes back to the pool once the intent has been read from it.
        parcel.recycle()
        tv.start(intent)
        val screen = tv.top()!!
        assertTrue(screen is ErrorsActivity)
        // its button, "Повторить", is below the focused view
        tv.step("DOWN")
        tv.step("OK")
        assertTrue(screen.isFinishing)
        // Only the action is checked here, not the result code.
        assertEquals(ErrorsActivity.Action.CUSTOM, shadowOf(screen).resultIntent.getSerializableExtra(ErrorsActivity.Action.ACTION_TYPE))
    }
}
