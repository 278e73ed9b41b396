package com.zenrorio.phoenix.helpers

import android.app.Application
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.core.mds.api.MDSInteractor
import com.zenrorio.core.room.DbChannel
import com.zenrorio.drminteractorlib.ContentDesc
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.helpers.ExceptionHelper.OTTERROREXCEPTION
import com.zenrorio.tricoloronline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.StandInServers

/** A live channel is refused while the MDS is unreached, then without sign-in, then without a subscription. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExceptionHelperTest {

    @Test
    fun channelGuardsTakeTheMdsThenSignInThenSubscription() {
        App.init(RuntimeEnvironment.getApplication())
        val helper = ExceptionHelper.getInstance()
        val channel = DbChannel(dbContentStatus = ContentDesc.ContentStatus.UNPAID)

        // Runs before the servers are started and before any connection update, so the MDS check
        // refuses the channel.
        val offline = helper.checkChannelForException(channel)
        assertEquals(OTTERROREXCEPTION.EXCEPTION_MDS_IS_NOT_AVAILABLE, offline.exceptionType)
        assertEquals("", offline.message)

        // Starting the servers and then refreshing the connection state is what lets the later
        // checks get past the MDS.
        StandInServers.start()
        (MDSInteractor.instance as MDSInteractor).updateConnectionState()
        val drm = DrmInteractor.instance as DrmInteractor
        // Set directly on the shared instance, so it holds for later calls in this process.
        drm.isAuthorized = false
        val unauthorized = helper.checkChannelForException(channel)
        assertEquals(OTTERROREXCEPTION.EXCEPTION_3, unauthorized.exceptionType)
        assertEquals(App.context.getString(R.string.recomm_err_unauthorized), unauthorized.message)

        drm.isAuthorized = true
        // Signed in but unpaid gives EXCEPTION_4 here, not the EXCEPTION_3 of the unauthorized
        // case.
        assertEquals(OTTERROREXCEPTION.EXCEPTION_4, helper.checkChannelForException(channel).exceptionType)

        // Changes the same channel object that the earlier checks used.
        channel.setContentStatus(ContentDesc.ContentStatus.ALLOWED)
        assertNull(helper.checkChannelForException(channel))
    }
}
