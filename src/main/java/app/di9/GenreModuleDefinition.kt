package app.di9

import androidx.leanback.widget.b_2
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import connection.ConnectionErrorMessageProvider
import app.time.ContentRepository
import app.ui.delegates.LabelPosterDelegate
import app.vod.feed.ContentApi
import app.filters3.FiltersConfigurationInteractor
import app.grid.GridNavigator
import app.grid3.FilteredGridPresenter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.common.android.ResourceHelper
import statistics.StatisticSender
import app.vod.usecase.VodGenreUseCase

/**
 * Bindings for genre grids, all qualified by the simple name of GridTypedPayload.GenrePayload.
 * This matches the simpleName convention of the favourite-channel module.
 */
object GenreModuleDefinition : (Vi.a_2) -> Unit {
    object GenreInteractorFactory : (aj.a_2, Xi.a_2) -> ContentRepository {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ContentRepository = create(scope, parameters)

        /**
         * ContentApi is resolved unqualified.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): ContentRepository =
            VodGenreUseCase(scope.b(ContentApi::class, null, null))
    }

    object GenreViewModelFactory : (aj.a_2, Xi.a_2) -> GridPresenterBase {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase = create(scope, parameters)

        /**
         * Every dependency is resolved before construction, so a missing binding fails before any
         * presenter exists. Callers asking for GridPresenterBase under this qualifier get a
         * FilteredGridPresenter.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): GridPresenterBase {
            // The qualifier must equal the one the interactor is declared with below, or the genre
            // repository is not found.
            val contentRepository: ContentRepository = scope.b(ContentRepository::class,
                Yi.b_2.b(GridTypedPayload.GenrePayload::class.java.simpleName), null)
            val resourceHelper: ResourceHelper = scope.b(ResourceHelper::class, null, null)
            val payloadMapper: GridPayloadMapper = scope.b(GridPayloadMapper::class, null, null)
            val gridNavigator: GridNavigator = scope.b(GridNavigator::class, null, null)
            val filtersInteractor: FiltersConfigurationInteractor =
                scope.b(FiltersConfigurationInteractor::class, null, null)
            val errorMessageProvider: ConnectionErrorMessageProvider =
                scope.b(ConnectionErrorMessageProvider::class, null, null)
            // The constructor takes the filters interactor first, ahead of the repository. The
            // order here differs from the order of the lookups above.
            return FilteredGridPresenter(filtersInteractor,
                contentRepository,
                resourceHelper,
                payloadMapper,
                gridNavigator,
                errorMessageProvider)
        }
    }

    object GenrePresenterFactory : (
        aj.a_2,
        Xi.a_2,
    ) -> b_2 {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): b_2 = create(scope, parameters)

        /**
         * A new LabelPosterDelegate is built on every call, matching the favourites module.
         */
        fun create(scope: aj.a_2, parameters: Xi.a_2): b_2 =
            b_2(LabelPosterDelegate())
    }

    object GenreSourceFactory : (aj.a_2, Xi.a_2) -> ItemMapper {
        override fun invoke(scope: aj.a_2, parameters: Xi.a_2): ItemMapper = create(scope, parameters)

        fun create(scope: aj.a_2, parameters: Xi.a_2): ItemMapper =
            VodNavigator(scope.b(StatisticSender::class, null, null))
    }

    override fun invoke(module: Vi.a_2): Unit = defineModule(module = module)

    fun defineModule(module: Vi.a_2) {
        // Singleton definitions are prepared for eager creation only when the module asks for it
        val interactorQualifier = Yi.b_2.b(GridTypedPayload.GenrePayload::class.java.simpleName)
        val scopeRegistry = Zi.c_2.e
        // The repository is marked Singleton. The FilteredGridPresenter definition is marked
        // Factory.
        val interactorFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ContentRepository::class,
            interactorQualifier, GenreInteractorFactory, Ri.d_2.Singleton, emptyList()))
        module.f(interactorFactory)
        if (module.e()) {
            module.h(interactorFactory)
        }
        Ri.e_2(module, interactorFactory)

        // This must stay equal to interactorQualifier, because GenreViewModelFactory builds its
        // repository lookup from the same simple name.
        val viewModelQualifier = Yi.b_2.b(GridTypedPayload.GenrePayload::class.java.simpleName)
        val viewModelFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), GridPresenterBase::class,
            viewModelQualifier, GenreViewModelFactory, Ri.d_2.Factory, emptyList()))
        module.f(viewModelFactory)
        Ri.e_2(module, viewModelFactory)

        val presenterQualifier = Yi.b_2.b(GridTypedPayload.GenrePayload::class.java.simpleName)
        val presenterFactory = Ti.a_2(Ri.a_2(scopeRegistry.a(), b_2::class,
            presenterQualifier, GenrePresenterFactory, Ri.d_2.Factory, emptyList()))
        module.f(presenterFactory)
        Ri.e_2(module, presenterFactory)

        val sourceQualifier = Yi.b_2.b(GridTypedPayload.GenrePayload::class.java.simpleName)
        // VodNavigator is marked Singleton, so it takes the same conditional step as the
        // repository.
        val sourceFactory = Ti.d_2(Ri.a_2(scopeRegistry.a(), ItemMapper::class,
            sourceQualifier, GenreSourceFactory, Ri.d_2.Singleton, emptyList()))
        module.f(sourceFactory)
        if (module.e()) {
            module.h(sourceFactory)
        }
        Ri.e_2(module, sourceFactory)
    }
}
