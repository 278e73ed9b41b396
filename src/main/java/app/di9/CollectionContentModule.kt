/*
 * Registers the collection feed with Koin under the CollectionContentPayload class's simple name,
 * so its bindings do not clash with other feeds. The presenter is registered as GridPresenterBase
 * but built as a FilteredGridPresenter, which takes an items loader as well as the named
 * VodListUseCase repository.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.GridTypedPayload.CollectionContentPayload
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.grid3.FilteredGridPresenter
import app.grid3.GridPresenterBase
import app.vod.feed.VodListUseCase

/**
 * DI-модуль ленты подборки.
 */
val collectionContentModule = module {
    single<ContentRepository>(named(CollectionContentPayload::class.java.simpleName)) {
        VodListUseCase(get())
    }
    factory<GridPresenterBase>(named(CollectionContentPayload::class.java.simpleName)) {
        FilteredGridPresenter(
                interactor = get(named(CollectionContentPayload::class.java.simpleName)),
                resourcesProvider = get(),
                payloadMapper = get(),
                gridItemMapper = get(),
                itemsLoader = get(),
                exceptionMapper = get()
        )
    }
    factory(named(CollectionContentPayload::class.java.simpleName)) { ArrayObjectAdapter(LabelPosterDelegate()) }
    // Single scope, so one VodNavigator is kept in the Koin container and reused by every caller
    // that asks for this named ItemMapper.
    single<ItemMapper>(named(CollectionContentPayload::class.java.simpleName)) {
        VodNavigator(get())
    }
}
