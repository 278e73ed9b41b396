/*
 * Wires the more-info VOD grid into Koin. The ContentRepository and ItemMapper are singletons
 * keyed by the payload class's name. GridPresenterBase and its ArrayObjectAdapter are factories,
 * so each request builds new ones.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import app.vod.feed.VodDetailUseCase
import com.zenrorio.feature.grid.GridTypedPayload
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moreInfoVodItemModule = module {
    single<ContentRepository>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        VodDetailUseCase(
            get()
        )
    }
    factory {
        // The only qualified argument is the repository registered above. The other four resolve
        // by type from whatever modules are loaded.
        GridPresenterBase(
            get(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)),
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
    single<ItemMapper>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        VodNavigator(get())
    }
}
