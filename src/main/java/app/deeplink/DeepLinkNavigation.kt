/*
 * Pairs an activity class to launch with optional extras for it.
 */
package app.deeplink

import android.app.Activity
import android.os.Bundle

data class DeepLinkNavigation(
    val activityClass: Class<out Activity>,
    val extraBundle: Bundle? = null
)
