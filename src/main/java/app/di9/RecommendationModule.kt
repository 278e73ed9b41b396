/*
 * Registers in Koin the parts of one grid screen for service package banners: a content
 * repository, a GridPresenterBase view model, a row adapter and an item mapper, all under one
 * string qualifier. The view model is handed the qualified repository, and its other four
 * dependencies are resolved without a qualifier. Callers must use the same qualifier to get this
 * set of parts.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.cards.ServicePackageBannerAdapter
import com.zenrorio.showcase.recommendations.RecommendationImpl
import feed.FeedUseCaseImpl
import app.navigation.ItemMapper
import app.navigation.ServicePackageAction
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.grid3.GridPresenterBase
import app.time.ContentRepository

/** Grid definitions for service package banners, qualified by the banner item's simple class name. */
object RecommendationModule {

    val module = module {
        // For a nested class, simpleName is only its own name, without the outer class or the
        // package.
        single<ContentRepository>(named(RecommendationImpl.Banner.ServicePackageItem::class.java.simpleName)) { FeedUseCaseImpl(get()) }

        viewModel<GridPresenterBase>(named(RecommendationImpl.Banner.ServicePackageItem::class.java.simpleName)) {
            GridPresenterBase(
                get(named(RecommendationImpl.Banner.ServicePackageItem::class.java.simpleName)),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory<ArrayObjectAdapter>(named(RecommendationImpl.Banner.ServicePackageItem::class.java.simpleName)) {
            ArrayObjectAdapter(ServicePackageBannerAdapter())
        }

        // As a single, one ServicePackageAction is shared by every lookup under this qualifier.
        single<ItemMapper>(named(RecommendationImpl.Banner.ServicePackageItem::class.java.simpleName)) {
            ServicePackageAction()
        }
    }
}
