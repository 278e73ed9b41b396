// The inlined module DSL reads Koin's internal root scope qualifier and createdAtStart flag.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import errors.ConnectionErrorMessageProvider
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import app.vod.feed.ContentApi
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.grid.GridNavigator
import app.grid3.FilteredGridPresenter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.common.android.ResourceHelper
import statistics.StatisticSender
import app.vod.usecase.VodGenreUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

/**
 * Wires the genre grid into Koin with four definitions. ContentRepository is a singleton
 * VodGenreUseCase over ContentApi, and GridPresenterBase is a factory that yields a
 * FilteredGridPresenter. The poster adapter is also a factory, and ItemMapper is a singleton
 * VodNavigator. All four share one root-scope qualifier, the simple name of
 * GridTypedPayload.GenrePayload, and the presenter factory finds the repository through it.
 * defineModule performs the registration when Koin invokes this object on a module.
 */
object GenreModuleDefinition : (Module) -> Unit {
    object GenreInteractorFactory : (Scope, ParametersHolder) -> ContentRepository {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ContentRepository = create(scope, parameters)

        /**
         * ContentApi is resolved unqualified, and the use case is created once and then reused by
         * every genre presenter.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ContentRepository =
            VodGenreUseCase(scope.get(ContentApi::class, null, null))
    }

    object GenreViewModelFactory : (Scope, ParametersHolder) -> GridPresenterBase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GridPresenterBase = create(scope, parameters)

        /**
         * Dependencies are resolved into locals first, in this order, so a missing definition
         * fails before any presenter is constructed. The constructor then takes them in a
         * different order, with the filters interactor first.
         */
        fun create(scope: Scope, parameters: ParametersHolder): GridPresenterBase {
            // The qualifier is "GenrePayload", the simple name without its enclosing
            // GridTypedPayload. It must stay equal to the one defineModule registers the
            // repository under.
            val contentRepository: ContentRepository = scope.get(ContentRepository::class,
                named(GridTypedPayload.GenrePayload::class.java.simpleName), null)
            val resourceHelper: ResourceHelper = scope.get(ResourceHelper::class, null, null)
            val payloadMapper: GridPayloadMapper = scope.get(GridPayloadMapper::class, null, null)
            val gridNavigator: GridNavigator = scope.get(GridNavigator::class, null, null)
            val filtersInteractor: FiltersConfigurationInteractor =
                scope.get(FiltersConfigurationInteractor::class, null, null)
            val errorMessageProvider: ConnectionErrorMessageProvider =
                scope.get(ConnectionErrorMessageProvider::class, null, null)
            // Callers receive a GridPresenterBase, so members specific to FilteredGridPresenter
            // are reachable only by casting. The extra FiltersConfigurationInteractor is what sets
            // this presenter apart from the two favorites modules.
            return FilteredGridPresenter(filtersInteractor,
                contentRepository,
                resourceHelper,
                payloadMapper,
                gridNavigator,
                errorMessageProvider)
        }
    }

    object GenrePresenterFactory : (
        Scope,
        ParametersHolder,
    ) -> ArrayObjectAdapter {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter = create(scope, parameters)

        /**
         * Uses the same LabelPosterDelegate card as the favorites grid, with a new adapter on each
         * request.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter =
            ArrayObjectAdapter(LabelPosterDelegate())
    }

    object GenreSourceFactory : (Scope, ParametersHolder) -> ItemMapper {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ItemMapper = create(scope, parameters)

        /**
         * Built the same way as in the favorites module, but registered under the genre qualifier,
         * so the two singletons are separate instances.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ItemMapper =
            VodNavigator(scope.get(StatisticSender::class, null, null))
    }

    override fun invoke(module: Module): Unit = defineModule(module = module)

    fun defineModule(module: Module) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = named(GridTypedPayload.GenrePayload::class.java.simpleName)
        // Supplies only the root scope qualifier, which places all four definitions in the root
        // scope.
        val scopeRegistry = org.koin.core.registry.ScopeRegistry.Companion
        val interactorFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ContentRepository::class,
            interactorQualifier, GenreInteractorFactory, Kind.Singleton, emptyList()))
        module.indexPrimaryType(interactorFactory)
        // genreModule passes false, so neither createdAtStart check queues anything, and both
        // singletons are built lazily.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(interactorFactory)
        }
        KoinDefinition(module, interactorFactory)

        val viewModelQualifier = named(GridTypedPayload.GenrePayload::class.java.simpleName)
        // Registered under GridPresenterBase, not FilteredGridPresenter, so lookups must ask for
        // the base type with this qualifier.
        val viewModelFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, GridPresenterBase::class,
            viewModelQualifier, GenreViewModelFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(viewModelFactory)
        KoinDefinition(module, viewModelFactory)

        val presenterQualifier = named(GridTypedPayload.GenrePayload::class.java.simpleName)
        val presenterFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ArrayObjectAdapter::class,
            presenterQualifier, GenrePresenterFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(presenterFactory)
        KoinDefinition(module, presenterFactory)

        val sourceQualifier = named(GridTypedPayload.GenrePayload::class.java.simpleName)
        val sourceFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ItemMapper::class,
            sourceQualifier, GenreSourceFactory, Kind.Singleton, emptyList()))
        module.indexPrimaryType(sourceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sourceFactory)
        }
        KoinDefinition(module, sourceFactory)
    }
}
