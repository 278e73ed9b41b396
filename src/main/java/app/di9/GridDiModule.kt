/*
 * Binds the Koin definitions for the generic grid screen, keyed by the string "GridFragment". It
 * provides a shared repository built from ServicePackageGateway, imported here under the alias
 * ServicePackageDataSource2. It also provides a GridPresenterBase view-model wired to that
 * repository, a new poster adapter per lookup, and a shared ContentDetailsAction item mapper fed
 * by ChannelsProvider. Unlike the other two modules, items come from a service-package source
 * rather than ContentApi.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.categories.ChannelsProvider
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import feed.ServicePackageItemsUseCase
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.ContentDetailsAction
import app.navigation.ItemMapper
import app.orientation.PosterAdapter
import com.zenrorio.service.api.ServicePackageGateway as ServicePackageDataSource2
import com.zenrorio.feature.grid.GridFragment
import app.time.ContentRepository
import com.zenrorio.feature.grid.GridPayloadMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GridDiModule {
    // Every definition is qualified by the simple name of the screen class
    val module: Module = module {
        // single: the presenter below and any other lookup with this qualifier receive the same
        // ServicePackageItemsUseCase.
        single<ContentRepository>(named(GridFragment::class.java.simpleName)) {
            val useCaseFactory = get<ServicePackageDataSource2>()
            ServicePackageItemsUseCase(useCaseFactory)
        }
        viewModel<GridPresenterBase>(named(GridFragment::class.java.simpleName)) {
            // The qualifier must match the single above, or Koin resolves a different or missing
            // ContentRepository.
            val repository = get<ContentRepository>(named(GridFragment::class.java.simpleName))
            val resourses = get<ResourceHelper>()
            val mapper = get<GridPayloadMapper>()
            val navigator = get<GridNavigator>()
            val errorHandler = get<ConnectionErrorMessageProvider>()
            GridPresenterBase(
                repository,
                resourses,
                mapper,
                navigator,
                errorHandler
            )
        }
        // factory: each lookup builds a new ArrayObjectAdapter with its own PosterAdapter, so screens never share
        // one.
        factory<ArrayObjectAdapter>(named(GridFragment::class.java.simpleName)) {
            ArrayObjectAdapter( PosterAdapter(true) )
        }
        // This mapper needs ChannelsProvider rather than StatisticSender, unlike the catchup and
        // VOD mappers.
        single<ItemMapper>(named(GridFragment::class.java.simpleName)) {
            val channelsProvider = get<ChannelsProvider>()
            ContentDetailsAction(channelsProvider)
        }
    }
}
