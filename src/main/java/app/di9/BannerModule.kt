/*
 * Registers a Koin module for a banner grid screen, binding every dependency under one qualifier
 * taken from the simple name of RecommendationImpl.Banner.IpVodImpl. The repository and item
 * mapper are singletons, while the presenter and adapter are rebuilt on each lookup.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.common.android.ResourceHelper
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.grid.GridNavigator
import app.grid3.FilteredGridPresenter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.showcase.FeedLoadUseCaseImpl
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import errors.ConnectionErrorMessageProvider
import org.koin.core.qualifier.named

abstract class BannerModule {
    companion object {
        val module = org.koin.dsl.module {
            val qualifier = named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)
            // The presenter below looks this repository up by the same qualifier, so the two
            // bindings must stay in step.
            single<ContentRepository>(qualifier) {
                FeedLoadUseCaseImpl(get())
            }
            // Each injection gets a new presenter, but all of them share the one repository
            // instance.
            factory<GridPresenterBase>(qualifier) {
                FilteredGridPresenter(
                    get<FiltersConfigurationInteractor>(),
                    get<ContentRepository>(qualifier),
                    get<ResourceHelper>(),
                    get<GridPayloadMapper>(),
                    get<GridNavigator>(),
                    get<ConnectionErrorMessageProvider>()
                )
            }
            // The binding type is inferred as ArrayObjectAdapter, so callers must ask for that
            // exact type with this qualifier.
            factory(qualifier) {
                ArrayObjectAdapter(LabelPosterDelegate())
            }
            single<ItemMapper>(qualifier) {
                VodNavigator(get())
            }
        }

    }

}
