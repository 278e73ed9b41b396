/*
 * Helpers for code that holds only a LifecycleOwner: it can get a Context or start an activity
 * through a result launcher, where only an Activity or Fragment counts and any other owner yields
 * null or does nothing. A further helper attaches a TV player payload to an Intent.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.tvguide.model.CategoryItem

internal fun LifecycleOwner.asContext(): Context? =
    when (this) {
        is Activity -> this
        is Fragment -> this.context
        else -> null
    }

internal fun LifecycleOwner.launchIntent(
    intent: Intent,
    resultLauncher: ActivityResultLauncher<Intent>,
) {
    when (this) {
        is Activity -> resultLauncher.launch(intent)
        is Fragment -> resultLauncher.launch(intent)
        else -> {}
    }
}

internal fun Intent.putPlayerPayload(
    channel: Channel2,
    scheduledItem: ScheduledItem?,
    categoryItem: CategoryItem?,
): Intent {
    // A null scheduled item gives a null EPG event, and the fourth payload argument is always
    // null.
    val payload =
        ActivityPlayerPayload.ActivityPlayerPayloadTV(
            scheduledItem?.let { PlayerEpgEvent(it) },
            channel,
            categoryItem,
            null,
        )
    putExtras(ActivityPlayer.toBundle(payload))
    return this
}
