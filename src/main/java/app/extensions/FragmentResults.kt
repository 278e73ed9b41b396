/*
 * Registers on a Fragment a start-for-result launcher that forwards each ActivityResult to the
 * callback; the returned launcher is the kind launchIntent takes.
 */
package app.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

internal fun Fragment.registerForResult(
    onActivityResult: (ActivityResult) -> Unit,
): ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    onActivityResult(result)
}
