package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.GridTypedPayload
import coredata.CoreDataRepository
import app.ui.delegates.BadgedPosterDelegate
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.grid3.GridPresenterBase
import app.time.ContentRepository

/** Grid definitions for the purchase settings item, qualified by the payload's class name. */
object PurchaseModule {

    val module = module {

        // The qualifier is the binary class name, with nested classes joined by $, not the simple
        // name. A lookup must build it the same way or nothing matches.
        single<ContentRepository>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) { CoreDataRepository(get()) }

        viewModel<GridPresenterBase>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
            GridPresenterBase(get(named(GridTypedPayload.SettingItem.Purchase::class.java.name)), get(), get(), get(), get())
        }

        // Built as a factory, so each resolution gets a new ArrayObjectAdapter and delegate.
        factory<ArrayObjectAdapter>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) { ArrayObjectAdapter(BadgedPosterDelegate()) }

        single<ItemMapper>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) { VodNavigator(get()) }
    }
}
