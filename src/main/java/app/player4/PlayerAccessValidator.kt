/*
 * Implements the player preconditions from connection state and parental control. ensureOnline
 * throws unless the state is ONLINE. ensureAccessAllowed calls it first and then rejects
 * restricted stream data. observeOnlineStatus wraps the connection-state flow so that each ONLINE
 * state is emitted as true, and either offline state ends collection with an exception.
 */
package app.player4

import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.connectivity.OttSignalStatusHelper
import app.player3.PlayerPreconditions
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerAccessValidator(
    private val playerParams: VodPlayerParams,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
) : PlayerPreconditions {

    @Throws(AppException.InternetServerException.NoInternetConnectionException::class)
    override fun ensureOnline() {
        // Any state other than ONLINE, such as NO_MDS, is reported here as no internet, unlike
        // observeOnlineStatus, which tells the two apart.
        if (ottSignalStatusHelper.getState() != ConnectionState.ONLINE) throw AppException.InternetServerException.NoInternetConnectionException
    }

    @Throws(
        ParentalControlCheckHelper.ProgramRestrictException::class,
        AppException.InternetServerException.NoInternetConnectionException::class
    )
    override fun ensureAccessAllowed() {
        ensureOnline()
        // The online check runs before parental control, so being offline is reported when both
        // apply; null stream data passes.
        playerParams.streamData?.takeIf {
            ParentalControlCheckHelper.isStreamRestrict(it)
        }?.let { throw ParentalControlCheckHelper.ProgramRestrictException() }
    }

    override fun observeOnlineStatus(): Flow<Boolean> = OnlineStatusFlow(ottSignalStatusHelper.getStateFlow())

    private class OnlineStatusFlow(private val connectionStates: Flow<ConnectionState>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            connectionStates.collect(OnlineStatusCollector(collector))
        }

        class OnlineStatusCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ConnectionState> {
            override suspend fun emit(value: ConnectionState) {
                // This flow never emits false; a lost connection reaches the collector as an
                // exception instead.
                when (value) {
                    ConnectionState.NO_INTERNET -> throw AppException.InternetServerException.NoInternetConnectionException
                    ConnectionState.NO_MDS -> throw AppException.InternetServerException.NoMdsConnectionException
                    ConnectionState.ONLINE -> collector.emit(true)
                }
            }
        }
    }
}
