package app.navigation

import android.content.Intent
import com.zenrorio.showcase.recommendations.RecommendationImpl
import e.b_2

/**
 * launcher is passed unchanged to ServiceActivity.starter by ServicePackageAction.
 */
data class ServicePackageParam(
    val serviceItem: RecommendationImpl.Banner.ServicePackageItem,
    val launcher: b_2<Intent>,
) : ItemMapper.LaunchParams
