/*
 * Serial variant of the VOD showcase screen that uses a Koin-injected SerialsViewModel as its
 * presenter. It also supplies the SERIAL banner config and the SerialsShowcase route.
 */
package serials.showcase

import app.analytics4.ItemState
import com.zenrorio.tools.helpers.constant.BannerType
import app.model.Mode
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.router.Pages
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import ui.showcase.VodShowcaseFragment

class SerialsShowcaseFragment : VodShowcaseFragment(), KoinComponent {
    private val viewModel: SerialsViewModel by viewModel()

    override val presenter: SerialsViewModel get() = viewModel
    override fun createConfig() = BannerType.SERIAL
    override fun getPagesRoute(): Pages = Pages.SerialsShowcase
    /**
     * Sets the page to Mode.Ninth on the shared showcase view model and reports the Hidden item
     * state.
     */
    override fun setupScreen() {
        showcaseViewModel.currentPage(Mode.Ninth)
        presenter.sendStat(ItemState.Hidden)
    }

    override fun openGenre(item: GridTypedPayload.GenrePayload) {
        // The genre payload is copied with isSerial set to true before it is bundled for the grid
        // activity, and the original payload is left unchanged.
        openGridActivity(GridActivityTyped.toBundle(item.copy(isSerial = true)))
    }
}
