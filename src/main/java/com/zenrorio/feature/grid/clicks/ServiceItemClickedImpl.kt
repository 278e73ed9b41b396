/*
 * Routes a click on a service grid item by the subscription status in the grid payload. For an
 * active or blocked service, the item's content opens: a channel goes to live playback through the
 * player helper, and a serial or film goes to the more-info screen. Other content types do
 * nothing. Any other status, including a missing periods model, tries to show the subscription
 * period fragment instead. That fragment is placed only when the model exists and the activity is
 * a FragmentActivity.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.services.inactive.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.presenter.ServiceImageTextItem
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.tv.channels.ChannelItem

class ServiceItemClickedImpl(

    private val channelsProvider: ChannelsProvider

) : ServiceItemClicked {

    /**
     * Nothing happens when no channel matches the content id or the match is not a ChannelItem.
     * Otherwise the channel's first category is the category id, and the activity's first
     * fragment, if any, is the owner.
     */
    private fun navigateToChannelContent(activity: Activity, contentId: String?) {
        (channelsProvider.getChannelByMdsId(contentId) as? ChannelItem)?.let {
            PlayerPrepareUtil(activity).checkAuthAndStartPlayLive(
                channel = it,
                categoryId = it.categories.first(),
                owner = (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.firstOrNull()
            )
        }
    }

    private fun navigateToContent(activity: Activity, serviceItem: ServiceImageTextItem) {
        // Serials and films differ only in the payload subtype; both pass the item's content id,
        // text and poster URL.
        when (serviceItem.contentType) {
            ContentType.CHANNEL -> {
                navigateToChannelContent(
                    activity = activity,
                    contentId = serviceItem.contentId
                )
            }
            ContentType.SERIAL ->
                navigateToVodContent(
                    activity = activity,
                    moreInfoPayload = MoreInfoPayload.Serial(
                        metadataId = serviceItem.contentId,
                        name = serviceItem.text,
                        verticalPosterUrl = serviceItem.posterUrl
                    )
                )
            ContentType.FILM ->
                navigateToVodContent(
                    activity = activity,
                    moreInfoPayload = MoreInfoPayload.Movie(
                        metadataId = serviceItem.contentId,
                        name = serviceItem.text,
                        verticalPosterUrl = serviceItem.posterUrl
                    )
                )
            else -> {

            }
        }
    }

    private fun navigateToPeriod(
        activity: Activity,
        periodsModel: SubscriptionPeriodsModel?
    ) {
        // The fragment receives a short copy of the model. The transaction replaces whatever fills
        // android.R.id.content and goes on the back stack, so Back undoes the replacement.
        periodsModel
            ?.toShortCopy()
            ?.also { model ->
                (activity as? FragmentActivity)
                    ?.supportFragmentManager
                    ?.also {
                        it.beginTransaction()
                            .apply {
                                addToBackStack(null)
                                replace(
                                    android.R.id.content,
                                    SubscriptionPeriodRowFragment.newInstance(model)
                                )
                                commit()
                            }
                    }
            }
    }

    /**
     * Both VOD branches share this method, which differs from the channel path because it needs no
     * lookup and starts the more-info activity directly.
     */
    private fun navigateToVodContent(activity: Activity, moreInfoPayload: MoreInfoPayload) {
        activity.startActivity(Intent(activity, ActivityMoreInfo::class.java)
            .apply {
                putExtras(
                    ActivityMoreInfo.newBundle(moreInfoPayload)
                )
            }
        )
    }
    override fun invoke(activity: Activity, param: ServiceItemClicked.Param) {
        // A null periods model gives a null status, which falls to the else branch, and
        // navigateToPeriod then does nothing. A model with any status other than active or blocked
        // shows its periods, even if the clicked item has playable content.
        when(param.payload.subscriptionPeriodsModel?.statusCode) {
            StatusCode.ACTIVE, StatusCode.BLOCKED -> navigateToContent(activity, param.serviceItem)
            else -> navigateToPeriod(activity, param.payload.subscriptionPeriodsModel)
        }
    }
}
