/*
 * Registers the Koin definitions that assemble the watch history settings grid: a view model, the
 * content repository and item mapper it works with, and the list adapter that shows episodes. The
 * view model takes its repository by the shared qualifier, so it receives the single
 * WatchHistoryLoader defined below. Koin resolves each get only when a definition is requested, so
 * declaration order here does not matter.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import app.time.ContentRepository
import app.ui.delegates.EpisodeDelegate
import errors.ConnectionErrorMessageProvider
import app.grid3.GridPayloadViewModel
import app.grid3.GridPresenterBase
import app.grid.GridNavigator
import app.history.WatchHistoryLoader
import app.common.LabelStyleMapper
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.common.android.ResourceHelper
import statistics.StatisticSender
import app.title.TitleFormatter
import com.zenrorio.watch.history.WatchHistoryGateway

object WatchHistoryModuleHolder {
    val module = module {

        // Every binding here uses the WatchHistory payload class name as its qualifier, so a grid
        // must request its GridPresenterBase with that same name.
        viewModel<GridPresenterBase>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)) {
            // Only the ContentRepository lookup is qualified; the gateway, resource helper,
            // mapper, navigator and error provider come from unqualified definitions.
            GridPayloadViewModel(get<WatchHistoryGateway>(),
                get<ContentRepository>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)),
                get<ResourceHelper>(),
                get<GridPayloadMapper>(),
                get<GridNavigator>(),
                get<ConnectionErrorMessageProvider>()
            )
        }

        single<ContentRepository>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)) {
            // The untyped get() takes its type from the WatchHistoryLoader constructor parameter
            // and resolves it without a qualifier.
            WatchHistoryLoader(get())
        }

        single<ItemMapper>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)) {
            // As a single, one VodNavigator is created per Koin container and reused by every
            // caller asking for this qualifier.
            VodNavigator(get<StatisticSender>())
        }

        // Factory scope: each request builds a fresh ArrayObjectAdapter with its own EpisodeDelegate.
        factory<ArrayObjectAdapter>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)) {
            ArrayObjectAdapter(
                EpisodeDelegate(
                    get<TitleFormatter>(),
                    get<LabelStyleMapper>()
                )
            )
        }

    }
}
