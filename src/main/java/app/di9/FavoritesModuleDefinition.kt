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
import com.zenrorio.watch.favorite.FavoriteGateway
import favoritescontent.FavoritesContentRepository
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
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
 * Registers the Favorites grid's repository, presenter, adapter and item mapper in the root scope.
 * All four use one qualifier, built from the full binary name of
 * GridTypedPayload.SettingItem.Favorites. defineModule runs when Koin invokes this object on the
 * module, turning each nested factory into a definition. The repository and item mapper are
 * singletons, while the presenter and adapter are factories. Each presenter gets the shared
 * repository by looking it up under the same qualifier.
 */
object FavoritesModuleDefinition : (Module) -> Unit {
    /**
     * As a singleton, the FavoritesContentRepository is built once and then reused by every
     * Favorites-qualified lookup.
     */
    object FavoritesInteractorFactory : (Scope, ParametersHolder) -> ContentRepository {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ContentRepository = create(scope, parameters)

        /**
         * FavoriteGateway is resolved unqualified. The parameters argument is not read.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ContentRepository =
            FavoritesContentRepository(scope.get(FavoriteGateway::class, null, null))
    }

    object FavoritesViewModelFactory : (Scope, ParametersHolder) -> GridPresenterBase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GridPresenterBase = create(scope, parameters)

        /**
         * This uses java.name, not simpleName, so the qualifier reads
         * com.zenrorio.feature.grid.GridTypedPayload$SettingItem$Favorites, with $ between nested
         * classes. It must match defineModule exactly, and it differs in form from the short names
         * the other modules use.
         */
        fun create(scope: Scope, parameters: ParametersHolder): GridPresenterBase =
            GridPresenterBase(scope.get(ContentRepository::class,
                named(GridTypedPayload.SettingItem.Favorites::class.java.name), null),
                scope.get(ResourceHelper::class, null, null),
                scope.get(GridPayloadMapper::class, null, null),
                scope.get(GridNavigator::class, null, null),
                scope.get(ConnectionErrorMessageProvider::class, null, null))
    }

    object FavoritesPresenterFactory : (
        Scope,
        ParametersHolder,
    ) -> ArrayObjectAdapter {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter = create(scope, parameters)

        /**
         * A new adapter with its own LabelPosterDelegate is built on every request, so screens
         * never share row contents.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ArrayObjectAdapter =
            ArrayObjectAdapter(LabelPosterDelegate())
    }

    object FavoritesSourceFactory : (Scope, ParametersHolder) -> ItemMapper {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ItemMapper = create(scope, parameters)

        /**
         * The genre module registers the same VodNavigator type, but each module keeps its own
         * singleton under its own qualifier.
         */
        fun create(scope: Scope, parameters: ParametersHolder): ItemMapper =
            VodNavigator(scope.get(StatisticSender::class, null, null))
    }

    override fun invoke(module: Module): Unit = defineModule(module = module)

    fun defineModule(module: Module) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = named(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val scopeRegistry = org.koin.core.registry.ScopeRegistry.Companion
        val interactorFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ContentRepository::class,
            interactorQualifier, FavoritesInteractorFactory, Kind.Singleton, emptyList()))
        // The key joins type, qualifier and root scope, so this ContentRepository sits beside
        // other modules' ContentRepository definitions.
        module.indexPrimaryType(interactorFactory)
        // favoritesModule passes false, so eager creation is skipped and the repository is first
        // built when a presenter asks for it.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(interactorFactory)
        }
        KoinDefinition(module, interactorFactory)

        // named returns value-equal qualifiers, so recomputing it in each block yields the same
        // key four times.
        val viewModelQualifier = named(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val viewModelFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, GridPresenterBase::class,
            viewModelQualifier, FavoritesViewModelFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(viewModelFactory)
        KoinDefinition(module, viewModelFactory)

        val presenterQualifier = named(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val presenterFactory = org.koin.core.instance.FactoryInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ArrayObjectAdapter::class,
            presenterQualifier, FavoritesPresenterFactory, Kind.Factory, emptyList()))
        module.indexPrimaryType(presenterFactory)
        KoinDefinition(module, presenterFactory)

        val sourceQualifier = named(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val sourceFactory = org.koin.core.instance.SingleInstanceFactory(BeanDefinition(scopeRegistry.rootScopeQualifier, ItemMapper::class,
            sourceQualifier, FavoritesSourceFactory, Kind.Singleton, emptyList()))
        module.indexPrimaryType(sourceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sourceFactory)
        }
        KoinDefinition(module, sourceFactory)
    }
}
