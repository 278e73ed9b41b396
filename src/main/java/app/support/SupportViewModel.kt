/*
 * Produces the support screen's card rows. loadItems starts a coroutine on the main dispatcher
 * that builds a session-dependent first row and a phone-card second row. Both rows are published
 * together as one list through the SingleLiveEvent.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.profile.ProfileCardItemFactory
import app.auth.session.SessionService
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupportViewModel(
    private val drmInteractor: SessionService,
    private val profileCardItemFactory: ProfileCardItemFactory
) : ViewModel() {

    companion object


    private val mutableItems = SingleLiveEvent<List<List<SupportCardItem>>>()
    val items: LiveData<List<List<SupportCardItem>>> = mutableItems

    /**
     * listOfNotNull leaves out the TricolorId card unless the session is active with a non-empty
     * device name, and it also drops any factory result that is null.
     */
    private suspend fun loadCardItems(): List<SupportCardItem> =
        listOfNotNull(
            if (drmInteractor.isActive && drmInteractor.deviceName.isNotEmpty()) {
                profileCardItemFactory.createTricolorIdSupportCard(drmInteractor.deviceName)
            } else null,

            profileCardItemFactory.createAboutSupportCard(
                version = "2.7.1.1352",
                device = drmInteractor.syncTime()
            ),

            profileCardItemFactory.createChatSupportCard()
        )

    /**
     * This row is empty if the factory returns null for the phone card.
     */
    private fun buildFallbackRow() =
        listOfNotNull(profileCardItemFactory.createPhoneSupportCard())

    fun loadItems() {

        // The value is assigned only after loadCardItems finishes suspending, so observers get
        // both rows at once.
        viewModelScope.launch(Dispatchers.Main) {
            mutableItems.value = listOf(
                loadCardItems(),
                buildFallbackRow(),
            )
        }
    }
}
