/*
 * Requests focus on the button only when its action is Auth, SetPin or Finish; any other action
 * leaves focus where it is.
 */
package eighteen

import android.widget.Button
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction

fun Button.requestInitialFocus(action: EighteenFragmentAction) {
    requestFocusIfNeeded(action)
}

private fun Button.requestFocusIfNeeded(action: EighteenFragmentAction) {
    val needFocus =
        action == EighteenFragmentAction.Auth ||
            action == EighteenFragmentAction.SetPin ||
            action == EighteenFragmentAction.Finish

    if (needFocus) requestFocus()
}
