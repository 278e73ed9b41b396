package app.activity.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContract

/**
 * Contract that requests several runtime permissions and returns a map of
 * permission name to granted state.
 *
 * Answers synchronously when nothing is requested or every permission is
 * already granted.
 */
class RequestPermissionsContract :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(
        context: Context,
        input: Array<String>
    ): Intent {
        // The action and extra key must match the keys parseResult reads back.
        return createRequestIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // Fast path: no request needed when the input is empty or all permissions are granted
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        for (perm in input) {
            if (ContextCompat.checkSelfPermission(context, perm) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // A single permission that is not granted forces the full request; returning null
                // makes the launcher start the intent.
                return null
            }
        }

        // Every requested permission maps to true here; duplicate names collapse into one key.
        return SynchronousResult(
            input.associateWith { true }
        )
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Map<String, Boolean> {
        // A cancelled or data-less result gives an empty map rather than every permission being
        // denied.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap()
        }

        val permissions =
            intent.getStringArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS"
            ) ?: return emptyMap()

        val grantResults =
            intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
            ) ?: return emptyMap()

        // zip stops at the shorter array, so a permission without a matching grant result is left
        // out of the map.
        return permissions.toList()
            .zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
            .toMap()
    }

    companion object {
        /**
         * Builds the intent that requests the given permissions.
         */
        fun createRequestIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra(
                    "androidx.activity.result.contract.extra.PERMISSIONS",
                    input
                )
    }
}
