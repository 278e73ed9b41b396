/*
 * Builds a back-press callback from a lambda and registers it with this dispatcher, bound to the
 * owner's lifecycle when an owner is given. It returns the callback so the caller can later toggle
 * its enabled flag or remove it.
 */
package backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner

@MainThread
inline fun OnBackPressedDispatcher.addCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    crossinline onBackPressed: OnBackPressedCallback.() -> Unit
): OnBackPressedCallback = object : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed(){
        this.onBackPressed()
    }
}.also { callback ->
    when (owner) {
        null -> addCallback(callback)
        else -> addCallback(owner, callback)
    }
}
