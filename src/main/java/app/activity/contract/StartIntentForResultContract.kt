package app.activity.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * Contract that launches the given intent as is and returns the raw
 * [ActivityResult].
 */
class StartIntentForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    /**
     * The intent is launched unchanged, so the caller's extras and flags reach the target
     * activity.
     */
    override fun createIntent(
        context: Context,
        input: Intent
    ): Intent = input

    /**
     * No result code is filtered; cancellations reach the caller.
     */
    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ActivityResult =
        ActivityResult(resultCode, intent)

    companion object
}
