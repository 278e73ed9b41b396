/*
 * Activity helpers: one adds the immersive system-UI flag to a window's decor view, and one wraps
 * the start-activity-for-result contract so callers supply only a callback.
 */
package com.zenrorio.tools.extensions

import android.content.Intent
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

fun Window.addImmerviveFlagForDecorView() {
    // ORs the flag in so existing visibility flags are kept, where a plain assignment would clear
    // them.
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE
}

fun FragmentActivity.addImmerviveFlagForDecorView() =
    window.addImmerviveFlagForDecorView()

/**
 * AndroidX throws if this runs after the activity has started, so register during initialization
 * and pass the Intent to the returned launcher.
 */
fun FragmentActivity.registerForActivityResult(onActivityResult: (androidx.activity.result.ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onActivityResult.invoke(result)
    }
