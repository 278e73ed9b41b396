package app.di9

import androidx.leanback.widget.b_2
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import connection.ConnectionErrorMessageProvider
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import favorites.FavoritesDataSource
import favoritescontent.FavoritesContentRepository
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.common.android.ResourceHelper
import statistics.StatisticSender

/**
 * The qualifier here is the fully qualified java.name of GridTypedPayload.SettingItem.Favorites,
 * not a simpleName as in the other grid modules. Lookups must use the fully qualified form.
 */
object FavoritesModuleDefinition : (Vi.a_2) -> Unit {
    object FavoritesInteractorFactory : (aj.a_2, Xi.a_2) -> ContentRepository {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ContentRepository = create(scope, parameters)

        /**
         * FavoritesDataSource is resolved unqualified. The parameters argument is not read.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): ContentRepository =
            FavoritesContentRepository(scope.b(FavoritesDataSource::class, null, null))
    }

    object FavoritesViewModelFactory : (aj.a_2, Xi.a_2) -> GridPresenterBase {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase = create(scope, parameters)

        /**
         * The repository qualifier must match the java.name string that the interactor definition
         * below is declared with. Otherwise this lookup misses.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase =
            GridPresenterBase(scope.b(ContentRepository::class,
                Yi.b_2.b(GridTypedPayload.SettingItem.Favorites::class.java.name), null),
                scope.b(ResourceHelper::class, null, null),
                scope.b(GridPayloadMapper::class, null, null),
                scope.b(GridNavigator::class, null, null),
                scope.b(ConnectionErrorMessageProvider::class, null, null))
    }

    object FavoritesPresenterFactory : (
        aj.a_2,
        Xi.a_2,
    ) -> b_2 {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): b_2 = create(scope, parameters)

        /**
         * A new LabelPosterDelegate is built for each call.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): b_2 =
            b_2(LabelPosterDelegate())
    }

    object FavoritesSourceFactory : (aj.a_2, Xi.a_2) -> ItemMapper {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ItemMapper = create(scope, parameters)

        fun create(scope: aj.a_2, parameters: Xi.a_2): ItemMapper =
            VodNavigator(scope.b(StatisticSender::class, null, null))
    }

    override fun invoke(module: Vi.a_2): Unit = defineModule(module = module)

    fun defineModule(module: Vi.a_2) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = Yi.b_2.b(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val scopeRegistry = Zi.c_2.e
        // The repository and the VodNavigator mapper are marked Singleton. The grid presenter and
        // the card presenter are marked Factory.
        val interactorFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ContentRepository::class,
            interactorQualifier, FavoritesInteractorFactory, Ri.d_2.Singleton, emptyList()))
        module.f(interactorFactory)
        if (module.e()) {
            module.h(interactorFactory)
        }
        Ri.e_2(module, interactorFactory)

        // This must stay textually equal to interactorQualifier for the lookup in
        // FavoritesViewModelFactory to succeed.
        val viewModelQualifier = Yi.b_2.b(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val viewModelFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), GridPresenterBase::class,
            viewModelQualifier, FavoritesViewModelFactory, Ri.d_2.Factory, emptyList()))
        module.f(viewModelFactory)
        Ri.e_2(module, viewModelFactory)

        val presenterQualifier = Yi.b_2.b(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val presenterFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), b_2::class,
            presenterQualifier, FavoritesPresenterFactory, Ri.d_2.Factory, emptyList()))
        module.f(presenterFactory)
        Ri.e_2(module, presenterFactory)

        val sourceQualifier = Yi.b_2.b(GridTypedPayload.SettingItem.Favorites::class.java.name)
        val sourceFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ItemMapper::class,
            sourceQualifier, FavoritesSourceFactory, Ri.d_2.Singleton, emptyList()))
        module.f(sourceFactory)
        if (module.e()) {
            module.h(sourceFactory)
        }
        Ri.e_2(module, sourceFactory)
    }
}
