/*
 * Checks InputMailViewModel's e-mail validation using a real MailValidatorImpl over Android's
 * e-mail pattern, a StatisticSender that drops every event, and resources from the Robolectric
 * application. Every check first runs idle(), which drains the main looper, so queued results
 * reach emailError, continueButtonState and email before they are read.
 */
package com.zenrorio.feature.pay.pages.mail

import android.app.Application
import android.os.Looper
import androidx.core.util.PatternsCompat
import com.zenrorio.R
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.validator.MailValidatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The receipt e-mail step of a payment, with the validator that the app's Koin factory builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InputMailViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = InputMailViewModel(
        MailValidatorImpl(PatternsCompat.EMAIL_ADDRESS),
        object : StatisticSender { override fun sendStatistic(value: com.zenrorio.feature.statistic.core.RawStatisticEvent) = Unit },
        ResourcesProvider(app),
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anInvalidAddressShowsTheErrorAndKeepsContinueOffUntilAValidOne() {
        // "user@" has no domain, so the pattern rejects it and continue stays off.
        viewModel.validateEmail("user@")
        idle()
        assertEquals(app.getString(R.string.payment_offers_err_mail_invalid), viewModel.emailError.value)
        assertEquals(false, viewModel.continueButtonState.value)

        viewModel.validateEmail("user@example.ru")
        idle()
        assertNull(viewModel.emailError.value)
        assertEquals(true, viewModel.continueButtonState.value)
    }

    @Test
    fun onlyAValidAddressIsHandedOnAndAnEmptyFieldShowsNoError() {
        // Neither an invalid address nor null sets email. The later valid call shows that the same
        // method does set it.
        viewModel.validateEmailAndContinue("not an address")
        viewModel.validateEmailAndContinue(null)
        idle()
        assertNull(viewModel.email.value)

        // An empty field leaves the error cleared rather than reporting it as invalid.
        viewModel.validateEmail("")
        idle()
        assertNull(viewModel.emailError.value)

        viewModel.validateEmailAndContinue("user@example.ru")
        idle()
        assertEquals("user@example.ru", viewModel.email.value)
    }
}
