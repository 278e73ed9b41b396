/*
 * Wires the recommendation screens into Koin. Personal recommendations and VOD collections each
 * get a repository, a grid presenter, a Leanback adapter and an item mapper under the same string
 * qualifier. Koin tells these bindings apart by type, so one qualifier serves every kind. The
 * payload mappers, grid navigator and grid source are unqualified singletons shared by both.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid.GridItemMapper
import app.grid.GridNavigator
import app.grid.RecommendationsGridSource
import app.grid3.GridPresenterBase
import app.navigation.CollectionNavigationImpl
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.paging.ListUseCase
import app.showcase.ShowCaseInteractor
import app.showcase.grid.PayloadConverter
import app.time.ContentRepository
import app.ui.cards.RecommendationCardPresenter
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridPayloadMapperImpl
import com.zenrorio.feature.grid.GridPresenterFactory
import com.zenrorio.showcase.recommendations.RecommendationImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Each recommendation source gets its own repository, presenter, adapter and item mapper,
// qualified by the simple name of the source's class.
val module: Module = module {
    // The qualifier is the nested class's simple name, so this binding is reached only by asking
    // for a ContentRepository named "PersonalRecommendations".
    single<ContentRepository>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        ListUseCase(get())
    }
    single<ContentRepository>(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        ShowCaseInteractor(showCaseGateWay = get())
    }
    // Each get yields a new presenter. Its interactor is looked up with the same qualifier, which
    // ties it to the matching repository above. The other dependencies are resolved without a
    // qualifier.
    factory(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        GridPresenterBase(
            interactor = get(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)),
            resources = get(),
            payloadMapper = get(),
            itemMapper = get(),
            exceptionMapper = get()
        )
    }
    factory(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        GridPresenterBase(
            interactor = get(named(RecommendationImpl.VodCollection::class.java.simpleName)),
            resources = get(),
            payloadMapper = get(),
            itemMapper = get(),
            exceptionMapper = get()
        )
    }
    // Each get returns a new, empty adapter, so different screens never share an item list.
    factory(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        ArrayObjectAdapter(RecommendationCardPresenter())
    }
    factory(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        ArrayObjectAdapter(LabelPosterDelegate())
    }
    single<GridPayloadMapper> {
        GridPayloadMapperImpl()
    }
    single<GridNavigator> {
        GridItemMapper()
    }
    single<PayloadConverter> {
        // Written out in full because the imported name GridPayloadMapper refers to a different
        // type.
        app.showcase.grid.GridPayloadMapper()
    }
    single<RecommendationsGridSource> {
        GridPresenterFactory()
    }
    single<ItemMapper>(named(RecommendationImpl.PersonalRecommendations::class.java.simpleName)) {
        VodNavigator(get())
    }
    single<ItemMapper>(named(RecommendationImpl.VodCollection::class.java.simpleName)) {
        CollectionNavigationImpl(get())
    }
}
