/*
 * Registers the program-group search grid with Koin. ProgramGroupRepositoryImpl is its
 * ContentRepository and SearchResultAction is its ItemMapper, both singletons under the payload
 * class name.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.SearchResultAction
import app.time.ContentRepository
import app.ui.cards.TimelineAdapter
import com.zenrorio.feature.grid.GridTypedPayload
import org.koin.core.qualifier.named
import org.koin.dsl.module
import search.ProgramGroupRepositoryImpl

val searchProgramGroupItemModule = module {
    single<ContentRepository>(named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        ProgramGroupRepositoryImpl(
            get()
        )
    }
    factory {
        // This presenter takes six arguments: the qualified repository first, and the rest
        // resolved by type.
        GridPresenterBase(
            get(named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factory {
        // Rows are presented with TimelineAdapter instead of a poster delegate, and each lookup
        // gets a new, empty adapter.
        ArrayObjectAdapter(
            TimelineAdapter()
        )
    }
    single<ItemMapper>(named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        SearchResultAction(get())
    }
}
