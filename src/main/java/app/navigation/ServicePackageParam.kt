/*
 * Launch params for `ServicePackageAction`: the banner's package item, plus the result launcher
 * that `ServiceActivity` is started through. The caller must register the launcher before passing
 * it here.
 */
package app.navigation

import android.content.Intent
import com.zenrorio.showcase.recommendations.RecommendationImpl
import androidx.activity.result.ActivityResultLauncher

data class ServicePackageParam(
    val serviceItem: RecommendationImpl.Banner.ServicePackageItem,
    val launcher: ActivityResultLauncher<Intent>,
) : ItemMapper.LaunchParams
