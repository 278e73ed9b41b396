package app.di9

import androidx.leanback.widget.b_2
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

        // Built as a factory, so each resolution gets a new b_2 and delegate.
        factory<b_2>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) { b_2(BadgedPosterDelegate()) }

        single<ItemMapper>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) { VodNavigator(get()) }
    }
}
