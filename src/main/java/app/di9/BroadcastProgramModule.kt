/*
 * Registers the broadcast program feed with Koin, naming each definition after the
 * BroadCastProgram class's simple name so it does not clash with other feeds binding the same
 * types. Each presenter lookup builds a GridPresenterBase wired to the named FeedLoadUseCaseImpl
 * repository.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.cards.CollectionItemAdapter
import com.zenrorio.showcase.recommendations.RecommendationImpl.Banner.BroadCastProgram
import app.time.ContentRepository
import app.navigation.EpgEventAction
import app.navigation.ItemMapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.grid3.GridPresenterBase
import app.showcase.FeedLoadUseCaseImpl

/**
 * DI-модуль ленты эфирной программы.
 */
val broadcastProgramModule = module {
    single<ContentRepository>(named(BroadCastProgram::class.java.simpleName)) {
        FeedLoadUseCaseImpl(get())
    }
    // A factory, so every lookup returns a new presenter, while the repository it receives stays
    // the one shared single.
    factory<GridPresenterBase>(named(BroadCastProgram::class.java.simpleName)) {
        GridPresenterBase(
                interactor = get(named(BroadCastProgram::class.java.simpleName)),
                resources = get(),
                payloadMapper = get(),
                itemMapper = get(),
                exceptionMapper = get()
        )
    }
    factory(named(BroadCastProgram::class.java.simpleName)) { ArrayObjectAdapter(CollectionItemAdapter())
    }
    single<ItemMapper>(named(BroadCastProgram::class.java.simpleName)) {
        EpgEventAction(get())
    }
}
