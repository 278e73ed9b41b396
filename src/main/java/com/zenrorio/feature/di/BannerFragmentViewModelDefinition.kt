/*
 * Koin factory for BannerFragmentViewModel that needs two call-site parameters, a BannerType and a
 * Pages value, alongside three dependencies resolved from the given scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.router.Pages
import com.zenrorio.tools.helpers.constant.BannerType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerFragmentViewModelDefinition : (Scope, ParametersHolder) -> BannerFragmentViewModel {
    override fun invoke(viewModel: Scope, holder: ParametersHolder): BannerFragmentViewModel {
        // elementAt reads by position and casts to the given type, so callers must pass the banner
        // type first and the page second; swapping them or passing fewer than two breaks
        // resolution.
        val bannerType = holder.elementAt<BannerType>(0, BannerType::class)
        val page = holder.elementAt<Pages>(1, Pages::class)

        return BannerFragmentViewModel(
            bannerType = bannerType,
            page = page,
            channelsProvider = viewModel.get(),
            statisticSender = viewModel.get(),
            ipTvPlayerStatisticsManager = viewModel.get()
        )
    }

}
