/*
 * Routes a tap on a service content item either to its subscription periods or to the content
 * itself. `open` casts the generic launch params to `ServiceContentParam` and passes them to
 * `openContent`, which reads the subscription status from the payload. ACTIVE or BLOCKED status
 * leads to `openContentByType`, which plays a live channel or starts the more info screen for
 * serials and films. Any other status goes to `openSubscriptionPeriods`, which places a fragment
 * over the activity's content view. A payload with no model ends with nothing shown. The only
 * state held is the provider used to look up channels.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.player.launch.PlayerLauncher
import app.categories.ChannelsProvider
import com.zenrorio.feature.pay.model.ContentType
import app.services.purchase.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.presenter.ServiceImageTextItem as ServiceItem
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.tv.channels.ChannelItem

class ContentDetailsAction(
    private val channelsProvider: ChannelsProvider,
) : ItemMapper {

    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        // Params of any other type throw ClassCastException.
        openContent(activity, params as ServiceContentParam)
    }

    fun openContent(
        activity: Activity,
        param: ServiceContentParam,
    ) {
        // Null when the payload has no subscription periods model, and then neither status
        // matches.
        val statusCode = param.payload.subscriptionPeriodsModel?.statusCode
        // True means the content itself is opened; false means the subscription periods screen is
        // tried instead.
        val shouldOpenSubscription =
            statusCode == StatusCode.ACTIVE || statusCode == StatusCode.BLOCKED
        if (!shouldOpenSubscription) {
            // With a null model this call shows nothing, because `toShortCopy` is never reached.
            openSubscriptionPeriods(activity, param.payload.subscriptionPeriodsModel)
        } else {
            openContentByType(activity, param.serviceItem)
        }
    }


    private fun openChannel(
        activity: Activity,
        channelId: String?,
    ) {
        // The `as?` cast gives null both when no channel is found and when the result is not a
        // ChannelItem; in either case nothing plays.
        val channelItem = channelsProvider.findChannelById(channelId) as? ChannelItem
        channelItem?.let {
            // The fragment passed is the last one in the support fragment manager. It is null when
            // the activity is not an AppCompatActivity or holds no fragments.
            PlayerLauncher(activity).playLiveChannel(
                channel = it,
                fragment = (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.lastOrNull(),
            )
        }
    }

    /**
     * contentId serves as channel id for channels and as content id for serials and films.
     */
    private fun openContentByType(activity: Activity, serviceItem: ServiceItem) {
        // Content types other than the three listed fall to `else`, and nothing opens.
        when (val contentType = serviceItem.contentType) {
            ContentType.CHANNEL -> {
                openChannel(
                    activity = activity,
                    channelId = serviceItem.contentId
                )
            }

            ContentType.SERIAL -> {
                openMoreInfo(
                    activity, MoreInfoPayload.Serial(
                        metadataId = serviceItem.contentId,
                        name = serviceItem.text,
                        verticalPosterUrl = serviceItem.posterUrl
                    )
                )
            }

            ContentType.FILM -> {
                openMoreInfo(
                    activity, MoreInfoPayload.Movie(
                        metadataId = serviceItem.contentId,
                        name = serviceItem.text,
                        verticalPosterUrl = serviceItem.posterUrl
                    )
                )
            }
            else -> Unit
        }

    }

    private fun openSubscriptionPeriods(activity: Activity, model: SubscriptionPeriodsModel?) {
        // Nothing happens when the model is null or the activity is not a FragmentActivity.
        model?.toShortCopy()?.let { it ->
            (activity as? FragmentActivity)?.supportFragmentManager
                ?.beginTransaction()?.apply {
                    // The back stack entry lets Back remove the fragment and return to the
                    // previous screen.
                    addToBackStack(null)
                    // `android.R.id.content` is the activity's root content view, so the fragment
                    // covers the whole screen.
                    replace(
                        android.R.id.content,
                        SubscriptionPeriodRowFragment.newInstance(it)
                    )
                    // `commit` only schedules the transaction, and it throws IllegalStateException
                    // if called after the activity's state has been saved.
                    commit()
                }
        }
    }

    private fun openMoreInfo(activity: Activity, payload: MoreInfoPayload) {
        Intent(activity, ActivityMoreInfo::class.java).apply {
            // Extras come from `ActivityMoreInfo.newBundle`, so the payload format is whatever
            // that screen expects.
            putExtras(ActivityMoreInfo.newBundle(payload))
        }.also {
            activity.startActivity(it)
        }
    }
}
