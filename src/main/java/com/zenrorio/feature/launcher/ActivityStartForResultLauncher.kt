/*
 * Declares a contract for holders of an ActivityResultLauncher that starts Intents.
 */
package com.zenrorio.feature.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface ActivityStartForResultLauncher {
    val activityLauncher: ActivityResultLauncher<Intent>
}
