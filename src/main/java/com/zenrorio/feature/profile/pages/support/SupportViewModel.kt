/*
 * Builds the support screen's card rows and publishes them through rowList. loadRows asks
 * ProfileCardItemFactory for cards based on DrmInteractor state and assigns both rows in one step.
 * SupportFragment observes rowList and then calls loadRows.
 */
package com.zenrorio.feature.profile.pages.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.ProfileCardItemFactory
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

class SupportViewModel(
    private val logger: Logger,
    private val drmInteractor: DrmInteractor,
    private val profileCardItemFactory: ProfileCardItemFactory
) : ViewModel() {

    private val rowListMutable = SingleLiveEvent<List<List<SupportCardItem>>>()
    val rowList: LiveData<List<List<SupportCardItem>>> = rowListMutable

    /**
     * The card order is Tricolor ID, About, Chat. The nullable element type lets a null be added
     * when the Tricolor ID card is skipped, and filterNotNull removes it. For example, when not
     * authorized the row becomes [About, Chat].
     */
    private fun buildFirstRow(): List<SupportCardItem> {
        return emptyList<SupportCardItem?>()
            .plus(
                if (drmInteractor.isAuthorized() && drmInteractor.getDomainCode().isNotEmpty()) {
                    profileCardItemFactory.createTricolorIdSupportCard(drmInteractor.getDomainCode())
                } else null
            )
            .plus(
                profileCardItemFactory.createAboutSupportCard(
                    "2.5.1011",
                    drmInteractor.getDeviceName()
                )
            )
            .plus(
                profileCardItemFactory.createChatSupportCard()
            ).filterNotNull()
    }

    /**
     * Holds only the phone card. If the factory yields null, the row is an empty list and the
     * fragment still adds an empty ListRow for it.
     */
    private fun buildSecondRow(): List<SupportCardItem> {
        return listOf(
            profileCardItemFactory.createPhoneSupportCard()
        ).filterNotNull()
    }

    /**
     * Rebuilds both rows on each call, so the DRM state is read at call time.
     */
    fun loadRows() {
        logger.d(TAG, "loadRows() called")
        rowListMutable.value = listOf(
            buildFirstRow(),
            buildSecondRow()
        )
    }

    companion object {

        private const val TAG = "SupportViewModel"

    }
}
