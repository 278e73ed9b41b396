/*
 * Runs ExceptionHelper.checkChannelForException against interface stubs built by answering and
 * walks one helper through its guards by changing four fields between calls. The stub lambdas read
 * those fields, so each call sees the current values rather than the values at construction.
 * Turning mdsOnline off yields the MDS error first. After that, the two sign-in flags and the live
 * status decide between EXCEPTION_3 and no error.
 */
package com.zenrorio.feature.tvguide.error

import android.app.Application
import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelContentDescriptionImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.phoenix.App
import com.zenrorio.tv.model.Channel
import com.zenrorio.walle.ContentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The TV guide's channel guard: the MDS first, then sign-in, then the channel's subscription. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExceptionHelperTest {

    /**
     * The stubs read these on every call. The defaults pass the MDS check and the first sign-in
     * check, but leave the channel unpaid and not authorized for it.
     */
    private var mdsOnline = true
    private var authorizedAny = true
    private var authorized = false
    private var live = ContentStatus.CS_UNPAID

    /** Answers the named methods of an interface, and nothing else is called by the guard. */
    private inline fun <reified T> answering(vararg answers: Pair<String, () -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name]?.invoke() ?: error("unexpected call: ${method.name}")
        } as T

    @Test
    fun channelGuardsTakeTheMdsThenSignInThenSubscription() {
        App.init(RuntimeEnvironment.getApplication())
        // Any method not named here fails with "unexpected call", so a new collaborator call
        // inside the guard breaks this test. The status is rebuilt on every call with live in all
        // three status slots.
        val helper = ExceptionHelper(
            answering<DrmInteractor>("isAuthorizedAny" to { authorizedAny }, "isAuthorized" to { authorized }),
            answering<ChannelsProvider>("getContentStatusForChannel" to { ChannelContentDescriptionImpl("c1", live, live, live, 0, 0) }),
            answering<OttSignalStatusHelper>("isMdsOnline" to { mdsOnline })
        )
        // "c1" matches the content id in the status that the provider stub returns.
        val channel = answering<Channel>("getContentId" to { "c1" })
        val unauthorizedText = RuntimeEnvironment.getApplication().getString(R.string.recomm_err_unauthorized)

        mdsOnline = false
        // With the other fields at their defaults this call would give EXCEPTION_3, as the check
        // after authorizedAny is restored shows. Getting the MDS error instead shows that the MDS
        // check comes first, and that error carries an empty message.
        val offline = helper.checkChannelForException(channel)!!
        assertEquals(OttErrorException.EXCEPTION_MDS_IS_NOT_AVAILABLE, offline.exceptionType)
        assertEquals("", offline.message)

        mdsOnline = true
        authorizedAny = false
        val signedOut = helper.checkChannelForException(channel)!!
        assertEquals(OttErrorException.EXCEPTION_3, signedOut.exceptionType)
        assertEquals(unauthorizedText, signedOut.message)

        authorizedAny = true
        // Signed in but not authorized for an unpaid channel still yields EXCEPTION_3; its message
        // is not checked here.
        assertEquals(OttErrorException.EXCEPTION_3, helper.checkChannelForException(channel)!!.exceptionType)

        // Authorization alone clears the guard, even though the live status is still CS_UNPAID.
        authorized = true
        assertNull(helper.checkChannelForException(channel))

        // The other way through: authorization is off and only the live status allows the channel.
        authorized = false
        live = ContentStatus.CS_ALLOWED
        assertNull(helper.checkChannelForException(channel))
    }
}
