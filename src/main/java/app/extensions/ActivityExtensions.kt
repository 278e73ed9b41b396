/*
 * Helpers for a FragmentActivity: one ORs the immersive flag into the window's current system UI
 * flags, keeping those already set, and the other registers a start-for-result launcher that
 * passes each ActivityResult to a callback.
 */
package app.extensions

import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

internal fun Window.setImmersive() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE
}

internal fun FragmentActivity.setActivityImmersive() {
    window.setImmersive()
}

internal fun FragmentActivity.registerActivityResult(
    onActivityResult: (ActivityResult) -> Unit,
) = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    onActivityResult(result)
}
