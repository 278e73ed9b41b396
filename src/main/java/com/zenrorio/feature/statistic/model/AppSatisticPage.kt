/*
 * Lists screens as stateless singleton subtypes of a sealed class, so code can match them by
 * identity or with an exhaustive when that needs no else branch. Adding an object makes such
 * exhaustive when expressions fail to compile until the new case is handled.
 */
package com.zenrorio.feature.statistic.model

sealed class AppSatisticPage {
    object RecommendationFragment : AppSatisticPage()
    object VodFragment : AppSatisticPage()
    object SerialsFragment : AppSatisticPage()
    object TvFragment : AppSatisticPage()
    object SearchFragment : AppSatisticPage()
    object GridVodFragment : AppSatisticPage()
    object GridCatchupFragment : AppSatisticPage()
    object GridMoreVodFragment : AppSatisticPage()
    object GridGenreFragment : AppSatisticPage()
    object GridProgramGroupFragment : AppSatisticPage()
    object GuidedStepFirstFragment : AppSatisticPage()
    object GuidedStepSecondFragment : AppSatisticPage()
    object PlayerVodFragment : AppSatisticPage()
    object PlayerCatchupFragment : AppSatisticPage()
    object MoreInfoVodFragment : AppSatisticPage()
    object MoreInfoSerialFragment : AppSatisticPage()
    object MoreInfoCatchupFragment : AppSatisticPage()
    object PlayerTvFragment : AppSatisticPage()
}
