/*
 * Wires the watch-history grid into Koin by registering an interactor, view model, card presenter,
 * row adapter and click handler under one shared qualifier. Consumers must ask for these with the
 * same qualifier, and the adapter resolves the presenter registered here.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.clicks.MelneNiaItemClicked
import com.zenrorio.feature.grid.clicks.MelneNiaItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractorImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.WatchHistoryCardPresenter
import com.zenrorio.watch.history.WatchHistoryItem
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridMelneNiaModule = module(createdAtStart = false) {
    // The qualifier is the simple class name, so every lookup below depends on that name staying
    // the same.
    val recommendationsTag = named(RecommendationImpl.WatchHistory::class.java.simpleName)

    single<Interactor.PaginationInteractor<*, *>>(recommendationsTag) { GetMelneNiaInteractorImpl(get()) }

    // A factory gives each injection its own view model. Only the first argument is looked up
    // under the tag, so the rest use unqualified bindings.
    factory(recommendationsTag) {
        GridViewModel<RecommendationImpl.WatchHistory>(
            get(recommendationsTag),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<CardPresenter<WatchHistoryItem>>(recommendationsTag) { WatchHistoryCardPresenter(get<EpisodeToEpisodeNameMapper>()) }

    // Koin matches on the erased class, so this CardPresenter<*> lookup finds the presenter bound
    // above.
    factory(recommendationsTag) {
        ArrayObjectAdapter(
            get<CardPresenter<*>>(
                recommendationsTag
            )
        )
    }

    single<GridItemClicked<MelneNiaItemClicked.Param>>(recommendationsTag) {
        MelneNiaItemClickedImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
