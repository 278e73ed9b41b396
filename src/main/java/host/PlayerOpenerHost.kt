package host

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.epg.model.Channel2
import notification.NotificationDialogController

/**
 * The screen that hosts a player: it plays a channel picked inside the player, launches screens
 * for a result and shows notification dialogs over the video.
 */
interface PlayerOpenerHost {
    val playerActivityResultRegistry: ActivityResultLauncher<Intent>
    val stateController: NotificationDialogController

    fun onChannelSelected(channel: Channel2)

    /** The screen that opened the player, which closing the player returns to. */
    enum class PlayerOpener {
        MORE_INFO_SCREEN
    }
}
