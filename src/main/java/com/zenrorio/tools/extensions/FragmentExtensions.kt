/*
 * Fragment version of the activity helper. It registers a start-activity-for-result launcher that
 * passes each ActivityResult to the callback, and AndroidX rejects the call once the fragment is
 * past creation.
 */
package com.zenrorio.tools.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

fun Fragment.registerForActivityResult(onActivityResult: (androidx.activity.result.ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onActivityResult.invoke(result)
    }
