/*
 * Registers the channel feed with Koin under the ChannelItem class's simple name, so these
 * bindings can coexist with other feeds' definitions of the same types. The named repository is a
 * FeedLoadUseCaseImpl, which each new GridPresenterBase resolves through that qualifier.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.cards.ProgramCardPresenter
import com.zenrorio.showcase.recommendations.RecommendationImpl.Banner.ChannelItem
import app.time.ContentRepository
import app.navigation.ChannelNavigationImpl
import app.navigation.ItemMapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.grid3.GridPresenterBase
import app.showcase.FeedLoadUseCaseImpl

/**
 * DI-модуль ленты каналов.
 */
val channelItemModule = module {
    single<ContentRepository>(named(ChannelItem::class.java.simpleName)) {
        FeedLoadUseCaseImpl(get())
    }
    factory<GridPresenterBase>(named(ChannelItem::class.java.simpleName)) {
        GridPresenterBase(
                interactor = get(named(ChannelItem::class.java.simpleName)),
                resources = get(),
                payloadMapper = get(),
                itemMapper = get(),
                exceptionMapper = get()
        )
    }
    // A factory, so every lookup gets its own adapter with a fresh ProgramCardPresenter rather
    // than one shared instance.
    factory(named(ChannelItem::class.java.simpleName)) { ArrayObjectAdapter(ProgramCardPresenter()) }
    single<ItemMapper>(named(ChannelItem::class.java.simpleName)) {
        ChannelNavigationImpl(get(), get())
    }
}
