/*
 * Navigation helpers that start screens from an Activity. EPG events are wrapped as a more-info
 * object and opened through startMoreInfo, and live channels go to the player launcher. Promotions
 * are swapped into a container view as a fragment.
 */
package navigation.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.player.launch.PlayerLauncher
import app.playback.putVodArguments
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.promotion.PromotionFragment
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.VodType

fun startMoreInfo(activity: Activity, bundle: Bundle) {
    Intent(activity, ActivityMoreInfo::class.java)
        .apply {
            putExtras(bundle)
        }.also { activity.startActivity(it) }
}

fun showEpgEvent(activity: Activity, epgEvent: ScheduledItem) {
    val progressTvProgram = MoreInfoProgressTvProgramObjectImpl(PlayerEpgEvent(epgEvent))
    // This bundle is the only extra the more-info screen receives, tagged as an EPG event.
    val moreInfoArgs: Bundle = Bundle()
        .putVodArguments(
            type = VodType.EPG_EVENT,
            infoObject = progressTvProgram
        )
    startMoreInfo(activity, moreInfoArgs)
}

fun openChannel(activity: Activity, channel: Channel2) {
    val launcher = PlayerLauncher(activity)
    launcher.playLiveChannel(
        channel = channel,
    )
}

fun showPromotion(
    supportFragmentManager: FragmentManager,
    promotionRoot: View,
    promotion: RecommendationImpl.Banner.Promotion,
    categoryImage: String?
) {
    // True only for a non-null, non-blank image URL: takeIf turns a blank URL such as "  " into
    // null, isNullOrBlank reports that, and the negation gives false.
    val isPromotion = !promotion.imageUrl?.takeIf(String::isNotBlank).isNullOrBlank()

    // With neither a usable promotion image nor a category image nothing is shown; categoryImage
    // only gates this check and is not passed to the fragment.
    if (isPromotion || categoryImage?.takeIf(String::isNotBlank) != null) {
        // Raising translationZ draws the container above its siblings while the fragment is shown.
        promotionRoot.translationZ = 1f
        supportFragmentManager
            .beginTransaction()
            .replace(
                promotionRoot.id,
                PromotionFragment.newInstance(promotion),
                PromotionFragment::class.java.simpleName,
            )
            .addToBackStack(PromotionFragment::class.java.simpleName)
            .commit()
    }
}
