/*
 * Checks the text that mapThrowableToErrorMessage picks for each kind of failure, comparing it
 * with the app's real string resources loaded by Robolectric. Every case goes through one helper
 * that passes msg_err_nogsop as the caller's text for the no-MDS case. Connection errors get fixed
 * resources. Server, client and other meta errors give their message trimmed. Blank messages,
 * unauthorized meta errors, plain HTTP errors and unrelated throwables fall back to the
 * unexpected-error text.
 */
package com.zenrorio.feature.services

import android.app.Application
import com.zenrorio.R
import com.zenrorio.exceptions.MetaException
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The texts that the service package and subscription screens show for a failed request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceThrowableToMessageMapperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = ResourcesProvider(app)

    /**
     * The third argument is the text used for the no-MDS error, as the first test shows.
     */
    private fun map(throwable: Throwable) = mapThrowableToErrorMessage(throwable, resources, R.string.msg_err_nogsop)

    @Test
    fun connectionFailuresGetTheirOwnTextsAndTheCallerChoosesTheNoMdsOne() {
        assertEquals(app.getString(R.string.msg_err_nointernet), map(AppException.InternetServerException.NoInternetConnectionException))
        assertEquals(app.getString(R.string.msg_err_nogsop), map(AppException.InternetServerException.NoMdsConnectionException))
    }

    @Test
    fun serverTextsAreTrimmedAndBlankOrUnknownOnesFallBack() {
        // Leading and trailing whitespace, the newline included, is stripped from the server's
        // text.
        assertEquals("Нет средств", map(AppException.InAppError.ServerError(500, "  Нет средств \n", null)))
        assertEquals("Ошибка", map(AppException.InAppError.ClientError(400, "Ошибка", null)))
        // The meta error's text is its cause's message, trimmed.
        assertEquals("Срок истёк", map(MetaException.OtherMetaException(RuntimeException(" Срок истёк"))))
        assertEquals(app.getString(R.string.unexpected_error), map(MetaException.UnauthorizedMetaException(RuntimeException("401"))))
        // A message of only a space trims to blank and so falls back.
        assertEquals(app.getString(R.string.unexpected_error), map(AppException.InAppError.ClientError(400, " ", null)))
        assertEquals(app.getString(R.string.unexpected_error), map(AppException.InAppError.HttpException(502, "Bad gateway", null)))
        assertEquals(app.getString(R.string.unexpected_error), map(IllegalStateException("x")))
    }
}
