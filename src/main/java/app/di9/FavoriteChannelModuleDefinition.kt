// The inlined module DSL reads Koin's internal root scope qualifier and createdAtStart flag.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di9

import app.analytics3.StatisticsTracker
import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.cards.ProgramCardPresenter
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import errors.ConnectionErrorMessageProvider
import app.time.ContentRepository
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.ChannelNavigationImpl
import app.navigation.ItemMapper
import app.favorites.channels.FavoriteRecommendationsInteractorImpl
import app.common.android.ResourceHelper
import statistics.StatisticSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

/**
 * Registers four Koin definitions for the favorite-channel row, all in the root scope and keyed by
 * one qualifier: the simple name of RecommendationImpl.FavoriteChannel. When Koin invokes this
 * object on a module, defineModule wraps each nested factory object in a BeanDefinition and
 * indexes it. The presenter factory pulls the singleton ContentRepository from this same module
 * through that qualifier, so presenters built at different times share one repository. The
 * ItemMapper is also a singleton, while presenters and adapters are rebuilt on every request.
 */
object FavoriteChannelModuleDefinition : (Module) -> Unit {
    object FavoriteChannelInteractorFactory : (Scope, ParametersHolder) -> ContentRepository {
        /**
         * Koin calls invoke with the requesting scope. Any parameters passed to get are ignored,
         * because create never reads them.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): ContentRepository = create(scope, parameters)

        /**
         * Both collaborators are resolved without a qualifier, so each needs an unqualified
         * definition reachable from the scope. If one is missing, get throws when the repository
         * is first built.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ContentRepository =
            FavoriteRecommendationsInteractorImpl(
                scope.get(FavoriteChannelsGateway::class, null, null),
                scope.get(ChannelsApi::class, null, null))
    }

    object FavoriteChannelViewModelFactory : (Scope, ParametersHolder) -> GridPresenterBase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GridPresenterBase = create(scope, parameters)

        /**
         * This qualifier must equal the one defineModule uses for ContentRepository. Both use
         * RecommendationImpl.FavoriteChannel::class.java.simpleName, which is just
         * "FavoriteChannel", with no enclosing class or package. Changing one without the other
         * makes this lookup miss.
         */
        fun create(scope: Scope, parameters: ParametersHolder): GridPresenterBase =
            GridPresenterBase(scope.get(ContentRepository::class,
                named(RecommendationImpl.FavoriteChannel::class.java.simpleName), null),
                scope.get(ResourceHelper::class, null, null),
                scope.get(GridPayloadMapper::class, null, null),
                scope.get(GridNavigator::class, null, null),
                scope.get(ConnectionErrorMessageProvider::class, null, null))
    }

    /**
     * Every request returns a fresh, empty adapter with its own ProgramCardPresenter.
     */
    object FavoriteChannelPresenterFactory : (
        Scope,
        ParametersHolder,
    ) -> ArrayObjectAdapter {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter = create(scope, parameters)

        fun create(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter =
            ArrayObjectAdapter(ProgramCardPresenter())
    }

    /**
     * Registered as a singleton, so one ChannelNavigationImpl is shared by every lookup with this
     * qualifier.
     */
    object FavoriteChannelSourceFactory : (Scope, ParametersHolder) -> ItemMapper {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ItemMapper = create(scope, parameters)

        fun create(scope: Scope, parameters: ParametersHolder): ItemMapper =
            ChannelNavigationImpl(scope.get(StatisticSender::class, null, null),
                scope.get(StatisticsTracker::class, null, null))
    }

    override fun invoke(module: Module): Unit = defineModule(module = module)

    fun defineModule(module: Module) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = named(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        // Used only for its root scope qualifier, which puts every definition here in the root
        // scope.
        val scopeRegistry = org.koin.core.registry.ScopeRegistry.Companion
        val interactorFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ContentRepository::class,
            interactorQualifier, FavoriteChannelInteractorFactory, Kind.Singleton, emptyList()))
        // The index key combines type, qualifier and root scope qualifier. Other modules can
        // therefore register ContentRepository under other qualifiers without clashing.
        module.indexPrimaryType(interactorFactory)
        // favoriteChannelModule passes false, so this branch is skipped and the repository is
        // built on its first lookup.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(interactorFactory)
        }
        KoinDefinition(module, interactorFactory)

        val viewModelQualifier = named(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        // Factory definitions have no eager-creation step, so this block has no createdAtStart
        // check.
        val viewModelFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, GridPresenterBase::class,
            viewModelQualifier, FavoriteChannelViewModelFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(viewModelFactory)
        KoinDefinition(module, viewModelFactory)

        val presenterQualifier = named(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        val presenterFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ArrayObjectAdapter::class,
            presenterQualifier, FavoriteChannelPresenterFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(presenterFactory)
        KoinDefinition(module, presenterFactory)

        val sourceQualifier = named(RecommendationImpl.FavoriteChannel::class.java.simpleName)
        val sourceFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ItemMapper::class,
            sourceQualifier, FavoriteChannelSourceFactory, Kind.Singleton, emptyList()))
        module.indexPrimaryType(sourceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sourceFactory)
        }
        KoinDefinition(module, sourceFactory)
    }
}
