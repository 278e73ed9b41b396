/*
 * Serials showcase screen built on the shared VOD fragment. It supplies the serial banner type,
 * the SerialsShowcase page and its own view model, opens the grid screen when a genre is clicked,
 * and reports the screen opening to statistics.
 */
package com.zenrorio.feature.vod.serials.ui.page

import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.VodFragmentImpl
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.ui.PageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class SerialsFragment : VodFragmentImpl(), KoinComponent {
    override val bannerType: BannerType = BannerType.SERIAL
    override val vodViewModel: SerialsFragmentViewModel by viewModel()
    override val currentPage: Pages = Pages.SerialsShowcase

    override fun onGenreClicked(item: GridTypedPayload.GenrePayload) {
        startGridActivity(GridActivityTyped.toBundle(item))
    }

    /**
     * The activity view model is cast to PageViewModel, so a different type throws
     * ClassCastException before the ScreenOpened event is sent.
     */
    override fun setOPenPageStatistic() {
        (activityViewModel as PageViewModel).currentPage(AppSatisticPage.SerialsFragment)
        vodViewModel.sendStatistic(VodFragmentStatisticType.ScreenOpened)
    }
}
