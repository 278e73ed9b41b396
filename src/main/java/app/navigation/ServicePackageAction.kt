/*
 * Opens the service package screen for a recommendation banner. `open` casts params to
 * `ServicePackageParam`. `startServicePackage` then builds a payload from the item's code and name
 * and launches `ServiceActivity` through the launcher in the params. The result is delivered to
 * whatever callback that launcher was registered with.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.showcase.recommendations.RecommendationImpl
import androidx.activity.result.ActivityResultLauncher

class ServicePackageAction : ItemMapper {


    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        openServicePackage(activity, params as ServicePackageParam)
    }

    fun openServicePackage(
        activity: Activity,
        param: ServicePackageParam,
    ) {
        startServicePackage(
            activity = activity,
            item = param.serviceItem,
            launcher = param.launcher
        )
    }

    private fun startServicePackage(
        activity: Activity,
        item: RecommendationImpl.Banner.ServicePackageItem,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        ServiceActivity.launch(
            owner = activity as FragmentActivity,
            resultLauncher = launcher,
            request = ServicePackagePayload(
                serviceId = item.code.orEmpty(),
                serviceName = item.name.orEmpty(),
            ),
        )
    }
}
