/*
 * Declares the banner collection bindings in a Koin module: one shared content repository and one
 * shared item mapper, plus a new grid presenter and card adapter on each request. All four carry
 * the same qualifier, so a lookup must name it to reach these bindings rather than unqualified
 * ones of the same types.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.time.ContentRepository
import com.zenrorio.showcase.recommendations.RecommendationImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object BannerModuleDefinition : (Module) -> Unit {
    /**
     * The qualifier is the Java simple name of the nested class, so for
     * RecommendationImpl.Banner.CollectionItem the key is just "CollectionItem", without the
     * enclosing names.
     */
    override fun invoke(module: Module) {
        // Data source
        module.single<ContentRepository>(
            qualifier = named(
                RecommendationImpl
                    .Banner
                    .CollectionItem::class
                    .java
                    .simpleName,
            ),
            definition = BannerRepositoryDefinition,
        )
        module.factory<GridPresenterBase>(
            qualifier = named(
                RecommendationImpl
                    .Banner
                    .CollectionItem::class
                    .java
                    .simpleName,
            ),
            definition = BannerViewModelDefinition,
        )
        // This is a factory, not a single, so each caller gets its own adapter and no two rows
        // share one item list.
        module.factory<ArrayObjectAdapter>(
            qualifier = named(
                RecommendationImpl
                    .Banner
                    .CollectionItem::class
                    .java
                    .simpleName,
            ),
            definition = BannerPresenterDefinition,
        )
        module.single<ItemMapper>(
            qualifier = named(
                RecommendationImpl
                    .Banner
                    .CollectionItem::class
                    .java
                    .simpleName,
            ),
            definition = BannerUseCaseDefinition,
        )
    }
}
