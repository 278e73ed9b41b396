/*
 * Supplies the deletion warning text and turns button clicks into one-shot events. The fragment
 * observes these events through read-only LiveData views of private SingleLiveEvent fields.
 */
package account.delete

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.common.android.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent

class AccountDeletionViewModel(private val resourcesProvider: ResourceHelper) : ViewModel() {

    private val cancelEvents = SingleLiveEvent<Unit>()
    val cancelEventsLive: LiveData<Unit> = cancelEvents

    private val confirmEvents = SingleLiveEvent<Unit>()
    val confirmEventsLive: LiveData<Unit> = confirmEvents

    fun getMessage(): String {
        // Joins five string resources in a fixed order with newlines between them, giving four
        // line breaks and none at the end.
        return resourcesProvider.getStringValue(R.string.delete_account_message1) + "\n" + resourcesProvider.getStringValue(R.string.delete_account_message2) + "\n" + resourcesProvider.getStringValue(R.string.delete_account_message3) + "\n" + resourcesProvider.getStringValue(R.string.delete_account_message4) + "\n" + resourcesProvider.getStringValue(R.string.delete_account_message5)
    }

    fun confirm() {
        confirmEvents.value = Unit
    }

    fun cancel() {
        cancelEvents.value = Unit
    }
}
