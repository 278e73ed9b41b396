package app.di9

import app.analytics3.StatisticsTracker
import androidx.leanback.widget.b_2
import app.ui.cards.ProgramCardPresenter
import app.showcase2.ChannelsApi
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import connection.ConnectionErrorMessageProvider
import app.time.ContentRepository
import favoritechannels.FavoriteChannelsGateway
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.ChannelNavigationImpl
import app.navigation.ItemMapper
import app.favorites.channels.FavoriteRecommendationsInteractorImpl
import app.common.android.ResourceHelper
import statistics.StatisticSender

/**
 * Declares four bindings for the favourite-channel grid. All of them use the simple name of
 * RecommendationImpl.FavoriteChannel as their qualifier, so any lookup must build its qualifier
 * from that same simple name.
 */
object FavoriteChannelModuleDefinition : (Vi.a_2) -> Unit {
    object FavoriteChannelInteractorFactory : (aj.a_2, Xi.a_2) -> ContentRepository {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ContentRepository = create(scope, parameters)

        /**
         * Both dependencies are resolved with no qualifier, so the scope must provide an
         * unqualified FavoriteChannelsGateway and an unqualified ChannelsApi.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): ContentRepository =
            FavoriteRecommendationsInteractorImpl(
                scope.b(FavoriteChannelsGateway::class, null, null),
                scope.b(ChannelsApi::class, null, null))
    }

    object FavoriteChannelViewModelFactory : (aj.a_2, Xi.a_2) -> GridPresenterBase {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase = create(scope, parameters)

        /**
         * The repository lookup uses the same qualifier that the interactor is declared with
         * below. If only one of the two strings changes, this lookup no longer finds the
         * favourite-channel repository.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase =
            GridPresenterBase(scope.b(ContentRepository::class,
                Yi.b_2.b(RecommendationImpl.FavoriteChannel::class.java.simpleName), null),
                scope.b(ResourceHelper::class, null, null),
                scope.b(GridPayloadMapper::class, null, null),
                scope.b(GridNavigator::class, null, null),
                scope.b(ConnectionErrorMessageProvider::class, null, null))
    }

    object FavoriteChannelPresenterFactory : (
        aj.a_2,
        Xi.a_2,
    ) -> b_2 {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): b_2 = create(scope, parameters)

        /**
         * A new ProgramCardPresenter is built on every call, and nothing is read from the scope.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): b_2 =
            b_2(ProgramCardPresenter())
    }

    object FavoriteChannelSourceFactory : (aj.a_2, Xi.a_2) -> ItemMapper {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ItemMapper = create(scope, parameters)

        /**
         * Both statistics dependencies are resolved unqualified.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): ItemMapper =
            ChannelNavigationImpl(scope.b(StatisticSender::class, null, null),
                scope.b(StatisticsTracker::class, null, null))
    }

    override fun invoke(module: Vi.a_2): Unit = defineModule(module = module)

    fun defineModule(module: Vi.a_2) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = Yi.b_2.b(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        val scopeRegistry = Zi.c_2.e
        // The repository is marked Singleton, while the grid presenter and card presenter below
        // are marked Factory.
        val interactorFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ContentRepository::class,
            interactorQualifier, FavoriteChannelInteractorFactory, Ri.d_2.Singleton, emptyList()))
        module.f(interactorFactory)
        if (module.e()) {
            module.h(interactorFactory)
        }
        Ri.e_2(module, interactorFactory)

        // This is computed again rather than reusing interactorQualifier. It must stay equal to
        // the qualifier used in FavoriteChannelViewModelFactory's repository lookup.
        val viewModelQualifier = Yi.b_2.b(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        val viewModelFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), GridPresenterBase::class,
            viewModelQualifier, FavoriteChannelViewModelFactory, Ri.d_2.Factory, emptyList()))
        module.f(viewModelFactory)
        Ri.e_2(module, viewModelFactory)

        val presenterQualifier = Yi.b_2.b(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        val presenterFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), b_2::class,
            presenterQualifier, FavoriteChannelPresenterFactory, Ri.d_2.Factory, emptyList()))
        module.f(presenterFactory)
        Ri.e_2(module, presenterFactory)

        val sourceQualifier = Yi.b_2.b(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        // The item mapper is marked Singleton, like the repository, so it takes the same
        // conditional step after it is added.
        val sourceFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ItemMapper::class,
            sourceQualifier, FavoriteChannelSourceFactory, Ri.d_2.Singleton, emptyList()))
        module.f(sourceFactory)
        if (module.e()) {
            module.h(sourceFactory)
        }
        Ri.e_2(module, sourceFactory)
    }
}
