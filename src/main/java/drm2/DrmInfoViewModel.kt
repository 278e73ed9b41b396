/*
 * Publishes one row built from sidebar sections to LiveData, first marking it loading and then
 * success. The sections are purchases, favourites and watch history, each with a localized title
 * and icon.
 */
package drm2

import com.zenrorio.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.browse.rows.LiveDataViewModel
import app.browse.rows.RowState
import app.common.android.ResourceHelper
import com.zenrorio.util.AppConfig
import app.sidebar.Section
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import app.util2.whenOrNull
import com.zenrorio.util.architecture.State
import kotlinx.coroutines.launch

class DrmInfoViewModel(
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper
) : LiveDataViewModel() {

    /**
     * Returns the session service's user id unchanged.
     */
    val drmMessage: String get() = drmInteractor.getUserId()

    @Suppress("UNCHECKED_CAST")
    private val rowsLiveData get() = mutableLiveData as MutableLiveData<State<MutableList<RowState>>>

    /**
     * An empty section list yields null, so no empty row is shown.
     */
    private fun createSection(list: List<Section>) = if (list.isNotEmpty()) {
        RowState(null, list)
    } else {
        null
    }

    private fun buildItems() {
        val items = mutableListOf<RowState>()
        val sections = mutableListOf<Section>()
        with(AppConfig) {
            whenOrNull(SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED, sections.add(Section.Purchases(resourcesProvider.getStringValue(R.string.watch_history_buy_films), R.drawable.ic_purchased_opt)))
            whenOrNull(FAVORITE_IS_ENABLED, sections.add(Section.Favourites(resourcesProvider.getStringValue(R.string.common_favorites), R.drawable.ic_favorites_opt)))
            whenOrNull(PRODG_WATCH_HISTORY_IS_ENABLED, sections.add(Section.WatchHistory(resourcesProvider.getStringValue(R.string.common_watch_history), R.drawable.ic_wathcing_opt)))
            createSection(sections)?.let { items.add(it) }
            // If no row was created, success is still posted, carrying an empty list.
            rowsLiveData.setSuccess(items)
        }
    }

    fun startLoading() {
        viewModelScope.launch {
            // Loading is posted before buildItems runs. Because buildItems is synchronous, the
            // success state follows right after within the same coroutine.
            rowsLiveData.setLoading()
            buildItems()
        }
    }
}
