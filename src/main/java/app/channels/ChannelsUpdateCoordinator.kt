/*
 * Restarts signal monitoring and the updater's timeout at once, then launches background
 * coroutines that load the app configuration, load the filters configuration and, when the big-TV
 * flag is on, run a channel sync. All launches share one scope built on a SupervisorJob, so a
 * failing child does not cancel its siblings or the scope. updateAll returns before any of these
 * loads finish.
 */
package app.channels

import app.channels3.ChannelsUpdateScheduler
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.util.AppConfig
import app.connectivity.OttSignalStatusHelper
import app.counter.ChannelSyncUseCase
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class ChannelsUpdateCoordinator(
    private val channelsUpdater: ChannelsUpdateScheduler,
    private val configInteractor: ConfigInteractor,
    private val filtersConfigurationInteractor: FiltersConfigurationInteractor,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : KoinComponent {
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    fun updateAll() {
        ottSignalStatusHelper.restartMonitoring()
        channelsUpdater.restartTimeout()
        startKoinCheck()
        scope.launch {
            configInteractor.loadConfiguration()
        }
        scope.launch {
            filtersConfigurationInteractor.getFiltersConfiguration()
        }
    }

    private fun startKoinCheck() {
        if (AppConfig.BIG_TV_IS_ENABLED) {
            scope.launch {
                // The sync use case is looked up from Koin only when this coroutine runs, not
                // passed in through the constructor.
                getKoin().get<ChannelSyncUseCase>().sync()
            }
        }
    }

    companion object {
        private val TAG = ChannelsUpdateCoordinator::class.java.simpleName
    }
}
