package app.parental

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * An activity that starts the parental-control and player screens for its pages and handles
 * their results, such as ActivityMain.
 */
interface ParentalLauncherHost {
    val parentalLauncher: ActivityResultLauncher<Intent>
}
