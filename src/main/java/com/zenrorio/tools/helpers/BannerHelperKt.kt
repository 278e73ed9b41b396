package com.zenrorio.tools.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.zenrorio.App
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.promotion.PromotionFragment
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.Categories
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

private const val topTranslationZ = 1

fun openPromotion(
    supportFragmentManager: FragmentManager,
    promotionRoot: View,
    promotion: RecommendationImpl.Banner.Promotion,
    description: String?,
) {
    // With neither an image nor a description there is nothing to show, so no transaction is made.
    if (promotion.imageUrl.isNullOrBlank() && description.isNullOrBlank()) return
    // Lifts the container above its siblings so the promotion draws on top.
    promotionRoot.translationZ = topTranslationZ.toFloat()

    // Adding to the back stack lets Back pop the promotion and return to the previous content.
    supportFragmentManager.beginTransaction()
        .replace(
            promotionRoot.id,
            PromotionFragment.newInstance(restPromotion = promotion),
            "PromotionFragment"
        )
        .addToBackStack("PromotionFragment").commit()
}

/**
 * channel must also be a Channel, or the cast throws. The launcher is null unless the activity is
 * an ActivityStartForResultLauncher.
 */
fun runPlayerForChannel(activity: Activity, channel: ChannelItem, category: String? = null) {
    PlayerPrepareUtil(activity).checkAuthAndStartPlayLive(
        channel = channel as Channel,
        categoryId = category ?: Categories.ALL.value,
        launcher = (activity as? ActivityStartForResultLauncher)?.activityLauncher
    )
}

fun showContentCard(activity: Activity, bundle: Bundle) {
    Intent(activity, ActivityMoreInfo::class.java).apply {
        putExtras(bundle)
    }.also {
        activity.startActivity(it)
    }
}

fun showContentCard(activity: Activity, epgEvent: EpgEvent) {
    // The EPG event is shown under the all-channels category and has no parent screen name.
    toMoreInfoBundle(
        bundle = Bundle(),
        vodType = VodType.EPG_EVENT,
        moreInfoObjectToShow = MoreInfoProgressTvProgramObjectImpl(
            progress = PlayerEpgEvent(epgEvent = epgEvent),
            category = App.instance.channelsProvider.allCategoryKey,
            parentScreenName = null,
        )
    ).also {
        showContentCard(activity, it)
    }

}
