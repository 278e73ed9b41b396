/*
 * Registers in Koin, under the simple name of HorizontalGridItem, a repository backed by
 * ServicePackageItemsUseCase, a GridPresenterBase view model, a poster row adapter and a
 * ContentDetailsAction mapper.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import feed.ServicePackageItemsUseCase
import app.navigation.ContentDetailsAction
import app.navigation.ItemMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.orientation.PosterAdapter
import app.grid3.GridPresenterBase
import app.subscriptions.HorizontalGridItem
import app.time.ContentRepository

/** Grid definitions qualified by the simple name of [HorizontalGridItem]. */
object SettingsModule {

    val module = module {

        single<ContentRepository>(named(HorizontalGridItem::class.java.simpleName)) {
            ServicePackageItemsUseCase(
                get()
            )
        }

        viewModel<GridPresenterBase>(named(HorizontalGridItem::class.java.simpleName)) {
            // The first argument is looked up with this qualifier, so the view model gets this
            // module's repository. The other four come from unqualified definitions.
            GridPresenterBase(get(named(HorizontalGridItem::class.java.simpleName)), get(), get(), get(), get())
        }

        // Unlike the singles, this is a factory, so every resolution creates a fresh ArrayObjectAdapter.
        factory<ArrayObjectAdapter>(named(HorizontalGridItem::class.java.simpleName)) { ArrayObjectAdapter(PosterAdapter(false)) }

        // As a single, one ContentDetailsAction instance is shared across lookups, while the
        // adapter above is rebuilt on each lookup.
        single<ItemMapper>(named(HorizontalGridItem::class.java.simpleName)) { ContentDetailsAction(get()) }
    }
}
