/*
 * Registers the person-card VOD grid with Koin, in the same shape as the more-info module but
 * backed by PersonVodPageFetcher. The repository and ItemMapper are created once per container,
 * and the presenter and adapter are rebuilt on each lookup.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.feature.grid.GridTypedPayload
import org.koin.core.qualifier.named
import org.koin.dsl.module
import person.vod.PersonVodPageFetcher

val personCardVodItemModule = module {
    // The qualifier is the payload type's full JVM class name, so only a get() with that exact
    // named qualifier reaches this fetcher.
    single<ContentRepository>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        PersonVodPageFetcher(
            get()
        )
    }
    factory {
        GridPresenterBase(
            get(named(GridTypedPayload.PersonCard.VodItem::class.java.name)),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory {
        ArrayObjectAdapter(
            LabelPosterDelegate(
            )
        )
    }

    single<ItemMapper>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        VodNavigator(get())
    }
}
